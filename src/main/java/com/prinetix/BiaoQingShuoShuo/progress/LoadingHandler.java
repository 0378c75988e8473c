package com.prinetix.BiaoQingShuoShuo.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and dismisses the loading dialog of a request on the main thread: message 1 shows it,
 * message 2 dismisses it. A cancelable dialog tells the CancelCallback when the user cancels it.
 */
public class LoadingHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private Context context;
    private CancelCallback cancelCallback;
    private boolean cancelable;
    private ProgressDialog dialog;

    public LoadingHandler(Context context, CancelCallback cancelCallback, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.cancelable = cancelable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissDialog();
                break;
        }
    }

    private void showDialog() {
        // A dialog needs a window, so a screen that is gone (or no screen) gets none.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelCallback.onCancel();
                    }
                });
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
