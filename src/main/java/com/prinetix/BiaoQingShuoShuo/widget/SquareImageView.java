/*
 * Image view that darkens its drawable while pressed and can draw a small count badge in its
 * bottom-right corner. The badge color is read from a resource at construction. setShowImgCount
 * turns the badge on and requests a redraw, and onDraw paints the badge over the image after the
 * superclass has drawn it.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;

public class SquareImageView extends ImageView {


    private int maskColor = 0;

    /**
     * Set only by setShowImgCount and never cleared, so once shown the badge stays.
     */
    private boolean showCount = false;

    /**
     * count of images
     */
    private int imageCount = 0;

    public SquareImageView(Context context) {
        super(context);
        init(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        maskColor = context.getResources().getColor(R.color.mask_transparent_common);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both measured dimensions are given the width spec, so the height follows the width
        // rather than heightMeasureSpec.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showCount) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(5);
            paint.setTextSize(dpToPx(11));
            paint.setColor(maskColor);

            // The badge box is 45 dp wide and 18 dp high, flush with the bottom-right corner; at
            // density 2 on a 300 px view it spans x 210 to 300 and y 264 to 300.
            Rect rect = new Rect(getMeasuredWidth() - dpToPx(45), getMeasuredHeight() - dpToPx(18), getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRect(rect, paint);

            // The color is switched after the box is drawn, so the same paint serves both the
            // badge and its white text.
            paint.setColor(Color.WHITE);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centers the text vertically: with top 264, bottom 300 and font metrics top -24,
            // bottom 6, the baseline is (564 - 6 + 24) / 2 = 291.
            int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("共" + imageCount + "张", rect.centerX(), baseline, paint);
        }
    }


    public void setShowImgCount(int imageCount) {
        // An unchanged count does nothing, so a first call with 0 matches the initial value and
        // leaves the badge hidden.
        if (this.imageCount != imageCount) {

            this.imageCount = imageCount;
            showCount = true;

            invalidate();
        }
    }

    private int spToPx(int spValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    private int dpToPx(int dpValue){
        // The float result is truncated, e.g. 11 dp at density 1.5 gives 16 px, not 17.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mutate gives this view its own drawable state, so the color filter does not
                // spread to other users of the same drawable.
                Drawable d = getDrawable();
                if(d!=null) {
                    // Darken the image while pressed
                    d.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                d = getDrawable();
                if(d!=null) {
                    // Clear the colors
                    d.mutate().clearColorFilter();
                }
                break;
            }
        }
        // The event always goes on to ImageView, so its normal touch and click handling still
        // runs; the filter changes only add a visual effect.
        return super.onTouchEvent(event);
    }
}
