/*
 * Dims a horizontal strip everywhere except the span between two values out of maxValue (100).
 * onMeasure stores width and height in fields that onDraw then uses. The two setters store a value
 * and request a redraw. Drawing covers the part left of firstValue and the part right of
 * secondValue with a dark, mostly opaque color.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TranslucentView extends View {
    private Paint paint;
    private int width;
    private int height;
    private float maxValue = 100;
    private float firstValue = 0;
    private float secondValue = 100;

    public TranslucentView(Context context) {
        super(context);
        initView(context);
    }

    public TranslucentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TranslucentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Values map linearly onto the width: with width 400, firstValue 25 and secondValue 75,
        // the dark bands cover 0 to 100 and 300 to 400.
        float sectionValue = (firstValue - 0) / (maxValue - 0);
        float sectionWidth = sectionValue * width;
        float secondSectionValue = (secondValue - 0) / (maxValue - 0);
        float secondSectionWidth = secondSectionValue * width;
        RectF rectF = new RectF(0, 0, sectionWidth, height);
        paint.setColor(Color.parseColor("#232228"));
        // setAlpha must follow setColor, since setColor replaces the alpha too; 223 of 255 leaves
        // the band slightly see-through.
        paint.setAlpha(223);
        canvas.drawRect(rectF, paint);
        RectF rfRest = new RectF(sectionWidth, 0, secondSectionWidth, height);
        paint.setAlpha(255);
        // A transparent color drawn with the default paint mode changes nothing, so the middle
        // span keeps whatever lies under the view.
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rfRest, paint);

        paint.setColor(Color.parseColor("#232228"));
        paint.setAlpha(223);
        RectF rfSecond = new RectF(secondSectionWidth, 0, width, height);
        canvas.drawRect(rfSecond, paint);

    }

    private int dpToPx(int dp) {
        // Rounds half away from zero, e.g. 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An unspecified width mode yields 0, which leaves nothing to draw.
        if (widthSpecModel == MeasureSpec.EXACTLY || widthSpecModel == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
        } else {
            width = 0;
        }

        // Only an exact height is taken from the parent; otherwise the strip is 15 dp tall.
        if (heightSpecModel == MeasureSpec.AT_MOST || heightSpecModel == MeasureSpec.UNSPECIFIED) {
            height = dpToPx(15);
        } else {
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }

    public void setFirstValues(float f) {
        this.firstValue = f;
        invalidate();
    }

    public void setSecondValues(float f) {
        this.secondValue = f;
        invalidate();
    }

    public float getFirstValues() {
        return firstValue;
    }

    public float getSecondValues() {
        return secondValue;
    }
}
