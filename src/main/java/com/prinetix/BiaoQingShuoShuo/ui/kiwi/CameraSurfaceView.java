package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.draviria.camera.utils.camera.CameraHelper;
import com.draviria.camera.utils.camera.CameraInfo2;
import com.draviria.ui.OnCameraDoneListener;
import com.draviria.ui.OnCameraPhotoListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The camera screen's preview: a GLSurfaceView that shows the camera's frames (an external OES
 * texture fed through a SurfaceTexture) after KiwiTrackerWrapper has drawn the face effects on
 * them, turned upright, centre-cropped to the view and, for the front camera, mirrored. It reads
 * a drawn frame back as a photo, and records the drawn frames into an MP4: H.264 from MediaCodec,
 * whose input surface is drawn in an EGL14 context shared with the preview's, written with
 * MediaMuxer (API 18 and up). GL work runs on the GL thread; listeners are called on the main
 * thread.
 */
public class CameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView";
    /** The longer side of a recorded video at most, in pixels. */
    private static final int MAX_VIDEO_SIDE = 720;

    private static final String VERTEX_SHADER =
            "uniform mat4 uMvpMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMvpMatrix * aPosition;\n"
                    + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    private static final FloatBuffer QUAD_VERTICES = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer QUAD_TEX_COORDS = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile KiwiTrackerWrapper trackerWrapper;

    /* The camera and how to show it: set on the main thread, read on the GL thread. */
    private final Object cameraLock = new Object();
    private Camera camera;
    private int displayOrientation;
    private boolean flipHorizontal;
    private boolean isFront;
    private int previewWidth;
    private int previewHeight;
    private int sensorOrientation;

    /* The newest NV21 preview frame, for face tracking: filled on the main thread, swapped on the GL thread. */
    private final Object frameLock = new Object();
    private byte[] latestFrame;
    private byte[] trackFrame;
    private boolean frameReady;
    private boolean hasTrackFrame;

    /* GL thread only. */
    private int oesTextureId;
    private SurfaceTexture surfaceTexture;
    private Program oesProgram;
    private Program textureProgram;
    private boolean trackerSurfaceReady;
    private int surfaceWidth;
    private int surfaceHeight;
    private final float[] texMatrix = new float[16];
    private final float[] identityMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private MovieRecorder recorder;

    private volatile OnCameraPhotoListener photoListener;
    private volatile boolean photoAsShown;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(identityMatrix, 0);
        Matrix.setIdentityM(texMatrix, 0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Tells the preview size; the host (the camera activity) offers it. */
    public interface PreviewSizeProvider {
        Camera.Size getPreviewSize2();
    }

    public void setKwTrackerWrapper(KiwiTrackerWrapper trackerWrapper) {
        this.trackerWrapper = trackerWrapper;
    }

    /** The camera now in use; its sensor orientation goes to face tracking. */
    public void setmCurrentCameraId(int cameraId) {
        CameraInfo2 info = new CameraInfo2();
        new CameraHelper(getContext()).getCameraInfo(cameraId, info);
        synchronized (cameraLock) {
            sensorOrientation = info.orientation;
        }
    }

    /**
     * Shows this (opened, not yet previewing) camera: its preview goes into the view's texture as
     * soon as the GL surface is there. displayOrientation is the clockwise turn that makes the
     * frames upright; the front camera's frames are mirrored, and flipHorizontal mirrors the
     * shown frames once more. previewWidth x previewHeight is the camera's preview size; facing
     * its Camera.CameraInfo facing.
     */
    public void setCamera(Camera camera, int displayOrientation, boolean flipHorizontal, boolean isFront,
                          int previewWidth, int previewHeight, int facing) {
        int sensor = sensorOrientationOfFacing(facing);
        synchronized (cameraLock) {
            this.camera = camera;
            this.displayOrientation = displayOrientation;
            this.flipHorizontal = flipHorizontal;
            this.isFront = isFront;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.sensorOrientation = sensor;
        }
        int frameSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        synchronized (frameLock) {
            latestFrame = new byte[frameSize];
            trackFrame = new byte[frameSize];
            frameReady = false;
            hasTrackFrame = false;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                startPreview();
                if (trackerSurfaceReady) {
                    trackerWrapper.onSurfaceChanged(surfaceWidth, surfaceHeight, previewWidth, previewHeight);
                }
            }
        });
    }

    /**
     * Reads the next drawn frame back as a photo of the view's size. asShown true keeps it as
     * the preview shows it; false takes the front camera's mirroring out. The listener gets the
     * bitmap and its JPEG bytes on the main thread.
     */
    public void takePhoto(boolean asShown, OnCameraPhotoListener listener) {
        photoAsShown = asShown;
        photoListener = listener;
        requestRender();
    }

    /**
     * Starts recording the drawn frames into an MP4 at path (the view's shape, at most
     * MAX_VIDEO_SIDE on the longer side). asShown as in takePhoto. A recording still running is
     * closed first.
     */
    public void startRecord(final boolean asShown, final String path) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    recorder.finish();
                    recorder = null;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || surfaceWidth == 0 || surfaceHeight == 0) {
                    Log.e(TAG, "can not record now");
                    return;
                }
                float scale = Math.min(1f, (float) MAX_VIDEO_SIDE / Math.max(surfaceWidth, surfaceHeight));
                int width = Math.max(16, (int) (surfaceWidth * scale) & ~15);
                int height = Math.max(16, (int) (surfaceHeight * scale) & ~15);
                try {
                    recorder = new MovieRecorder(path, width, height, asShown);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "can not start recording " + path + ": " + e);
                }
            }
        });
    }

    /**
     * Ends the recording. The listener gets the MP4's path on the main thread, or "" when no
     * frame was written, no recording ran, or discard is true (the file is then deleted).
     */
    public void stopRecord(final boolean discard, final OnCameraDoneListener listener) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (recorder != null) {
                    boolean written = recorder.finish();
                    String path = recorder.path;
                    recorder = null;
                    if (written && !discard) {
                        result = path;
                    } else {
                        new File(path).delete();
                    }
                }
                final String done = result;
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordVideoDone(done);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        // A new GL context: everything made in an earlier one is gone.
        oesProgram = new Program(FRAGMENT_SHADER_OES, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        textureProgram = new Program(FRAGMENT_SHADER_2D, GLES20.GL_TEXTURE_2D);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        trackerSurfaceReady = false;
        startPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        int pw;
        int ph;
        synchronized (cameraLock) {
            pw = previewWidth;
            ph = previewHeight;
        }
        if ((pw == 0 || ph == 0) && getContext() instanceof PreviewSizeProvider) {
            Camera.Size size = previewSizeOf((PreviewSizeProvider) getContext());
            if (size != null) {
                pw = size.width;
                ph = size.height;
            }
        }
        prepareTracker();
        if (trackerSurfaceReady) {
            trackerWrapper.onSurfaceChanged(width, height, pw, ph);
        }
    }

    /** The host's preview size, or null while its camera is closed. */
    private static Camera.Size previewSizeOf(PreviewSizeProvider provider) {
        try {
            return provider.getPreviewSize2();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The tracker's GL side is set up once per surface. */
    private void prepareTracker() {
        if (!trackerSurfaceReady && trackerWrapper != null) {
            trackerWrapper.onSurfaceCreated(getContext());
            trackerSurfaceReady = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (trackerSurfaceReady) {
                    trackerWrapper.onSurfaceDestroyed();
                    trackerSurfaceReady = false;
                }
            }
        });
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        long timestamp = surfaceTexture.getTimestamp();
        int pw;
        int ph;
        int orientation;
        boolean front;
        synchronized (cameraLock) {
            pw = previewWidth;
            ph = previewHeight;
            orientation = sensorOrientation;
            front = isFront;
        }
        if (pw == 0 || ph == 0) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }
        prepareTracker();
        int textureId = oesTextureId;
        if (trackerSurfaceReady) {
            byte[] frame = takeTrackFrame();
            textureId = frame != null
                    ? trackerWrapper.trackAndDraw(frame, oesTextureId, pw, ph, orientation)
                    : trackerWrapper.drawOesTexture(oesTextureId, pw, ph);
        }
        // The tracker may leave its own framebuffer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        drawTexture(textureId, surfaceWidth, surfaceHeight, isMirrored(true));
        OnCameraPhotoListener listener = photoListener;
        if (listener != null) {
            photoListener = null;
            readPhoto(listener, surfaceWidth, surfaceHeight, !photoAsShown && front);
        }
        if (recorder != null) {
            recorder.frame(textureId, timestamp != 0 ? timestamp : System.nanoTime());
        }
    }

    /** The shown frames are mirrored for the front camera, and once more with flipHorizontal. */
    private boolean isMirrored(boolean asShown) {
        synchronized (cameraLock) {
            return (asShown && isFront) != flipHorizontal;
        }
    }

    /** The newest preview frame for tracking, or null before the first one. */
    private byte[] takeTrackFrame() {
        synchronized (frameLock) {
            if (frameReady) {
                byte[] newest = latestFrame;
                latestFrame = trackFrame;
                trackFrame = newest;
                frameReady = false;
                hasTrackFrame = true;
            }
            return hasTrackFrame ? trackFrame : null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (frameLock) {
            if (latestFrame != null && latestFrame.length == data.length) {
                System.arraycopy(data, 0, latestFrame, 0, data.length);
                frameReady = true;
            }
        }
        camera.addCallbackBuffer(data);
    }

    /** On the GL thread: the camera's preview goes into the texture, with frames for tracking. */
    private void startPreview() {
        Camera cam;
        int frameSize;
        synchronized (cameraLock) {
            cam = camera;
            frameSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        }
        if (cam == null || surfaceTexture == null) {
            return;
        }
        try {
            cam.stopPreview();
            cam.setPreviewTexture(surfaceTexture);
            cam.setPreviewCallbackWithBuffer(this);
            cam.addCallbackBuffer(new byte[frameSize]);
            cam.addCallbackBuffer(new byte[frameSize]);
            cam.startPreview();
        } catch (IOException | RuntimeException e) {
            // The host may have released the camera meanwhile; its next setCamera starts again.
            Log.e(TAG, "can not start the preview: " + e);
        }
    }

    /** The sensor orientation of the first camera facing that way, 0 when there is none. */
    private int sensorOrientationOfFacing(int facing) {
        CameraHelper helper = new CameraHelper(getContext());
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < helper.getNumberOfCameras(); id++) {
            helper.getCameraInfo(id, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return 0;
    }

    /**
     * Draws the texture (the camera's OES texture, or a 2D one from the tracker) into the current
     * surface of width x height: turned upright, mirrored when asked, centre-cropped.
     */
    private void drawTexture(int textureId, int width, int height, boolean mirror) {
        int pw;
        int ph;
        int rotation;
        synchronized (cameraLock) {
            pw = previewWidth;
            ph = previewHeight;
            rotation = displayOrientation;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float imageAspect = rotation % 180 != 0 ? (float) ph / pw : (float) pw / ph;
        float viewAspect = (float) width / height;
        // Applied to the quad right to left: mirror, turn clockwise, then stretch past the
        // view's edges on the side where the image is longer (centre crop).
        Matrix.setIdentityM(mvpMatrix, 0);
        if (imageAspect > viewAspect) {
            Matrix.scaleM(mvpMatrix, 0, imageAspect / viewAspect, 1f, 1f);
        } else {
            Matrix.scaleM(mvpMatrix, 0, 1f, viewAspect / imageAspect, 1f);
        }
        Matrix.rotateM(mvpMatrix, 0, -rotation, 0f, 0f, 1f);
        if (mirror) {
            Matrix.scaleM(mvpMatrix, 0, -1f, 1f, 1f);
        }
        boolean oes = textureId == oesTextureId;
        (oes ? oesProgram : textureProgram).draw(textureId, mvpMatrix, oes ? texMatrix : identityMatrix);
    }

    /** On the GL thread, after drawing: the frame as a bitmap (and JPEG), handed over on the main thread. */
    private void readPhoto(final OnCameraPhotoListener listener, int width, int height, boolean unmirror) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        // GL rows run bottom-up.
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.postScale(unmirror ? -1f : 1f, -1f);
        final Bitmap photo = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        if (photo != raw) {
            raw.recycle();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] data = jpeg.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTakeSuccess(photo, data);
            }
        });
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** A shader program that draws a texture of one target over a quad. */
    private static class Program {
        private final int id;
        private final int target;
        private final int aPosition;
        private final int aTexCoord;
        private final int uMvpMatrix;
        private final int uTexMatrix;
        private final int sTexture;

        Program(String fragmentShader, int target) {
            this.target = target;
            id = GLES20.glCreateProgram();
            GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
            GLES20.glLinkProgram(id);
            int[] status = new int[1];
            GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "program not linked: " + GLES20.glGetProgramInfoLog(id));
            }
            aPosition = GLES20.glGetAttribLocation(id, "aPosition");
            aTexCoord = GLES20.glGetAttribLocation(id, "aTexCoord");
            uMvpMatrix = GLES20.glGetUniformLocation(id, "uMvpMatrix");
            uTexMatrix = GLES20.glGetUniformLocation(id, "uTexMatrix");
            sTexture = GLES20.glGetUniformLocation(id, "sTexture");
        }

        private static int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }

        void draw(int textureId, float[] mvp, float[] tex) {
            GLES20.glUseProgram(id);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniform1i(sTexture, 0);
            GLES20.glUniformMatrix4fv(uMvpMatrix, 1, false, mvp, 0);
            GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, tex, 0);
            GLES20.glEnableVertexAttribArray(aPosition);
            GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, QUAD_VERTICES);
            GLES20.glEnableVertexAttribArray(aTexCoord);
            GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEX_COORDS);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(aPosition);
            GLES20.glDisableVertexAttribArray(aTexCoord);
            GLES20.glBindTexture(target, 0);
            GLES20.glUseProgram(0);
        }
    }

    /**
     * One recording, driven on the GL thread: an H.264 encoder whose input surface is drawn in an
     * EGL context shared with the preview's (so the same textures and programs serve), its output
     * written into an MP4 by MediaMuxer.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private class MovieRecorder {
        /** EGLExt.EGL_RECORDABLE_ANDROID (named there from API 26). */
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;
        private static final String MIME_TYPE = "video/avc";

        final String path;
        private final int width;
        private final int height;
        private final boolean asShown;
        private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        private MediaCodec encoder;
        private MediaMuxer muxer;
        private Surface inputSurface;
        private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        private int trackIndex = -1;
        private boolean muxerStarted;
        private int framesWritten;
        private long firstTimestamp = -1;
        private long lastTimestamp = -1;

        /** Must run on the GL thread with the preview's context current. */
        MovieRecorder(String path, int width, int height, boolean asShown) throws IOException {
            this.path = path;
            this.width = width;
            this.height = height;
            this.asShown = asShown;
            try {
                MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                encoder = MediaCodec.createEncoderByType(MIME_TYPE);
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = encoder.createInputSurface();
                encoder.start();
                File parent = new File(path).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                setUpEgl();
            } catch (IOException | RuntimeException e) {
                release();
                throw e;
            }
        }

        private void setUpEgl() {
            eglDisplay = EGL14.eglGetCurrentDisplay();
            EGLContext shared = EGL14.eglGetCurrentContext();
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new RuntimeException("no recordable EGL config");
            }
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], shared,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
                eglContext = EGL14.EGL_NO_CONTEXT;
                throw new RuntimeException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
            if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                eglSurface = EGL14.EGL_NO_SURFACE;
                throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }

        /** Draws the frame into the encoder's surface, then goes back to the preview's. */
        void frame(int textureId, long timestampNs) {
            if (timestampNs <= lastTimestamp) {
                return;
            }
            lastTimestamp = timestampNs;
            if (firstTimestamp < 0) {
                firstTimestamp = timestampNs;
            }
            drain(false);
            EGLSurface previewDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface previewRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            EGLContext previewContext = EGL14.eglGetCurrentContext();
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                Log.e(TAG, "eglMakeCurrent (encoder) failed");
                return;
            }
            drawTexture(textureId, width, height, isMirrored(asShown));
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestampNs - firstTimestamp);
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            EGL14.eglMakeCurrent(eglDisplay, previewDraw, previewRead, previewContext);
        }

        /** Writes what the encoder has ready; at the end, waits (up to a second) for the rest. */
        @SuppressWarnings("deprecation")
        private void drain(boolean endOfStream) {
            if (endOfStream) {
                encoder.signalEndOfInputStream();
            }
            int idleWaits = 0;
            while (true) {
                int index = encoder.dequeueOutputBuffer(bufferInfo, endOfStream ? 10000 : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream || ++idleWaits > 100) {
                        break;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    trackIndex = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? encoder.getOutputBuffer(index) : encoder.getOutputBuffers()[index];
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Already in the format given to the muxer.
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size > 0 && muxerStarted && data != null) {
                        data.position(bufferInfo.offset);
                        data.limit(bufferInfo.offset + bufferInfo.size);
                        muxer.writeSampleData(trackIndex, data, bufferInfo);
                        framesWritten++;
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        }

        /** Ends the stream and frees everything; true when the MP4 holds at least one frame. */
        boolean finish() {
            try {
                drain(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "recording not finished: " + e);
            }
            release();
            return framesWritten > 0;
        }

        private void release() {
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (RuntimeException e) {
                    // Not started.
                }
                encoder.release();
                encoder = null;
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (RuntimeException e) {
                    framesWritten = 0;
                }
                muxer.release();
                muxer = null;
            }
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = EGL14.EGL_NO_SURFACE;
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL14.EGL_NO_CONTEXT;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
    }
}
