/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.utils), which no registry serves in this
 * package (the served versions use com.blankj.utilcode.util on androidx). Written from the app's
 * call sites; only the members the app calls.
 */
package com.blankj.utilcode.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap loading. */
public class ImageUtils {

    /** The drawable resource decoded as a bitmap, or null when it is not a bitmap image. */
    public static Bitmap getBitmap(Resources res, int id) {
        if (res == null) {
            return null;
        }
        return BitmapFactory.decodeResource(res, id);
    }
}
