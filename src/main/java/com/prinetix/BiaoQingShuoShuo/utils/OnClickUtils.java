package com.prinetix.BiaoQingShuoShuo.utils;

/**
 * Guards actions against double taps.
 */
public class OnClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    private OnClickUtils() {
    }

    /**
     * True when the previous call was less than 500 ms ago; every call counts as a click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
