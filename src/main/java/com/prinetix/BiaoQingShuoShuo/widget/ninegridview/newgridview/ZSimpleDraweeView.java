/*
 * A SimpleDraweeView whose touch handling passes every event straight through to the parent class
 * unchanged.
 */
package com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZSimpleDraweeView extends SimpleDraweeView {
    public ZSimpleDraweeView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        }
        return super.onTouchEvent(event);
    }
}
