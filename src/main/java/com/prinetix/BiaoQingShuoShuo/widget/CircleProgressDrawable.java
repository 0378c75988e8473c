/*
 * Drawable that paints a circular progress ring: a faint full circle as the track and a white arc
 * over it whose sweep follows the level, from 0 to 10000. Drawable.setLevel reaches onLevelChange,
 * which stores the level and requests a redraw. draw then renders both arcs around the center of
 * the current bounds.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

public class CircleProgressDrawable extends Drawable {
    private float strokeWidth;
    private float size;
    private int bgColor;
    private int progressColor;
    private int centerX;
    private int centerY;
    private float arcRadius;
    private Paint bgPaint;
    private Paint progressPaint;
    private int level;   //0~10000
    private int maxLevel = 10000;

    public CircleProgressDrawable(int size) {
        init(size);
    }

    private void init(int size) {
        this.size = size;
        this.strokeWidth = 4;
        this.bgColor = 0x1a000000;
        this.progressColor = Color.WHITE;
        // The radius reaches half a stroke past size, so the inner edge of the stroke sits at
        // radius size; e.g. size 20 and stroke 4 give radius 22, an arc box 44 pixels wide.
        this.arcRadius = this.size + this.strokeWidth / 2;
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public void draw(Canvas canvas) {
        drawArc(canvas, maxLevel, bgPaint);
        drawArc(canvas, level, progressPaint);
    }

    private void drawArc(Canvas canvas, int level, Paint p) {
        if (level > 0) {
            Rect bounds = getBounds();
            centerX = bounds.centerX();
            centerY = bounds.centerY();

            RectF rectF = new RectF();
            rectF.left = centerX - arcRadius;
            rectF.top = centerY - arcRadius;
            rectF.right = centerX - arcRadius + 2 * arcRadius;
            rectF.bottom = centerY - arcRadius + 2 * arcRadius;
            // Starts at -90 degrees, the top, and sweeps clockwise by level/10000 of a full turn;
            // level 2500 gives 90 degrees, and level 0 is skipped above.
            canvas.drawArc(rectF, -90, 360 * ((float) level / maxLevel), false, p);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        // Only levels strictly between 0 and 10000 invalidate and report a change; 0 and 10000 are
        // stored without a redraw here.
        if (level > 0 && level < maxLevel) {
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * Alpha and color filter change only the progress arc; the track paint keeps its own color.
     */
    public void setAlpha(int alpha) {
        progressPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        progressPaint.setColorFilter(cf);
    }

    public int getOpacity() {
        return DrawableUtils.getOpacityFromColor(progressPaint.getColor());
    }
}
