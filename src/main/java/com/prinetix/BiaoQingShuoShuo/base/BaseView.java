package com.prinetix.BiaoQingShuoShuo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Base of the app's panels and presenters: a FrameLayout that keeps its Context and a
 * LayoutInflater for the subclass to inflate its layout into itself.
 */
public class BaseView extends FrameLayout {

    protected LayoutInflater inflater;
    protected Context context;

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given view and hides the other views of the list.
     */
    public void showExclusive(View shown, List<View> views) {
        for (View view : views) {
            if (view != null && view != shown) {
                view.setVisibility(GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(VISIBLE);
        }
    }
}
