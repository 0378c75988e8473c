/*
 * Stand-in for BlurView's RenderScript algorithm (com.eightbitlab.supportrenderscriptblur), which no
 * registry serves. Written from the app's call sites; only the members the app calls. No
 * RenderScript here: the blur is the Java one of the Genius blur stand-in.
 */
package com.eightbitlab.supportrenderscriptblur;

import android.content.Context;
import android.graphics.Bitmap;

import net.qiujuer.genius.blur.StackBlur;

import eightbitlab.com.blurview.BlurAlgorithm;

/** Blurs in place, radius rounded to whole pixels (at most 25, as RenderScript allows). */
public class SupportRenderScriptBlur implements BlurAlgorithm {

    public SupportRenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int radius = Math.max(0, Math.min(25, Math.round(blurRadius)));
        return StackBlur.blurNativelyPixels(bitmap, radius, true);
    }
}
