/*
 * Dialog whose dismiss first notifies a close listener, then removes the window 250 ms later
 * through a Handler on the calling thread's looper.
 */
package com.prinetix.BiaoQingShuoShuo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public class DelayDismissDialog extends Dialog {

    private CloseListener closeListener;

    public DelayDismissDialog(Context context) {
        this(context, 0);
    }

    public DelayDismissDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void dismiss() {
        // Called with no null check, so setCloseListener must run before any dismiss.
        closeListener.onClose();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DelayDismissDialog.super.dismiss();
            }
        }, 250);
    }

    public interface CloseListener {
        void onClose();
    }
}
