/*
 * Displays a Fresco image that can be zoomed and panned through a private matrix, which onDraw
 * applies on top of the hierarchy's fit-centre drawing. Touches go to a ScaleDragDetector, created
 * with this view as its listener, and to a GestureDetector for taps, double taps and long presses.
 * The drag, fling, scale and zoom paths change the matrix and then call checkBounds, which uses
 * getDisplayRect to find where the photo now lies and shifts it back into view. The image's pixel
 * size, learned when Fresco sets the final image, lets getDisplayRect work out the fitted
 * rectangle; until then the whole content area is used.
 */
package com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A zoomable Fresco image for the full-screen preview. The photo is fitted into the view, then
 * pinched (between 1x and 3x), dragged and flung within its bounds; a double tap steps the zoom
 * (1x, 1.75x, 3x); a tap reports onPhotoTap on the photo or onViewTap beside it; a long press
 * goes to the view's OnLongClickListener. While the photo is not zoomed, or is dragged past its
 * edge, a horizontal drag is left to the parent (the ViewPager).
 */
public class PhotoDraweeView extends SimpleDraweeView implements ScaleDragListener {

    /**
     * Scales are relative to the fitted photo: matrix scale 1 is the fit, not the image's own
     * pixels.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    /**
     * Length of the zoomTo animation in milliseconds.
     */
    private static final long ZOOM_DURATION = 200;

    /**
     * Zoom and pan on top of the fit; the identity matrix shows the photo fitted and centred.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale and zoomTo instead of allocating on each call.
     */
    private final float[] values = new float[9];
    private ScaleDragDetector scaleDragDetector;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private Runnable flingRunnable;
    /**
     * Zero until the final image is set; while zero, getDisplayRect uses the whole content area.
     */
    private int imageWidth;
    private int imageHeight;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnScaleChangeListener scaleChangeListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // FIT_CENTER makes the hierarchy draw the photo at the same place getDisplayRect computes.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDragDetector = new ScaleDragDetector(getContext(), this);
        scroller = new OverScroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are tested against the drawn photo, so a tap in the bars beside it goes to
                // the view tap listener. With no photo tap listener set, every tap goes to the
                // view tap listener.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    // Fractions of the drawn photo: a rect from 0 to 1080 wide and a tap at x 540
                    // gives 0.5.
                    photoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Steps through the zoom levels: below 1.75 goes to 1.75, below 3 goes to 3,
                // otherwise back to 1. A scale of 2.0 goes to 3, and 3 goes back to 1.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // performLongClick runs the view's OnLongClickListener.
                performLongClick();
            }
        });
    }

    /** Shows the photo at uri, fitted and not zoomed. */
    public void setPhotoUri(Uri uri) {
        // Clearing the size and matrix makes the new photo start fitted, with taps measured
        // against the whole area until its size is known.
        imageWidth = 0;
        imageHeight = 0;
        matrix.reset();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo info,
                                                Animatable animatable) {
                        if (info != null) {
                            // Once the size is known, getDisplayRect can compute the real fitted
                            // rectangle; the matrix is reset again in case the user zoomed while
                            // the image was loading.
                            imageWidth = info.getWidth();
                            imageHeight = info.getHeight();
                            matrix.reset();
                            invalidate();
                        }
                    }
                })
                .build());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the photo is drawn: fitted into the view (as the hierarchy draws it), then zoomed. */
    private RectF getDisplayRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // View 1080x1920 and image 2000x1000: min(0.54, 1.92) = 0.54, so the photo is drawn
            // 1080x540, centred, with its top at 690.
            float fit = Math.min(width / imageWidth, height / imageHeight);
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            rect.set(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
        }
        // The fitted rectangle is then moved by the zoom and pan.
        matrix.mapRect(rect);
        return rect;
    }

    /** Keeps the photo on screen: centred on an axis where it is smaller than the view, else no gap at an edge. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        // Shorter than the view: centre it. View 1080, photo 540 long starting at 100: (1080 -
        // 540)/2 - 100 = 170, so it moves to start at 270.
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        // Longer than the view: a gap at the start is closed by moving back by -start; a gap at
        // the end is closed by moving forward by size - end.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The matrix is applied before the hierarchy draws, so zoom and pan apply to it; restoring
        // afterwards keeps the matrix out of any later drawing.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // On a new touch any fling stops and the parent is barred from taking the gesture; onDrag
        // gives it back at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelFling();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A pinch may leave the scale as low as 0.5; when the fingers lift, the photo animates
        // back to the fit.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while pinching so panning and scaling do not fight.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkBounds();
        invalidate();
        RectF rect = getDisplayRect();
        // Counts as an edge when the photo is not zoomed, or is dragged right with its left edge
        // already at the view's left, or dragged left with its right edge at the view's right. A
        // mostly horizontal drag there lets the parent intercept, so the ViewPager can page.
        boolean atEdge = getScale() <= MIN_SCALE || (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= getWidth());
        if (atEdge && Math.abs(dx) > Math.abs(dy) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        // The scroller works with scroll offsets into the photo, the negative of its left and top.
        // Photo 2160 wide at left -500 in a 1080 view gives fromX 500, maxX max(500, 1080) = 1080,
        // minX 0.
        int fromX = Math.round(-rect.left);
        int fromY = Math.round(-rect.top);
        int maxX = Math.max(fromX, Math.round(rect.width() - getWidth()));
        int maxY = Math.max(fromY, Math.round(rect.height() - getHeight()));
        int minX = Math.min(fromX, 0);
        int minY = Math.min(fromY, 0);
        cancelFling();
        scroller.fling(fromX, fromY, Math.round(velocityX), Math.round(velocityY), minX, maxX, minY, maxY);
        flingRunnable = new Runnable() {
            private int lastX = Math.round(-rect.left);
            private int lastY = Math.round(-rect.top);

            @Override
            public void run() {
                // The runnable stops reposting once the scroller has finished.
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // The photo moves by the change in scroll offset: a growing offset moves it left
                // or up.
                matrix.postTranslate(lastX - x, lastY - y);
                checkBounds();
                invalidate();
                lastX = x;
                lastY = y;
                // Repeats on each animation frame until the scroller finishes or cancelFling
                // removes it.
                postOnAnimation(this);
            }
        };
        postOnAnimation(flingRunnable);
    }

    private void cancelFling() {
        // Finishing the scroller and removing the callback stops a running fling at once.
        scroller.forceFinished(true);
        if (flingRunnable != null) {
            removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // A step is blocked only when the scale is already at least 3 and zooming in, or at most
        // 0.5 and zooming out. One step can still pass a limit, as 2.9 * 1.1 = 3.19 does;
        // onScaleEnd brings it back.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkBounds();
            invalidate();
            if (scaleChangeListener != null) {
                // The listener hears only the steps that were applied.
                scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
            }
        }
    }

    @Override
    public void onScaleEnd() {
        // After a pinch, a scale below 1 or above 3 animates back into range around the view's
        // centre.
        if (getScale() < MIN_SCALE) {
            zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        } else if (getScale() > MAX_SCALE) {
            zoomTo(MAX_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** Animates the zoom to target around (focusX, focusY). */
    private void zoomTo(final float target, final float focusX, final float focusY) {
        final float from = getScale();
        // The animation is timed by the clock, so a late frame jumps further rather than
        // stretching the zoom.
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Progress from 0 to 1 over ZOOM_DURATION; it stays 1 once the time has passed.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
                // The scale wanted at this moment, divided by the current one: going from 1 to 3,
                // at t 0.5 the wanted scale is 2, so from a current 1.6 the step is 1.25.
                float step = (from + (target - from) * t) / getScale();
                matrix.postScale(step, step, focusX, focusY);
                if (t == 1f) {
                    // The last step's float product misses the target a little; the zoom ends on it.
                    matrix.getValues(values);
                    values[Matrix.MSCALE_X] = target;
                    values[Matrix.MSCALE_Y] = target;
                    matrix.setValues(values);
                }
                // Bounds are checked on every frame so the photo stays in view throughout the
                // zoom.
                checkBounds();
                invalidate();
                // Frames keep coming until t reaches 1.
                if (t < 1f) {
                    postOnAnimation(this);
                }
            }
        });
    }
}
