/*
 * Wraps a KwTrackerManager for a camera preview. The constructor builds tracker settings from the
 * stored FaceBeautyConfig values, and the activity and surface callbacks pass straight through to
 * the manager. Per frame, trackAndDraw runs face tracking on the camera bytes and draws effects
 * onto the OES texture, returning the texture to show; captureFrame reads a drawn texture back
 * into a byte array through a lazily built FBO. createEventListener turns panel events into
 * tracker calls and persists settings on one shared background thread. The drawing methods make
 * GLES20 calls, so they need a thread with a current GL context.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.prinetix.BiaoQingShuoShuo.R;
import com.blankj.utilcode.utils.ImageUtils;
import com.orhanobut.logger.Logger;
import com.draviria.tracker.KwFilterType;
import com.draviria.tracker.KwTrackerManager;
import com.draviria.tracker.KwTrackerSettings;
import com.draviria.tracker.bean.KwFilter;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.bean.conf.StickerConfig;
import com.draviria.tracker.common.Config;
import com.draviria.tracker.fbo.RgbaToNv21FBO;
import com.draviria.tracker.utils.Accelerometer;
import com.draviria.tracker.utils.GlUtil;
import com.draviria.ui.OnViewEventListener;
import com.draviria.ui.helper.KwResourceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KiwiTrackerWrapper {

    private static final String TAG = KiwiTrackerWrapper.class.getName();
    /**
     * A single thread shared by every wrapper and every listener it creates, so config saves run
     * one at a time in the order they were submitted.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();
    private final KwTrackerManager trackerManager;
    private final KwTrackerSettings trackerSettings;
    /**
     * Built on the first captureFrame with that call's width and height, then released and cleared
     * on each resume so that the next capture builds a fresh one.
     */
    private RgbaToNv21FBO rgbaToNv21Fbo;
    /**
     * Counts captureFrame calls over the wrapper's whole life and is never reset, so only the
     * first three calls skip copying bytes out.
     */
    private int frameCount = 0;

    interface TrackerLifecycle {
        void onTrackerStart();
        void onTrackerStop();
    }

    /**
     * Copies the stored values into two groups: BeautySettings2 takes white, dermabrasion,
     * saturated and pink, and BeautySettings takes big eye and thin face. The enabled flags and
     * the camera facing id go on trackerSettings, which trackAndDraw later reads through
     * isNeedTrack.
     */
    public KiwiTrackerWrapper(Context context, int cameraFacingId) {
        FaceBeautyConfig faceBeautyConfig = FaceBeautyConfig.getInstance();
        KwTrackerSettings.BeautySettings2 beauty2Settings = new KwTrackerSettings.BeautySettings2();
        beauty2Settings.setWhiteProgress(faceBeautyConfig.getWhiteProgress());
        beauty2Settings.setDermabrasionProgress(faceBeautyConfig.getDermabrasionProgress());
        beauty2Settings.setSaturatedProgress(faceBeautyConfig.getSaturatedProgress());
        beauty2Settings.setPinkProgress(faceBeautyConfig.getPinkProgress());

        KwTrackerSettings.BeautySettings beautySettings = new KwTrackerSettings.BeautySettings();
        beautySettings.setBigEyeScaleProgress(faceBeautyConfig.getBigEyeScaleProgress());
        beautySettings.setThinFaceScaleProgress(faceBeautyConfig.getThinFaceScaleProgress());

        trackerSettings = new KwTrackerSettings().setBeauty2Enabled(faceBeautyConfig.isBeauty2Enabled())
                .setBeautySettings2(beauty2Settings)
                .setBeautyFaceEnabled(faceBeautyConfig.isBeautyFaceEnabled())
                .setBeautySettings(beautySettings)
                .setCameraFaceId(cameraFacingId);

        trackerManager = new KwTrackerManager(context)
                .setTrackerSetting(trackerSettings)
                .build();

        KwResourceHelper.copyResource2SD(context);
        // initDeviceConfig writes static Config fields, so its effect reaches the whole tracker
        // library rather than only this instance.
        initDeviceConfig();
    }

    private void addWatermark(Context context) {
        Bitmap watermarkBitmap = ImageUtils.getBitmap(context.getResources(), R.drawable.kiwi_logo);
        trackerSettings.setWaterMarkSettings(true, watermarkBitmap, new RectF(0.8f, 0.94f, 0.98f, 0.995f));
    }

    /**
     * When the lower-cased manufacturer contains either listed name, or the SDK is below Lollipop
     * (API 21), Config.TRACK_MODE becomes 1; otherwise it keeps the value it already had. Debug is
     * switched on in every case, which makes trackAndDraw log its timings on each frame.
     */
    private void initDeviceConfig() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Log.i(TAG, String.format("manufacturer:%s,model:%s,sdk:%s", manufacturer, Build.MODEL, Build.VERSION.SDK_INT));
        final boolean useCpu = (manufacturer.contains("oppo") || manufacturer.contains("vivo"));
        Log.i(TAG, "initKiwiConfig buildVersion" + Build.VERSION.RELEASE);
        if (useCpu || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Config.TRACK_MODE = 1;
        }
        Config.isDebug = true;
    }

    /**
     * Receives the events that the listener from createEventListener does not handle itself:
     * filter type selection, face shape adjustment and beauty grade adjustment arrive here
     * unchanged.
     */
    public interface KiwiEventCallback{
        void onFilterTypeSelected(int itemPosition);
        void onFaceAdjust2(int faceType,float eyeProgress,float cheekProgress);
        void onBeautyAdjust2(int type, float whitenessValue, float smoothenessValue, float tendernessValue, float prettinessValue);
    }

    public void onActivityCreate(Activity activity) {
       trackerManager.onCreate(activity);
    }

    /**
     * Drops the readback FBO on resume, so captureFrame builds a new one on its next call instead
     * of reusing the one made before the pause.
     */
    public void onActivityResume(Activity activity) {
        trackerManager.onResume(activity);
        if (rgbaToNv21Fbo != null) {
            rgbaToNv21Fbo.release();
            rgbaToNv21Fbo = null;
        }
    }

    public void onActivityPause(Activity activity) {
        trackerManager.onPause(activity);
    }

    public void onActivityDestroy(Activity activity) {
        trackerManager.onDestory(activity);
    }

    public void onSurfaceCreated(Context context) {
        trackerManager.onSurfaceCreated(context);
    }

    public void onSurfaceChanged(int w, int h, int previewWidth, int previewHeight) {
        trackerManager.onSurfaceChanged(w, h, previewWidth, previewHeight);
    }

    public void onSurfaceDestroyed() {
        if (null != trackerManager) {
            trackerManager.onSurfaceDestroyed();
        }
    }

    public void switchCamera(int cameraFacingId) {
        trackerManager.switchCamera(cameraFacingId);
    }

    /**
     * Draws effects without running tracking. When the manager returns -1 the input texture id is
     * returned as is, and glGetError reads and clears any pending GL error flag so it does not
     * show up in a later check.
     */
    public int drawOesTexture(int textureId, int width, int height) {
        int retTexId = trackerManager.onDrawOESTexture(textureId, width, height, 1);
        int texId = retTexId != -1 ? retTexId : textureId;
        GLES20.glGetError();
        return texId;
    }


    /**
     * orientation is the camera orientation in degrees. Tracking runs only when the settings ask
     * for it; otherwise drawing uses NO_TRACK_RESULT. The return value is the drawn texture, or
     * the input texture when drawing returns -1.
     */
    public int trackAndDraw(byte[] data, int textureId, int textureWidth, int textureHeight, int orientation) {
        long start = System.currentTimeMillis();
        int texId = textureId;
        if (null != trackerManager) {
            // direction counts quarter turns, as the later direction * 90 shows.
            int direction = Accelerometer.getDirection();
            // Turn the accelerometer direction by 180 degrees when it does not match the camera orientation
            if ((orientation == 270 && (direction & 0x01) == 1)
                    || (orientation == 90 && (direction & 0x01) == 0)) {
                // XOR with 2 swaps 0 with 2 and 1 with 3. For example, orientation 270 with
                // direction 1 becomes 3, passed to track as 270 degrees; orientation 90 with
                // direction 0 becomes 2, passed as 180.
                direction = direction ^ 0x02;
            }

            KwTrackResult trackResult = KwTrackResult.NO_TRACK_RESULT;
            if (trackerSettings.isNeedTrack()) {
                // Both timing logs measure from the start of this call, so the draw timing below
                // includes the tracking time.
                trackResult = trackerManager.track(data, 1, textureWidth, textureHeight, 1, direction * 90);
                if (Config.isDebug) {
                    Log.i(TAG, "track cost:" + (System.currentTimeMillis() - start));
                }
            }
            // A null trackResult gives 0 rather than the input texture, because only -1 falls back
            // on the next line.
            texId = null != trackerManager && trackResult != null ? trackerManager.onDrawOESTexture(textureId, textureWidth, textureHeight, trackResult) : 0;
            texId = texId != -1 ? texId : textureId;
            GLES20.glGetError();
            if (Config.isDebug) {
                Log.i(TAG, "onDrawOESTexture cost:" + (System.currentTimeMillis() - start));
            }
            Log.e("orientation", orientation + "");
        }
        return texId;
    }

    /**
     * The FBO is made on first use with this call's size and is reused afterwards even if width
     * and height change, until a resume clears it.
     */
    public void captureFrame(Context context, int textureId, int width, int height, byte[] data) {
        if(rgbaToNv21Fbo == null) {
            rgbaToNv21Fbo = new RgbaToNv21FBO(GLES20.GL_TEXTURE_2D, width, height);
            GlUtil.checkGlError("new RgbaToNv21FBO");
            rgbaToNv21Fbo.initialize(context);
            GlUtil.checkGlError("int fbo");
        }
        rgbaToNv21Fbo.drawFrame(textureId, width, height);

        // The post-increment means the check sees 0, 1 and 2 on the first three calls and skips
        // them; from the fourth call on, bytes are copied.
        if(frameCount++ >= 3) {
            byte[] buffer = rgbaToNv21Fbo.getBytes();
            // Copies the shorter of the two lengths, so neither array is overrun: a 100-byte data
            // array with an 80-byte buffer gets 80 bytes and keeps its last 20.
            boolean dataLongerThanBuffer = data.length > buffer.length;
            System.arraycopy(buffer, 0, data, 0, dataLongerThanBuffer ? buffer.length : data.length);
        }

    }

    /**
     * Each toggle or adjustment is applied to the tracker at once on the calling thread. Saves run
     * in call order on one shared thread, so a save can finish after this returns.
     */
    public OnViewEventListener createEventListener(final KiwiEventCallback callback) {
        // The singleton is captured once, so every save made by the returned listener writes to
        // the same config object.
        final FaceBeautyConfig config = FaceBeautyConfig.getInstance();

        return new OnViewEventListener() {
            @Override
            public void onSwitchBeauty2(final boolean enable) {
                // The save is queued first but runs later on the executor thread, while the
                // tracker change below happens at once on the caller's thread.
                SAVE_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Looper.prepare throws if the thread already has a Looper, and the one
                        // executor thread is reused, so only the first task that finds none
                        // prepares it.
                        if (Looper.myLooper() == null) Looper.prepare();
                        config.saveBeauty2Enabled(enable);
                    }
                });
                getTrackerManager().setBeauty2Enabled(enable);
            }

            @Override
            public void onSwitchCamera() {
            }

            // Forwarded unchanged to the callback, as are the two adjustment events below; the
            // callback must be non-null by the time any of them fires.
            @Override
            public void onFilterTypeSelNum(int itemPosition) {
                callback.onFilterTypeSelected(itemPosition);
            }

            @Override
            public void onBeautyAdjust(int type, float whitenessValue, float smoothenessValue, float tendernessValue, float prettinessValue) {
                callback.onBeautyAdjust2(type, whitenessValue, smoothenessValue, tendernessValue, prettinessValue);
            }

            @Override
            public void onFaceAdjust(int faceType, float eyeProgress, float cheekProgress) {
                callback.onFaceAdjust2(faceType,eyeProgress,cheekProgress);
            }

            @Override
            public void onSwitchFilter(KwFilter filter) {
                getTrackerManager().switchFilter(filter);

            }

            // Follows the same order as onSwitchBeauty2: the save is queued and the tracker is
            // updated at once.
            @Override
            public void onSwitchBeautyFace(final boolean enable) {
                SAVE_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (Looper.myLooper() == null) Looper.prepare();
                        config.saveBeautyFaceEnabled(enable);
                    }
                });
                getTrackerManager().setBeautyFaceEnabled(enable);
            }

            @Override
            public void onSwitchBeauty(boolean enable) {
                // Unlike the two switches above, this one is not saved to the config.
                getTrackerManager().setBeautyEnabled(enable);
            }

            @Override
            public void onStickerChanged(StickerConfig sticker) {
                // Stickers and distortions are exclusive. A name starting with DISTORTION clears
                // the sticker and picks the distortion type by exact name; any other sticker turns
                // distortion off first. A DISTORTION name that matches none of the five clears the
                // sticker and leaves the distortion unchanged.
                String name = sticker.getName();
                if(name.startsWith("DISTORTION")) {
                    getTrackerManager().switchSticker(StickerConfig.NO_STICKER);
                    if(name.equals("DISTORTION_ET")) {
                        getTrackerManager().switchDistortion(KwFilterType.DISTORTION_ET);
                        return;
                    }

                    if(name.equals("DISTORTION_PEAR_FACE")) {
                        getTrackerManager().switchDistortion(KwFilterType.DISTORTION_PEAR_FACE);
                        return;
                    }

                    if(name.equals("DISTORTION_SLIM_FACE")) {
                        getTrackerManager().switchDistortion(KwFilterType.DISTORTION_SLIM_FACE);
                        return;
                    }

                    if(name.equals("DISTORTION_FAT_FACE")){
                        getTrackerManager().switchDistortion(KwFilterType.DISTORTION_FAT_FACE);
                        return;
                    }

                    if(name.equals("DISTORTION_STRETCH")){
                        getTrackerManager().switchDistortion(KwFilterType.DISTORTION_STRETCH);
                        return ;
                    }
                } else {
                    getTrackerManager().switchDistortion(KwFilterType.NONE);
                    getTrackerManager().switchSticker(sticker);
                }
            }

            @Override
            public void onDistortionChanged(KwFilterType distortion) {
                getTrackerManager().switchDistortion(distortion);
            }

            // type selects the setting, 0 to 5; each case applies the value at once and then
            // queues the matching save. The int cast truncates param, so 42.9 becomes 42. Any
            // other type only logs. Type 3 sets blemish removal on the tracker and stores it
            // through saveSkinDermabrasion.
            @Override
            public void onAdjustFaceBeauty(int type, final float param) {
                Logger.d("type:" + type + ",param:" + param);
                switch (type) {
                    case 0: {
                        trackerManager.setEyeMagnifying((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveEyeMagnifying((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }

                    case 1: {
                        trackerManager.setChinSliming((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveChinSliming((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }
                    case 2: {
                        trackerManager.setSkinWhitening((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveSkinWhitening((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }

                    case 3: {
                        trackerManager.setSkinBlemishRemoval((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveSkinDermabrasion((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }

                    case 4: {
                        trackerManager.setSkinSaturation((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveSkinSaturation((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }

                    case 5: {
                        trackerManager.setSkinTenderness((int) param);
                        SAVE_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Looper.myLooper() == null) Looper.prepare();
                                config.saveSkinTenderness((int) param);
                            }
                        });
                        //保存Config
                        break;
                    }
                }
            }

            @Override
            public void onFaceBeautyLevel(float level) {
                // Passes the level straight to adjustBeauty and saves nothing.
                getTrackerManager().adjustBeauty(level);
            }
        };
    }

    /**
     * The wrapper and its listeners share this one manager, so changes made through either act on
     * the same tracker.
     */
    public KwTrackerManager getTrackerManager() {
        return trackerManager;
    }
}
