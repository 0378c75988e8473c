/*
 * Shows a radio button as usual until a bitmap is set, then draws that bitmap centre-cropped into
 * a circle within the padding instead of the button itself. setDrawImage stores the bitmap and
 * asks for a redraw; onDraw reads it each time.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The "picture" choice among the background radio buttons. Once given a picture (the canvas
 * background bitmap) it shows it as a round face instead of its text, ringed while checked.
 */
@SuppressLint("AppCompatCustomView")
public class ColorPickView extends RadioButton {
    private Bitmap drawImage;
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels; at density 3 the ring is 6 px wide.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setDrawImage(Bitmap drawImage) {
        this.drawImage = drawImage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so the plain button is shown instead.
        if (drawImage == null || drawImage.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The full stroke width is subtracted, so the ring, centred on this radius, stays inside
        // the content box; a 100x80 box with a 6 px stroke gives radius 34.
        float radius = Math.min(w, h) / 2 - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            // Padding that leaves no room draws nothing at all, not even the text.
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        // centre-crop the picture into the circle
        float scale = 2 * radius / Math.min(drawImage.getWidth(), drawImage.getHeight());
        Matrix matrix = new Matrix();
        // The shorter side fills the diameter: radius 34 and a 200x100 image give scale 0.68, so
        // 136x68, centred on the circle, with the longer side cut off.
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - drawImage.getWidth() * scale / 2, cy - drawImage.getHeight() * scale / 2);
        // The shader is rebuilt on every draw, so a new image or size needs only an invalidate.
        BitmapShader shader = new BitmapShader(drawImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, imagePaint);
        if (isChecked()) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }
}
