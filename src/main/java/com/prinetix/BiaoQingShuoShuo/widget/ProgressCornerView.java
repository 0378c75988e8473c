/*
 * Draws a rounded rectangle with a 5 px corner radius over its measured area, either as a fill
 * colour framed by a one-pixel border or as the fill alone. setFillAndBorder sets the fill colour
 * and the border flag and redraws, and getColor returns the fill colour. Width is the available
 * width unless the spec is UNSPECIFIED, where it is 0, and height is the exact size or else 15 dp.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCornerView extends View {

    private Paint borderPaint;
    private int viewWidth;
    private int viewHeight;
    private int backgroundColor = Color.parseColor("#d6d6d6");
    /**
     * Field initialisers run top to bottom, so backgroundColor is already set when it is copied
     * here.
     */
    private int fillColor = backgroundColor;// 默认进度和背景相同
    private int borderColor = Color.parseColor("#646464");
    private boolean hasBorder= true;//是否有边框
    public ProgressCornerView(Context context) {
        super(context);
    }

    public ProgressCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint=new Paint();
        borderPaint.setAntiAlias(true);
        int radius=5;
        //绘制边框
        if (hasBorder) {
            borderPaint.setColor(borderColor); // 边框颜色
            // 创造一个圆角矩形
            RectF oval = new RectF(0, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(oval, radius, radius, borderPaint);

            //绘制颜色
            borderPaint.setColor(fillColor); // 设置填充颜色
            // 创造一个圆角矩形
            RectF oval2 = new RectF(1, 1, viewWidth-1, viewHeight-1);
            canvas.drawRoundRect(oval2, radius, radius, borderPaint);

        }else {
            borderPaint.setColor(fillColor); // 设置填充颜色
            // 创造一个圆角矩形
            RectF oval = new RectF(0, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(oval, radius, radius, borderPaint);
        }

    }
    /**
     * dp 转 px
     */
    private int dpToPx(int dpVal) {
        // Rounds half away from zero, e.g. 15 dp at density 2 gives 30.5, which truncates to 30.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + (dpVal >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST takes the full available width, not a content size.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0; // UNSPECIFIED时宽度为0
        }

        // The 15 dp default replaces the spec height in every mode except EXACTLY.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15); // 默认15dp
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置填充颜色及是否绘制边框
     */
    public void setFillAndBorder( int mColor,boolean hasBorder) {
        // Both values are stored before invalidate, so the next draw uses the pair together.
        this.hasBorder=hasBorder;
        this.fillColor = mColor;

        invalidate();
    }
    public int getColor(){
        return this.fillColor;
    }

}
