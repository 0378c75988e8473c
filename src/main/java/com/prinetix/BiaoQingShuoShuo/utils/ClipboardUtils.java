/*
 * Puts plain text on the system clipboard under the label "text". It uses the application
 * instance, so callers need no Context, and it does nothing when the clipboard service is
 * unavailable.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
