/*
 * Draws a bar as a rounded rectangle filled with a diagonal linear gradient, fading from a single
 * colour to transparent. onMeasure stores barWidth and barHeight, onDraw uses them to size both
 * the rectangle and the gradient, and setSectionColors swaps the colour and redraws. drawnWidth is
 * always set to barWidth, so the coloured part always spans the full width.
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
import android.view.View;

/**
 * 自定义ProgressBar，斜着显示渐变
 */
public class GradientProgressBar extends View {

    private int barWidth;
    private int barHeight;
    private Paint barPaint;
    private float drawnWidth=0F;
    /**
     * Per instance, so setSectionColors changes the color of this bar only.
     */
    private int[] sectionColors = new int[]{
            Color.BLACK };

    public GradientProgressBar(Context context) {
        super(context);
        init(context);
    }


    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint = new Paint();
        barPaint.setAntiAlias(true); // 抗锯齿

        // Half the height in integer division gives fully round ends: a 30 px bar has corner radii
        // of 15.
        int rx = barHeight / 2;
        int ry = barHeight / 2;

        // 注意：这里需要先画底部背景，再画顶部的进度颜色
        //画透明背景
        barPaint.setColor(Color.TRANSPARENT); // 设置背景颜色
        // 创造一个圆角矩形
        RectF oval2 = new RectF(0, 0, barWidth, barHeight);
        // The paint is fully transparent here, so this background pass leaves no visible mark.
        canvas.drawRoundRect(oval2, rx, ry, barPaint);

        drawnWidth= (float) barWidth;

        barPaint.setColor(sectionColors[0]); // 设置默认进度颜色
        // The gradient runs from the top-left corner (0, 0) to (drawnWidth, barHeight), which
        // makes the fade diagonal instead of purely horizontal.
        LinearGradient mShader = new LinearGradient(0, 0, drawnWidth, barHeight,
                new int[]{sectionColors[0], Color.TRANSPARENT}, null, Shader.TileMode.MIRROR);
        barPaint.setShader(mShader); // 进度渐变色

        RectF oval = new RectF(0, 0, drawnWidth, barHeight);
        canvas.drawRoundRect(oval, rx, ry, barPaint);


    }

    /**
     * dp 转 px
     */
    private int dpToPx(int dpVal) {
        // Rounds half away from zero: 15 dp at density 2.625 is 39.375, plus 0.5 gives 39.875,
        // which truncates to 39.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + (dpVal >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST uses the full available width rather than a content size, and UNSPECIFIED gives
        // 0, which leaves nothing visible.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            barWidth = widthSize;
        } else {
            barWidth = 0; // UNSPECIFIED时宽度为0
        }

        // A height is taken from the spec only in EXACTLY mode; otherwise it is 15 dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            barHeight = dpToPx(15); // 默认15dp
        } else {
            barHeight = heightSize;
        }

        setMeasuredDimension(barWidth, barHeight);
    }

    @Override
    public boolean isFocused() {
        // Delegates straight to View.isFocused.
        return super.isFocused();
    }

    /**
     * 设置progressbar的颜色
     */
    public void setSectionColors(int mColor) {
        // colors is always a new one-element array, so the check passes and the new colour always
        // replaces the old one.
        int[] colors = {mColor};
        if (colors != null && colors.length > 0) {
            sectionColors = colors;
        }
        invalidate();
    }

}
