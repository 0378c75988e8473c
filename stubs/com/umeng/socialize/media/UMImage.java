// Stand-in for the UMeng share SDK's image media (com.umeng.socialize): an image to share, given
// by URL or path, file or resource id.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in image to share; it keeps where the image is.
 */
public class UMImage {
    private final Object source;

    public UMImage(Context context, String urlOrPath) {
        this.source = urlOrPath;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}
