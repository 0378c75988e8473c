package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Helpers of the sticker layout.
 */
public class StickerUtils {

    private StickerUtils() {
    }

    /**
     * The touch settings (touch slop and the like) of the view's display.
     */
    public static ViewConfiguration getTouchConfig(View view) {
        return ViewConfiguration.get(view.getContext());
    }
}
