package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The state of the DIY canvas beneath its layers: the background, a plain colour (mode 0,
 * transparent when the colour is 0) or a picture taken from the media added last (mode 1).
 */
public class CanvasState {
    public static final int MODE_COLOR = 0;
    public static final int MODE_BITMAP = 1;

    public Background background = new Background();

    public static class Background {
        public int mode = MODE_COLOR;
        public int color = Color.WHITE;
        /**
         * The picture of the media added last, shown in mode 1; null until media is added.
         */
        public Bitmap bitmap;
        /**
         * The file the picture comes from (a photo or a GIF), and the video a GIF was made of.
         */
        public String path;
        public String videoPath;

        public Background copy() {
            Background copy = new Background();
            copy.mode = mode;
            copy.color = color;
            copy.bitmap = bitmap;
            copy.path = path;
            copy.videoPath = videoPath;
            return copy;
        }

        boolean sameAs(Background other) {
            return mode == other.mode && color == other.color && bitmap == other.bitmap;
        }
    }
}
