package com.prinetix.BiaoQingShuoShuo.base;

import android.content.res.Resources;

/**
 * Constants of the making screens.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /**
     * Text and stroke sizes of the stickers, given in pixels of a 720 pixel wide design and scaled
     * to the width of this screen.
     */
    public static final class DesignDimens {

        /** Design width the sizes below are given for. */
        private static final float DESIGN_WIDTH = 720f;

        private static final float SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;

        /** Text size of a styled text layer (doubled for short texts). */
        public static final int textSize = scale(40);
        /** Text size a new caption starts with. */
        public static final int defaultTextSize = scale(48);
        /** Room around the text inside its layer. */
        public static final int textPadding = scale(12);
        /** Fill stroke width at ratio 1. */
        public static final double fillStrokeWidth = scale(20);
        /** Outline width added to the fill stroke at ratio 1. */
        public static final double outlineStrokeWidth = scale(20);
        /** Caption stroke width at ratio 1. */
        public static final float maxStrokeWidth = scale(20);
        /** Caption stroke width at ratio 0. */
        public static final float baseStrokeWidth = scale(8);

        private DesignDimens() {
        }

        private static int scale(int designPx) {
            return Math.max(1, Math.round(designPx * SCALE));
        }
    }
}
