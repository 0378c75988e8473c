package com.prinetix.library.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opening and closing screens.
 */
public class PageSwitchUtil {

    private PageSwitchUtil() {
    }

    public static void start(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * Opens the screen; from a Context that is not an Activity it goes into a new task.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result; the context must be an Activity.
     */
    public static void startForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }
}
