package com.draviria.ui;

import com.draviria.tracker.KwFilterType;
import com.draviria.tracker.bean.KwFilter;
import com.draviria.tracker.bean.conf.StickerConfig;

/**
 * What the effect panels (filters, beauty, face shape, stickers) report; the host turns each
 * call into a tracker setting (see KiwiTrackerWrapper.createEventListener).
 */
public interface OnViewEventListener {

    /** The skin beauty of the grade panel is switched on or off. */
    void onSwitchBeauty2(boolean enable);

    void onSwitchCamera();

    /** A tab of the effect panel is chosen: 1 filter, 2 beauty, 3 face shape. */
    void onFilterTypeSelNum(int itemPosition);

    /** A beauty grade (or -1 for "close the adjust sheet") with its four skin values. */
    void onBeautyAdjust(int type, float whitenessValue, float smoothenessValue, float tendernessValue, float prettinessValue);

    /** A face-shape grade (or -1 for "close the adjust sheet") with its eye and cheek values. */
    void onFaceAdjust(int faceType, float eyeProgress, float cheekProgress);

    void onSwitchFilter(KwFilter filter);

    /** Face shaping (eyes and chin) is switched on or off. */
    void onSwitchBeautyFace(boolean enable);

    void onSwitchBeauty(boolean enable);

    void onStickerChanged(StickerConfig sticker);

    void onDistortionChanged(KwFilterType distortion);

    /**
     * One value, 0 to 100: 0 eye magnifying, 1 chin sliming, 2 skin whitening, 3 blemish removal,
     * 4 saturation, 5 tenderness.
     */
    void onAdjustFaceBeauty(int type, float param);

    void onFaceBeautyLevel(float level);
}
