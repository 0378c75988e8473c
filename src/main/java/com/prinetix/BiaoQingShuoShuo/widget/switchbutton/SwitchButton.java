/*
 * Draws an on/off switch from one value, thumbPosition, which runs from 0 to 1. Both the track
 * colour, blended between the off and on colours, and the thumb's x come from that value.
 * setChecked slides it over 200 ms and redraws each frame; setCheckedImmediately cancels any slide
 * and jumps to the end.
 */
package com.prinetix.BiaoQingShuoShuo.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it; the thumb
 * slides to the new side, and the OnCheckedChangeListener of CompoundButton reports each change.
 * setCheckedImmediately sets the state without the slide.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = Color.parseColor("#FFC107");
    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /** 0 with the thumb on the left (off), 1 on the right (on). */
    private float thumbPosition;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super.setChecked changes the state, so setting the current state again
        // starts no slide.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // paint is still null while the CompoundButton constructor runs, because field
        // initializers run after it. Any setChecked made then skips the slide, and the constructor
        // sets thumbPosition itself.
        if (changed && paint != null) {
            animateThumb(checked ? 1f : 0f);
        }
    }

    /** Sets the state at once, with no slide. */
    public void setCheckedImmediately(boolean checked) {
        super.setChecked(checked);
        if (animator != null) {
            animator.cancel();
        }
        thumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current thumbPosition rather than from 0 or 1, so a tap during a slide
        // reverses it from where the thumb is.
        animator = ValueAnimator.ofFloat(thumbPosition, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the track at 1.6 : 1, centred. A 100 x 60 px view gives height 60, width 96, left
        // 2 and top 0.
        float height = Math.min(getHeight(), getWidth() / 1.6f);
        float width = height * 1.6f;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        track.set(left, top, left + width, top + height);
        paint.setColor(blend(OFF_COLOR, ON_COLOR, thumbPosition));
        canvas.drawRoundRect(track, height / 2, height / 2, paint);

        float inset = height * 0.08f;
        float radius = height / 2 - inset;
        // The centre runs from left + height/2 to left + width - height/2. In the example above
        // that is 32 to 68 px, with radius 25.2.
        float cx = left + height / 2 + (width - height) * thumbPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    /**
     * Mixes each channel linearly by t in 0..1; alpha is dropped, so the result is opaque.
     */
    private static int blend(int from, int to, float t) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }
}
