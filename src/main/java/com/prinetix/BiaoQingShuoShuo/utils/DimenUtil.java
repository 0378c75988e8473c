package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.res.Resources;

import com.prinetix.library.util.ScreenUtils;

/**
 * Converts dp to pixels and gives the screen size, from the system display metrics.
 */
public class DimenUtil {

    private DimenUtil() {
    }

    /**
     * dp to pixels, rounded to the nearest pixel. Example: 10 dp at density 3 gives 30.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
