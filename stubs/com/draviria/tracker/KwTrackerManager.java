// Stand-in for the face-tracking SDK's tracker (com.draviria.tracker). There is no face tracker or
// effect renderer here: frames pass through untouched (a draw call returns the input texture id
// unchanged), tracking finds no face (NO_TRACK_RESULT), and every setting the app makes is kept in
// the KwTrackerSettings.
package com.draviria.tracker;

import android.app.Activity;
import android.content.Context;

import com.draviria.tracker.bean.KwFilter;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.bean.conf.StickerConfig;

/**
 * Stand-in tracker: keeps the settings, finds no face, draws frames as they are.
 */
public class KwTrackerManager {
    private KwTrackerSettings settings = new KwTrackerSettings();
    private float beautyLevel;

    public KwTrackerManager(Context context) {
    }

    public KwTrackerManager setTrackerSetting(KwTrackerSettings settings) {
        this.settings = settings;
        return this;
    }

    public KwTrackerManager build() {
        return this;
    }

    /* Activity and GL surface lifecycle: nothing is loaded, so there is nothing to start or free. */

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    public void onSurfaceCreated(Context context) {
    }

    public void onSurfaceChanged(int width, int height, int previewWidth, int previewHeight) {
    }

    public void onSurfaceDestroyed() {
    }

    public void switchCamera(int cameraFaceId) {
        settings.setCameraFaceId(cameraFaceId);
    }

    /** Finds the faces in an NV21 (or other format) camera frame: none here. */
    public KwTrackResult track(byte[] data, int format, int width, int height, int cameraFaceId, int rotation) {
        return KwTrackResult.NO_TRACK_RESULT;
    }

    /** Draws the effects on the camera texture: the texture is handed back as it is. */
    public int onDrawOESTexture(int textureId, int width, int height, int cameraFaceId) {
        return textureId;
    }

    /** Draws the effects for the tracked faces: with no face, the texture is handed back as it is. */
    public int onDrawOESTexture(int textureId, int width, int height, KwTrackResult trackResult) {
        return textureId;
    }

    public void setBeautyEnabled(boolean enabled) {
        settings.setBeautyEnabled(enabled);
    }

    public void setBeauty2Enabled(boolean enabled) {
        settings.setBeauty2Enabled(enabled);
    }

    public void setBeautyFaceEnabled(boolean enabled) {
        settings.setBeautyFaceEnabled(enabled);
    }

    public void adjustBeauty(float level) {
        beautyLevel = level;
    }

    public void switchFilter(KwFilter filter) {
        settings.setFilter(filter);
    }

    public void switchSticker(StickerConfig sticker) {
        settings.setSticker(sticker);
    }

    public void switchDistortion(KwFilterType distortion) {
        settings.setDistortion(distortion);
    }

    public void setEyeMagnifying(int value) {
        settings.beautySettings().setBigEyeScaleProgress(value);
    }

    public void setChinSliming(int value) {
        settings.beautySettings().setThinFaceScaleProgress(value);
    }

    public void setSkinWhitening(int value) {
        settings.beautySettings2().setWhiteProgress(value);
    }

    public void setSkinBlemishRemoval(int value) {
        settings.beautySettings2().setDermabrasionProgress(value);
    }

    public void setSkinSaturation(int value) {
        settings.beautySettings2().setSaturatedProgress(value);
    }

    public void setSkinTenderness(int value) {
        settings.beautySettings2().setPinkProgress(value);
    }
}
