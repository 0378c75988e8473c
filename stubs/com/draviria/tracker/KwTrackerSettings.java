// Stand-in for the face-tracking SDK's settings (com.draviria.tracker): beauty, face shape, camera
// and watermark values kept in fields. The stand-in tracker draws frames untouched, so they change
// no frame; KwTrackerManager keeps them up to date.
package com.draviria.tracker;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.draviria.tracker.bean.KwFilter;
import com.draviria.tracker.bean.conf.StickerConfig;

/**
 * Stand-in for the tracker's settings; setters return this so they chain.
 */
public class KwTrackerSettings {

    /**
     * Face shape: eye magnifying and face thinning, 0 to 100.
     */
    public static class BeautySettings {
        private float bigEyeScaleProgress;
        private float thinFaceScaleProgress;

        public void setBigEyeScaleProgress(float bigEyeScaleProgress) {
            this.bigEyeScaleProgress = bigEyeScaleProgress;
        }

        public void setThinFaceScaleProgress(float thinFaceScaleProgress) {
            this.thinFaceScaleProgress = thinFaceScaleProgress;
        }
    }

    /**
     * Skin: whitening, blemish removal (dermabrasion), saturation and tenderness (pink), 0 to 100.
     */
    public static class BeautySettings2 {
        private float whiteProgress;
        private float dermabrasionProgress;
        private float saturatedProgress;
        private float pinkProgress;

        public void setWhiteProgress(float whiteProgress) {
            this.whiteProgress = whiteProgress;
        }

        public void setDermabrasionProgress(float dermabrasionProgress) {
            this.dermabrasionProgress = dermabrasionProgress;
        }

        public void setSaturatedProgress(float saturatedProgress) {
            this.saturatedProgress = saturatedProgress;
        }

        public void setPinkProgress(float pinkProgress) {
            this.pinkProgress = pinkProgress;
        }
    }

    private boolean beautyEnabled;
    private boolean beauty2Enabled;
    private BeautySettings2 beautySettings2 = new BeautySettings2();
    private boolean beautyFaceEnabled;
    private BeautySettings beautySettings = new BeautySettings();
    private int cameraFaceId;
    private boolean waterMarkEnabled;
    private Bitmap waterMark;
    private RectF waterMarkRect;
    private KwFilter filter;
    private StickerConfig sticker = StickerConfig.NO_STICKER;
    private KwFilterType distortion = KwFilterType.NONE;

    public KwTrackerSettings setBeauty2Enabled(boolean beauty2Enabled) {
        this.beauty2Enabled = beauty2Enabled;
        return this;
    }

    public KwTrackerSettings setBeautySettings2(BeautySettings2 beautySettings2) {
        this.beautySettings2 = beautySettings2;
        return this;
    }

    public KwTrackerSettings setBeautyFaceEnabled(boolean beautyFaceEnabled) {
        this.beautyFaceEnabled = beautyFaceEnabled;
        return this;
    }

    public KwTrackerSettings setBeautySettings(BeautySettings beautySettings) {
        this.beautySettings = beautySettings;
        return this;
    }

    public KwTrackerSettings setCameraFaceId(int cameraFaceId) {
        this.cameraFaceId = cameraFaceId;
        return this;
    }

    /** A watermark bitmap drawn into the given rectangle (fractions of the frame). */
    public KwTrackerSettings setWaterMarkSettings(boolean enabled, Bitmap waterMark, RectF rect) {
        this.waterMarkEnabled = enabled;
        this.waterMark = waterMark;
        this.waterMarkRect = rect;
        return this;
    }

    /** Tracking is needed when something is placed on a face: face shape, a sticker or a distortion. */
    public boolean isNeedTrack() {
        return beautyFaceEnabled || sticker != StickerConfig.NO_STICKER || distortion != KwFilterType.NONE;
    }

    BeautySettings beautySettings() {
        return beautySettings;
    }

    BeautySettings2 beautySettings2() {
        return beautySettings2;
    }

    void setBeautyEnabled(boolean beautyEnabled) {
        this.beautyEnabled = beautyEnabled;
    }

    void setFilter(KwFilter filter) {
        this.filter = filter;
    }

    void setSticker(StickerConfig sticker) {
        this.sticker = sticker != null ? sticker : StickerConfig.NO_STICKER;
    }

    void setDistortion(KwFilterType distortion) {
        this.distortion = distortion != null ? distortion : KwFilterType.NONE;
    }
}
