package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The face-shape adjust sheet: eye magnifying and chin sliming of the chosen grade, each 0 to 100
 * (adjust types 0 and 1 of OnViewEventListener.onAdjustFaceBeauty).
 */
public class KwEyeAndThin2SeekbarView extends BeautyAdjusterSheet {

    public KwEyeAndThin2SeekbarView(Context context) {
        this(context, null);
    }

    public KwEyeAndThin2SeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addAdjuster("大眼", 0);
        addAdjuster("瘦脸", 1);
    }

    /** Shows the eye magnifying and chin sliming values of grade level. */
    public void setAdjustValues(int level, float eye, float thin) {
        showValues("美型 " + level + " 级", eye, thin);
    }
}
