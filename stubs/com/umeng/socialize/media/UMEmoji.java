// Stand-in for the UMeng share SDK's emoji (animated image) media (com.umeng.socialize).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in emoji to share, with its thumbnail.
 */
public class UMEmoji {
    private final Object source;
    private UMImage thumb;

    public UMEmoji(Context context, String urlOrPath) {
        this.source = urlOrPath;
    }

    public UMEmoji(Context context, File file) {
        this.source = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
