/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.utils), which no registry serves in this
 * package (the served versions use com.blankj.utilcode.util on androidx). Written from the app's
 * call sites; only the members the app calls.
 */
package com.blankj.utilcode.utils;

import android.content.res.Resources;

/** Screen size from the system display metrics. */
public class ScreenUtils {

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
