/*
 * Single-method callback receiving a captured Bitmap together with a byte array.
 */
package com.draviria.ui;

import android.graphics.Bitmap;

public interface OnCameraPhotoListener {
    public void onTakeSuccess(Bitmap bitmap, byte[] data);
}
