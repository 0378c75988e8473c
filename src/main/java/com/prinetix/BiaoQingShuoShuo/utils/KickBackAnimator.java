/*
 * Evaluator for a bounce animation: the value moves past the end value, then settles back onto it.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.animation.TypeEvaluator;

/**
 * 自定义一个回弹的动画
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private final float s = 1.70158f;
    float mDuration = 0;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // when the value is changed, evaluate the interpolation here
        return calculate(fraction * mDuration, startValue, endValue - startValue, mDuration);
    }

    /**
     * Fraction 0.8 gives about 1.046 of the range, so 0→100 yields 104.6. Any nonzero mDuration
     * cancels out, but zero gives NaN.
     */
    public Float calculate(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * ((s + 1) * t + s) + 1) + b;
    }
}
