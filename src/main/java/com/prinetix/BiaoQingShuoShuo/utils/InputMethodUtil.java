package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input method calls of the DIY text panel.
 */
public class InputMethodUtil {

    private InputMethodUtil() {
    }

    /**
     * Closes the keyboard even when it was opened explicitly by the user.
     */
    public static void hideInputForced(Context context, View view) {
        SoftInputUtil.hideSoftInput(context, view);
    }

    /**
     * Opens the keyboard when it is closed and closes it when it is open.
     */
    public static void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
