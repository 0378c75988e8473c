/*
 * Lets a ViewPager ignore two kinds of exception thrown while it decides whether to intercept a
 * touch. When either one occurs, false is returned, so the pager does not take that event and its
 * children still receive it.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores exceptions thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret=false;
        try{
            ret=super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){

        }catch (ArrayIndexOutOfBoundsException e){

        }
        return ret;
    }
}
