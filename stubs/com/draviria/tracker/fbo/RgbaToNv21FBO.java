// Stand-in for the face-tracking SDK's frame reader (com.draviria.tracker): reads an RGBA texture
// back through a framebuffer and converts it to NV21 bytes for the video encoder. It only runs with
// a GL context (on a device).
package com.draviria.tracker.fbo;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a texture of the size given at construction into an NV21 byte array.
 */
public class RgbaToNv21FBO {
    private final int textureTarget;
    private final int width;
    private final int height;
    private int framebuffer;
    private ByteBuffer rgba;
    private byte[] nv21;

    public RgbaToNv21FBO(int textureTarget, int width, int height) {
        this.textureTarget = textureTarget;
        this.width = width;
        this.height = height;
    }

    public void initialize(Context context) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        nv21 = new byte[width * height * 3 / 2];
    }

    /** Reads the texture (at the size given at construction) and converts it to NV21. */
    public void drawFrame(int textureId, int frameWidth, int frameHeight) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureTarget, textureId, 0);
        rgba.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        toNv21();
    }

    public byte[] getBytes() {
        return nv21;
    }

    public void release() {
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = 0;
        }
    }

    /** GL rows run bottom-up; NV21 is the Y plane top-down, then V and U interleaved per 2x2 block. */
    private void toNv21() {
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            int row = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int r = rgba.get(row + x * 4) & 0xff;
                int g = rgba.get(row + x * 4 + 1) & 0xff;
                int b = rgba.get(row + x * 4 + 2) & 0xff;
                nv21[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0 && uvIndex + 1 < nv21.length) {
                    nv21[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
