package com.prinetix.library.util;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics so that no Context is needed.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
