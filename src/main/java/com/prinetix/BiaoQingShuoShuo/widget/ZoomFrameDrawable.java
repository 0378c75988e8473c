/*
 * Draws an image at partial alpha inside a thin gray frame, with a zoom handle icon centered on
 * the frame's bottom-right corner. setBounds widens the given rectangle by half the padding on
 * each side, and draw shrinks it back by the same amount. The image and frame therefore land
 * exactly on the rectangle the caller passed, while the handle may extend past it. draw uses the
 * image bitmap, so setIconRes must be called before the first draw.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prinetix.BiaoQingShuoShuo.R;

public class ZoomFrameDrawable extends Drawable {
    private Paint borderPaint;
    /**
     * Padding in dp, converted to pixels on each use; half of it is the gap between the bounds and
     * the frame.
     */
    private int framePadding;
    private Context context;
    /**
     * Package-visible; each draw rewrites it with the handle's last painted position.
     */
    Rect handleRect;
    Bitmap handleBitmap;
    Bitmap image;

    public ZoomFrameDrawable(Context context) {
        framePadding = 50;
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(3f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#d6d6d6"));
        this.context = context;
        handleBitmap = drawableToBitmap(this.context.getResources().getDrawable(R.mipmap.toolview_zoom));
        handleRect = new Rect();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Needs a drawable with a positive intrinsic width and height; an opaque drawable gets the
        // smaller RGB_565 format, and any other gets ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, since a drawable paints only within its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    public int getFrameInset() {
        // Both insets return the full padding in pixels, twice the per-side offset used in draw:
        // 50 dp at density 2 gives 100 px, while draw and setBounds offset each side by 50.
        return dpToPx(context, framePadding);
    }

    public int getCornerInset() {
        return dpToPx(context, framePadding);
    }


    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // With the bounds widened by setBounds, this rectangle equals the one the caller passed: a
        // caller rect of 100,100,300,300 at density 2 becomes bounds 50,50,350,350 and returns to
        // 100,100,300,300 here.
        Rect imageRect = new Rect(left + dpToPx(context, framePadding) / 2, top + dpToPx(context, framePadding) / 2, right - dpToPx(context,
                framePadding) / 2, bottom - dpToPx(context, framePadding) / 2);
        Paint paint = new Paint();// 设置画笔
        paint.setStyle(Paint.Style.STROKE);
        // Alpha 180 of 255 draws the image partly see-through; the stroke style has no effect on
        // bitmaps.
        paint.setAlpha(180);
        canvas.drawBitmap(image, null, imageRect, paint);
        // The four lines trace the image rectangle's edges clockwise, starting from the top-left
        // corner.
        canvas.drawLine(left + dpToPx(context, framePadding) / 2, top + dpToPx(context, framePadding) / 2, right - dpToPx(context, framePadding) /
                2, top + dpToPx(context, framePadding) / 2, borderPaint);
        canvas.drawLine(right - dpToPx(context, framePadding) / 2, top + dpToPx(context, framePadding) / 2, right - dpToPx(context, framePadding) /
                2, bottom - dpToPx(context, framePadding) / 2, borderPaint);
        canvas.drawLine(right - dpToPx(context, framePadding) / 2, bottom - dpToPx(context, framePadding) / 2, left + dpToPx(context, framePadding) /
                2, bottom - dpToPx(context, framePadding) / 2, borderPaint);
        canvas.drawLine(left + dpToPx(context, framePadding) / 2, bottom - dpToPx(context, framePadding) / 2, left + dpToPx(context, framePadding) /
                2, top + dpToPx(context, framePadding) / 2, borderPaint);
        // The handle is centered on the frame's bottom-right corner at its own pixel size, so half
        // of it reaches into the padding area.
        handleRect.left = right - dpToPx(context, framePadding) / 2 - handleBitmap.getWidth() / 2;
        handleRect.right = right - dpToPx(context, framePadding) / 2 + handleBitmap.getWidth() / 2;
        handleRect.top = bottom - dpToPx(context, framePadding) / 2 - handleBitmap.getHeight() / 2;
        handleRect.bottom = bottom - dpToPx(context, framePadding) / 2 + handleBitmap.getHeight() / 2;
        canvas.drawBitmap(handleBitmap, null, handleRect, null);
    }

    public void setIconRes(int iconRes) {
        this.image = drawableToBitmap(this.context.getResources().getDrawable(iconRes));
    }

    @Override
    public void setBounds(Rect bounds) {
        // Growing by half the padding on each side leaves room outside the frame for the part of
        // the handle that overhangs the corner.
        super.setBounds(new Rect(bounds.left - dpToPx(context, framePadding) / 2, bounds.top - dpToPx(context, framePadding) / 2, bounds.right + dpToPx
                (context, framePadding) / 2, bounds.bottom + dpToPx(context, framePadding) / 2));
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim about transparency, which fits an image drawn at partial alpha.
        return PixelFormat.UNKNOWN;
    }

    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds non-negative values to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }
}
