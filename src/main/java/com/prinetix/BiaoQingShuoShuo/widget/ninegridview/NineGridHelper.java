package com.prinetix.BiaoQingShuoShuo.widget.ninegridview;

import android.content.Context;

import java.util.List;

/**
 * The pictures of a NineView and what a tap on one of its cells does: layoutImages gets the
 * tapped position (ImagePreviewClickAdapter records the cells' places on screen and opens the
 * preview).
 */
public abstract class NineGridHelper {

    protected final Context context;
    protected final List<ImageInfo> imageInfos;

    public NineGridHelper(Context context, List<ImageInfo> imageInfos) {
        this.context = context;
        this.imageInfos = imageInfos;
    }

    protected abstract void layoutImages(Context context, NineView nineView, int position, List<ImageInfo> imageInfos);
}
