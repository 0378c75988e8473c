package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the GIF encoder.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Frees the pixels of a bitmap that is no longer drawn; null or already recycled is ignored.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
