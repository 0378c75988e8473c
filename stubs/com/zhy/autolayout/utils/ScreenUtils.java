/*
 * Stand-in for AndroidAutoLayout (com.zhy.autolayout), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/** The screen size in pixels. */
public class ScreenUtils {

    /**
     * {width, height}: of the whole display when useDeviceSize is true, else of the area apps get
     * (without the system bars the platform keeps).
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (useDeviceSize) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return new int[]{size.x, size.y};
    }
}
