/*
 * Stand-in for Genius blur (net.qiujuer.genius.blur), which no registry serves. Written from the
 * app's call sites; only the members the app calls. The blur runs in Java, not natively.
 */
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

/** Blurs bitmaps. */
public class StackBlur {

    /**
     * Blurs the bitmap with the given radius in pixels: a box blur run twice across and twice down,
     * which comes close to a Gaussian. With canReuseInBitmap (and a mutable bitmap) the bitmap itself
     * is blurred and returned, else a blurred copy.
     */
    public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (original == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] scratch = new int[Math.max(w, h)];
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, scratch);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius, scratch);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One line of n pixels (start, start + step, ...): each becomes the mean of the 2r + 1 pixels
     * around it, edges repeated, with running channel sums.
     */
    private static void boxBlur(int[] pixels, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        int window = 2 * r + 1;
        long a = 0;
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int i = -r; i <= r; i++) {
            int p = line[clamp(i, n)];
            a += p >>> 24;
            red += (p >> 16) & 0xFF;
            green += (p >> 8) & 0xFF;
            blue += p & 0xFF;
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (int) (a / window) << 24 | (int) (red / window) << 16
                    | (int) (green / window) << 8 | (int) (blue / window);
            int out = line[clamp(i - r, n)];
            int in = line[clamp(i + r + 1, n)];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            blue += (in & 0xFF) - (out & 0xFF);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
