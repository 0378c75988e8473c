package com.prinetix.BiaoQingShuoShuo.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Tap feedback animations; the caller starts the returned animator.
 */
public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * A bottom tab shrinks to 80 % and springs back, in 200 ms.
     */
    public static Animator clickBottomNavigation(View view) {
        return pulse(view, 0.8f, 200);
    }

    /**
     * The like button swells to 130 % and settles back, in 300 ms.
     */
    public static Animator clickLike(View view) {
        return pulse(view, 1.3f, 300);
    }

    private static Animator pulse(View view, float scale, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f));
        set.setDuration(duration);
        return set;
    }
}
