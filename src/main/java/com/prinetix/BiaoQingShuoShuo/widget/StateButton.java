/*
 * Builds defaults in code only for attributes the element leaves out. It checks the background and
 * the text colour separately and installs a state list of rounded shapes or a colour state list
 * for each one that is missing.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A rounded button whose colours follow its state: normal, pressed (darker) and disabled (grey).
 * A background given by the layout is kept.
 */
public class StateButton extends Button {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an android:background written on the element itself is seen here. A background that
        // comes through a style is not detected and gets replaced.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches, so disabled is checked
            // before pressed, and the empty set, listed last, matches everything else.
            background.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.parseColor("#DDDDDD")));
            background.addState(new int[]{android.R.attr.state_pressed}, shape(Color.parseColor("#FFA000")));
            background.addState(new int[]{}, shape(Color.parseColor("#FFC107")));
            setBackground(background);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            // The same first-match order applies: disabled first, then the empty set for every
            // other state.
            setTextColor(new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{Color.parseColor("#999999"), Color.parseColor("#333333")}));
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The corner radius is 4dp, converted to pixels.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
