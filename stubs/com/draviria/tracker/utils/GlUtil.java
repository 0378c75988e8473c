// Stand-in for the face-tracking SDK's GL helper (com.draviria.tracker).
package com.draviria.tracker.utils;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Stand-in GL helper.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /** Logs every pending GL error, naming the operation that came before the check. */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
