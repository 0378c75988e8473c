package com.prinetix.library.util.common;

import android.util.Log;

/**
 * Info logging through android.util.Log, with a default tag when none is given.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
