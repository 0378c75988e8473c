package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The skin beauty adjust sheet: whitening, blemish removal, saturation and tenderness of the
 * chosen grade, each 0 to 100 (adjust types 2 to 5 of OnViewEventListener.onAdjustFaceBeauty).
 * After resetSelection the bars stand at 0; the next drag switches skin beauty on again and tells
 * the switch listener, so a sibling beauty panel can clear its own choice.
 */
public class KwFaceBeauty2View extends BeautyAdjusterSheet {
    private SwitchListener switchListener;
    private boolean selected;

    public KwFaceBeauty2View(Context context) {
        this(context, null);
    }

    public KwFaceBeauty2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        addAdjuster("美白", 2);
        addAdjuster("磨皮", 3);
        addAdjuster("饱和", 4);
        addAdjuster("粉嫩", 5);
        resetSelection();
    }

    public void setOnSwitchBeautyListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    /** Shows the values of grade level (white, blemish removal "blur", saturation "baohe", tenderness "fennen"). */
    public void setAdjustValues(int level, float white, float blur, float baohe, float fennen) {
        selected = true;
        showValues("美颜 " + level + " 级", white, blur, baohe, fennen);
    }

    /** Clears the shown choice: all bars at 0. Nothing is sent. */
    public void resetSelection() {
        selected = false;
        showValues("美颜", 0, 0, 0, 0);
    }

    @Override
    protected void onAdjusted() {
        if (!selected) {
            selected = true;
            eventListener.onSwitchBeauty2(true);
            if (switchListener != null) {
                switchListener.onSwitch(true);
            }
        }
    }

    /** Told when a beauty panel is switched on (true) or off (false). */
    public interface SwitchListener {
        void onSwitch(boolean on);
    }
}
