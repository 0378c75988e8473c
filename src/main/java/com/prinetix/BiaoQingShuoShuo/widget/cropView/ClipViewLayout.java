/*
 * Shows a picture under a round window centred in the view, lets the user drag and pinch it, and
 * renders the part behind the window to a square bitmap. setImageSrc decodes the picture
 * down-sampled to about screen size, onSizeChanged sizes the window, and fit sets the starting
 * matrix once both exist, whichever arrives second. Each drag, pinch and fit changes the shared
 * matrix and then calls applyMatrix, which shifts the picture back so its edges stay outside the
 * window before handing the matrix to the ImageView. clip draws the bitmap with that same matrix,
 * offset by the window's corner, so the output matches the screen.
 */
package com.prinetix.BiaoQingShuoShuo.widget.cropView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The avatar crop area: the picture under a circular window in the middle, the rest dimmed. The
 * picture is moved with one finger and zoomed with two, and always covers the window. clip()
 * returns the square of the picture behind the window.
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * Zoom is capped at MAX_ZOOM times minScale, the cover scale, not at MAX_ZOOM times the
     * bitmap's own pixel size.
     */
    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final RectF window = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Scale at which the picture just covers the window; set by fit and used as the lower bound of
     * pinch zoom.
     */
    private float minScale;
    /**
     * True once fit has placed the picture; cleared when the picture or the view size changes so
     * the next fit runs again.
     */
    private boolean fitted;
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the previous event, used to spot a finger being added or lifted; reset to 0
     * when a gesture ends.
     */
    private int lastPointerCount;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the ImageView so the dimmed overlay draws on top of the picture.
        addView(new WindowView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Keeps the resulting scale within minScale..minScale*MAX_ZOOM: with minScale 0.5
                // and current scale 1.8, a factor of 1.2 would give 2.16, but the cap is 2.0, so
                // the factor becomes 2.0/1.8, about 1.11.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** Shows the picture at uri: a content or file uri, or a plain file path. */
    public void setImageSrc(Uri uri) {
        // A null uri or a failed decode leaves bitmap null; fit then does nothing and touches are
        // ignored.
        bitmap = uri == null ? null : decode(uri);
        imageView.setImageBitmap(bitmap);
        fitted = false;
        fit();
    }

    private Bitmap decode(Uri uri) {
        // The longer screen side is the target size for down-sampling.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight; the
            // stream is opened again below because this read consumes it.
            decodeStream(uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving would still leave a side at least
            // maxSide. Example: 4000x3000 with maxSide 1920: 4000/2 = 2000 is at least 1920, so
            // the size becomes 2; 4000/4 = 1000 and 3000/4 = 750 are both below, so it stops and
            // decodes 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= maxSide
                    || options.outHeight / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decodeStream(uri, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
        // A uri with no scheme is read as a file path; anything else goes through the
        // ContentResolver. The stream is closed in finally even if decoding throws.
        InputStream in = uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller view side minus a 30dp margin on each side, but never below half that side:
        // 1080x1920 at density 3 gives 1080 - 180 = 900.
        float side = Math.min(w, h) - 2 * 30 * getResources().getDisplayMetrics().density;
        side = Math.max(side, Math.min(w, h) / 2f);
        window.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Each size change re-fits the picture, dropping the user's pan and zoom.
        fitted = false;
        fit();
    }

    /** Scales the picture to just cover the window, centred on it. */
    private void fit() {
        // fit needs both a bitmap and a laid-out window; setImageSrc and onSizeChanged both call
        // it, so whichever comes second does the work.
        if (fitted || bitmap == null || window.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the window: 2000x1500 into a 900 window gives
        // max(0.45, 0.6) = 0.6, so the picture is 1200x900.
        minScale = Math.max(window.width() / bitmap.getWidth(), window.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(window.centerX() - bitmap.getWidth() * minScale / 2,
                window.centerY() - bitmap.getHeight() * minScale / 2);
        fitted = true;
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix only ever gets uniform scales and translations, so MSCALE_X is the whole
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the window covered (no gap between picture and window edge), then shows the matrix. */
    private void applyMatrix() {
        if (bitmap != null) {
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
            float dx = 0;
            float dy = 0;
            // An edge that has moved inside the window is pulled back to the window's edge.
            // Because scale stays at least minScale, the picture is at least as wide and tall as
            // the window, so on each axis at most one side can need moving.
            if (image.left > window.left) {
                dx = window.left - image.left;
            } else if (image.right < window.right) {
                dx = window.right - image.right;
            }
            if (image.top > window.top) {
                dy = window.top - image.top;
            } else if (image.bottom < window.bottom) {
                dy = window.bottom - image.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        // The ImageView uses ScaleType.MATRIX, so it draws the bitmap through exactly this matrix.
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children so this layout handles all gestures itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        // The detector sees every event first; pinch steps are applied in onScale above.
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        // Dragging follows the centroid of all fingers, so a two-finger pinch also pans.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // a finger coming or going moves the centre point: start again from it
        if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves by the centroid's change since the last event, then applyMatrix restores
            // coverage.
            matrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        }
        return true;
    }

    /** The square of the picture behind the window, at screen resolution. */
    public Bitmap clip() {
        // The output side is the window width in view pixels, at least 1: a 900.4 window gives a
        // 900x900 bitmap.
        int side = Math.max(1, Math.round(window.width()));
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Black shows wherever there is no picture, including the whole result when bitmap is
        // null.
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) {
            // The canvas is translated first and the matrix applied after it, so a bitmap point
            // that the matrix maps to screen (x, y) lands at (x - window.left, y - window.top).
            // The window's corner becomes the output's origin.
            canvas.translate(-window.left, -window.top);
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /** Dims everything but the round window and rings it. */
    private class WindowView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        WindowView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on each draw because the window changes with the view size.
            path.reset();
            // With EVEN_ODD the circle inside the rectangle becomes a hole, so the fill dims only
            // outside it.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(window.centerX(), window.centerY(), window.width() / 2, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            // The white ring is drawn on the same circle as the hole.
            canvas.drawCircle(window.centerX(), window.centerY(), window.width() / 2, paint);
        }
    }
}
