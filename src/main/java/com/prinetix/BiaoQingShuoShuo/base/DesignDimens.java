package com.prinetix.BiaoQingShuoShuo.base;

import android.content.res.Resources;

/**
 * Sizes of the sticker editor, given in pixels of a 720 pixel wide design and scaled to the width
 * of this screen.
 */
public class DesignDimens {

    public static final DesignDimens instance = new DesignDimens();

    /** Gap between a selected sticker and the frame drawn around it. */
    public final int selectorMargin;

    private DesignDimens() {
        float scale = Resources.getSystem().getDisplayMetrics().widthPixels / 720f;
        selectorMargin = Math.max(1, Math.round(12 * scale));
    }
}
