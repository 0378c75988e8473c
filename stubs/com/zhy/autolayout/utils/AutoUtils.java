/*
 * Stand-in for AndroidAutoLayout (com.zhy.autolayout), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales sizes given in design pixels to the screen. The app is designed for a 750 x 1334 screen
 * (its callers take 750 as the full width, e.g. CustomRecordButton's realSize[0] / 750f): a width
 * value v becomes v * screenWidth / 750, a height value v * screenHeight / 1334.
 */
public class AutoUtils {

    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 1334;

    private static final Map<View, Boolean> SIZED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** v * screenWidth / 750, rounded towards zero. */
    public static int getPercentWidthSize(int val) {
        return (int) ((long) val * metrics().widthPixels / DESIGN_WIDTH);
    }

    /** v * screenWidth / 750, rounded up. */
    public static int getPercentWidthSizeBigger(int val) {
        long res = (long) val * metrics().widthPixels;
        return (int) (res % DESIGN_WIDTH == 0 ? res / DESIGN_WIDTH : res / DESIGN_WIDTH + 1);
    }

    /** v * screenHeight / 1334, rounded towards zero. */
    public static int getPercentHeightSize(int val) {
        return (int) ((long) val * metrics().heightPixels / DESIGN_HEIGHT);
    }

    /**
     * Takes the view's fixed width and height, its margins and its padding as design pixels and
     * scales them all by the width ratio (screenWidth / 750), keeping shapes; a view is scaled once
     * only.
     */
    public static void autoSize(View view) {
        if (view == null || SIZED.put(view, Boolean.TRUE) != null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentWidthSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                mlp.topMargin = getPercentWidthSize(mlp.topMargin);
                mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                mlp.bottomMargin = getPercentWidthSize(mlp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentWidthSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentWidthSize(view.getPaddingBottom()));
    }
}
