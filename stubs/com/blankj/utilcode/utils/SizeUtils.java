/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.utils), which no registry serves in this
 * package (the served versions use com.blankj.utilcode.util on androidx). Written from the app's
 * call sites; only the members the app calls.
 */
package com.blankj.utilcode.utils;

import android.content.res.Resources;

/** Unit conversion with the system display density. */
public class SizeUtils {

    /** dp to whole pixels, rounded. */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
