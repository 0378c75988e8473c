package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crops an image to a shape: the image (setDrawable) lies under a frame of the given size in the
 * middle of the view, the frame shows the shape image (setCropBackground) whose opaque pixels
 * keep the image, and a drag moves the image under the frame. getCropImage returns the framed
 * part of the image cut to the shape.
 */
public class CropImageView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect frame = new Rect();
    private Drawable drawable;
    private Drawable mask;
    private int frameWidth;
    private int frameHeight;
    /** Offset of the image's centre from the frame's centre. */
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shape, as an image resource; a non-positive id leaves the frame rectangular. */
    public void setCropBackground(int resId) {
        mask = resId > 0 ? getResources().getDrawable(resId).mutate() : null;
        invalidate();
    }

    public void setDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        frameWidth = width;
        frameHeight = height;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        frame.set(cx - frameWidth / 2, cy - frameHeight / 2, cx + frameWidth / 2, cy + frameHeight / 2);
        if (drawable != null) {
            drawImage(canvas, cx, cy);
        }
        if (mask != null) {
            mask.setBounds(frame);
            mask.setAlpha(128);
            mask.draw(canvas);
            mask.setAlpha(255);
        }
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, maskPaint);
    }

    /** Draws the image at its own size, centred on (cx, cy) moved by the drag offset. */
    private void drawImage(Canvas canvas, float cx, float cy) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : frameWidth;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : frameHeight;
        int left = Math.round(cx + offsetX - w / 2f);
        int top = Math.round(cy + offsetY - h / 2f);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The part of the image inside the frame, kept where the shape is opaque; null with no image. */
    public Bitmap getCropImage() {
        if (drawable == null || frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawImage(canvas, frameWidth / 2f, frameHeight / 2f);
        if (mask != null) {
            Bitmap shape = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            Canvas shapeCanvas = new Canvas(shape);
            mask.setBounds(0, 0, frameWidth, frameHeight);
            mask.draw(shapeCanvas);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(shape, 0, 0, paint);
            shape.recycle();
        }
        invalidate();
        return result;
    }
}
