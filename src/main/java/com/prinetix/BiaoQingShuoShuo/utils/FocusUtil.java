package com.prinetix.BiaoQingShuoShuo.utils;

import android.view.View;

/**
 * Gives an input field focus, or takes it away so that the next tap reaches its click listener.
 */
public class FocusUtil {

    private FocusUtil() {
    }

    public static void setFoucus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Clears the focus and makes the view unfocusable until setFoucus.
     */
    public static void clearFoucus(View view) {
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
}
