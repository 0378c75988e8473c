/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Blurs the BlurView's captured background. */
public interface BlurAlgorithm {
    /** Returns the blurred bitmap (it may be the given one, blurred in place). */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
