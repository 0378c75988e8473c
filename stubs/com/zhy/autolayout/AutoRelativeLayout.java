/*
 * Stand-in for AndroidAutoLayout (com.zhy.autolayout), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * A RelativeLayout whose children's sizes and margins written in px in the layout file are design
 * pixels (750-wide design), scaled to the screen with AutoUtils; dp and other units are kept.
 */
public class AutoRelativeLayout extends RelativeLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        if (isPx(attrs, "layout_width")) {
            params.width = AutoUtils.getPercentWidthSize(params.width);
        }
        if (isPx(attrs, "layout_height")) {
            params.height = AutoUtils.getPercentWidthSize(params.height);
        }
        boolean all = isPx(attrs, "layout_margin");
        if (all || isPx(attrs, "layout_marginLeft")) {
            params.leftMargin = AutoUtils.getPercentWidthSize(params.leftMargin);
        }
        if (all || isPx(attrs, "layout_marginTop")) {
            params.topMargin = AutoUtils.getPercentWidthSize(params.topMargin);
        }
        if (all || isPx(attrs, "layout_marginRight")) {
            params.rightMargin = AutoUtils.getPercentWidthSize(params.rightMargin);
        }
        if (all || isPx(attrs, "layout_marginBottom")) {
            params.bottomMargin = AutoUtils.getPercentWidthSize(params.bottomMargin);
        }
        return params;
    }

    private static boolean isPx(AttributeSet attrs, String name) {
        String value = attrs == null ? null : attrs.getAttributeValue(ANDROID, name);
        return value != null && value.endsWith("px");
    }
}
