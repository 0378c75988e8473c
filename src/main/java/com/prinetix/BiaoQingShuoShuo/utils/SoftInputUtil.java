package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a given view.
 */
public class SoftInputUtil {

    private SoftInputUtil() {
    }

    /**
     * Focuses the view and opens the keyboard for it; called off the main thread (a Timer's), it
     * does so on the view's thread.
     */
    public static void showSoftInput(final Context context, final View view) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(context, view);
                }
            });
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard of the window the view is in.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
