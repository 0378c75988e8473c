package com.prinetix.library.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar helpers for screens that draw under a translucent status bar.
 */
public class BarUtils {

    private BarUtils() {
    }

    /**
     * The platform's status_bar_height dimension in pixels, or 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
