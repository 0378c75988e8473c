package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an edit field or for an activity's focused view.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showSoftInput(EditText editText) {
        SoftInputUtil.showSoftInput(editText.getContext(), editText);
    }

    /**
     * Opens the keyboard for the activity's focused view; without one the keyboard is forced
     * open.
     */
    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            SoftInputUtil.showSoftInput(activity, focus);
        } else {
            InputMethodUtil.toggleInput(activity);
        }
    }

    /**
     * Closes the keyboard of the activity's window.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        SoftInputUtil.hideSoftInput(activity, view);
    }
}
