/*
 * Pixelates a bitmap into a new ARGB_8888 copy. The picture is cut into square blocks about one
 * thirty-second of its width wide, and every pixel of a block gets the block's mean alpha, red,
 * green and blue. The source pixels are only read.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView.mosaic;

import android.graphics.Bitmap;

/**
 * Makes mosaic pictures for the mosaic brush.
 */
public class MosaicHelper {
    /**
     * Blocks across the width of a picture.
     */
    private static final int BLOCKS = 32;

    private MosaicHelper() {
    }

    /**
     * A pixelated copy of the picture: square blocks, each the mean colour of its pixels. Null
     * for no picture.
     */
    public static Bitmap createMosaic(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // At least 1, so narrow pictures still work. For example, a width of 100 gives 3-pixel
        // blocks, 34 across, and the last one is a single pixel wide.
        int block = Math.max(1, w / BLOCKS);
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int top = 0; top < h; top += block) {
            for (int left = 0; left < w; left += block) {
                // Blocks at the right and bottom edges are clipped to the picture, so n counts
                // only real pixels and is never zero.
                int bottom = Math.min(h, top + block);
                int right = Math.min(w, left + block);
                long a = 0;
                long r = 0;
                long g = 0;
                long b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = pixels[y * w + x];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make it
                        // negative for opaque pixels.
                        a += p >>> 24;
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                    }
                }
                int n = (bottom - top) * (right - left);
                int mean = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * w + x] = mean;
                    }
                }
            }
        }
        Bitmap mosaic = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mosaic.setPixels(pixels, 0, w, 0, 0, w, h);
        return mosaic;
    }
}
