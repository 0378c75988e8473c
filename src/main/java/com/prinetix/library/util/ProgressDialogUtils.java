/*
 * Holds one progress dialog in a static field: Show cancels any dialog still showing, then creates
 * and shows a new one, and Cancel dismisses it and clears the field.
 */
package com.prinetix.library.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	private static ProgressDialog dialog;
	private Context context;

	public static void Show(Context context, String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void Cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = null;
	}

	private ProgressDialogUtils() {
	}

}
