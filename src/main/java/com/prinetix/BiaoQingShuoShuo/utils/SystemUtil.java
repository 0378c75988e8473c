package com.prinetix.BiaoQingShuoShuo.utils;

import android.os.Build;

/**
 * Device facts sent with every request.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * The device model, e.g. "Pixel 6".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
