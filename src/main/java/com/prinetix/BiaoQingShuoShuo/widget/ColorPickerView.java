/*
 * Draws a gradient bar with a thumb and maps a touch's x position to a fraction from 0 to 1.
 * colorAt turns that fraction into a colour by blending linearly between neighbouring COLORS
 * entries. onSizeChanged sets both the strip rectangle and its shader, so touches are ignored
 * until layout has given the strip a width. fraction is the only state shared between touch
 * handling and drawing: onTouchEvent stores it and invalidates, and onDraw places and colours the
 * thumb from it.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour strip (white, the hues, black) with a thumb. Touching or dragging along it
 * reports the colour under the finger through onColorChanged; lifting the finger reports the
 * chosen colour through onColorSelected.
 */
public class ColorPickerView extends View {

    /**
     * There are eight stops, giving seven equal segments. The same array feeds the shader and
     * colorAt, so the reported colour matches the colour drawn under the thumb.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    public interface ColorPickerListener {
        void onColorChanged(int color);

        void onColorSelected(int color);
    }

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF strip = new RectF();
    private ColorPickerListener listener;
    /** Thumb position along the strip, 0..1. */
    private float fraction;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 30dp unless the parent's spec overrides it, and the width takes
        // what the parent offers.
        int height = resolveSize((int) (30 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = h / 2f;
        // The strip is inset by half the height on each side so the thumb stays inside the view at
        // either end, and it spans the middle 40% vertically. Example: w=300, h=40 gives x from 20
        // to 280 and y from 12 to 28.
        strip.set(radius, h * 0.3f, w - radius, h * 0.7f);
        // Null positions spread the colours evenly, which is the same spacing colorAt assumes, and
        // CLAMP repeats the end colours beyond the strip.
        stripPaint.setShader(new LinearGradient(strip.left, 0, strip.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(strip, strip.height() / 2, strip.height() / 2, stripPaint);
        float cx = strip.left + strip.width() * fraction;
        // The radius is 2px under half the height, so the 3px stroke, which is centred on the
        // circle, is not clipped at the view's edge.
        float radius = getHeight() / 2f - 2;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(colorAt(fraction));
        canvas.drawCircle(cx, getHeight() / 2f, radius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3);
        thumbPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, getHeight() / 2f, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0 and the division below would give NaN or infinity, so the
        // gesture is declined.
        if (strip.width() <= 0) {
            return false;
        }
        // Clamping pins the thumb to an end when the finger is past it. Example: left 20, width
        // 260, x=150 gives 0.5.
        fraction = Math.max(0f, Math.min(1f, (event.getX() - strip.left) / strip.width()));
        int color = colorAt(fraction);
        // The action is not masked, so any other action only moves the thumb and redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: a touch picks the colour under it
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorChanged(color);
                    listener.onColorSelected(color);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** The colour at a point of the strip: COLORS spaced evenly, blended in between. */
    private static int colorAt(float fraction) {
        // Example: fraction 0.5 gives scaled 3.5, index 3 (GREEN) and t 0.5. Blending toward CYAN
        // gives rgb(0, 255, 128).
        float scaled = fraction * (COLORS.length - 1);
        // Capping at length-2 keeps index+1 in bounds. fraction 1 gives index 6 with t=1, so the
        // result is BLACK.
        int index = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
