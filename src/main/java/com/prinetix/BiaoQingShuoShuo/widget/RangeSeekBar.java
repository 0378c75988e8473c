/*
 * Handle values are percentages that xOf and valueOf map to pixels across a track with one handle
 * width kept free at each end. onDraw and pick both read positions from values, so changes made by
 * setValue or moveHandle show up in the next draw and the next touch. pick classifies a gesture
 * once, on down, into dragging, which decides what moves and the release do until up or cancel
 * sets it back to NONE. The VelocityTracker exists only during a strip drag: it is obtained on
 * down, fed on each move, and recycled on release.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Locale;

/**
 * The trim bar laid over a video's thumbnail strip: two handles (index 0 left, 1 right) whose
 * values are percentages of the strip, 0..100, a frame between them, the playback position as a
 * line (setProgress, 0..1) and the length of the chosen part in seconds once the video's length
 * is known (setVideotime, ms).
 * Dragging a handle reports onRange(index, value); pushing it onto the other one reports
 * onRangeReset instead; letting go reports onRangeDragEnd. Dragging between the handles scrolls
 * the strip below: onRangeMove and onScrollBy while moving, onFling with the release velocity
 * and then onFlingEnd.
 */
public class RangeSeekBar extends View {

    public interface RangeListener {
        void onRange(int index, float value);

        void onRangeReset(int index, float value);

        void onRangeDragEnd();

        void onRangeMove(float distance);
    }

    public interface FlingListener {
        void onFling(float velocity);

        void onScrollBy(float distance);

        void onFlingEnd();
    }

    /**
     * NONE and STRIP share the dragging field with the handle indices 0 and 1, so these two must
     * differ from 0 and 1.
     */
    private static final int NONE = -1;
    private static final int STRIP = 2;

    /**
     * Dragging keeps values[0] below values[1], because moveHandle rejects crossing. setValue does
     * not check this order.
     */
    private final float[] values = {0f, 100f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the width of each handle bar in pixels, and also the margin the track leaves on each
     * side.
     */
    private final float handleWidth;
    private final int minFlingVelocity;
    private RangeListener rangeListener;
    private FlingListener flingListener;
    private VelocityTracker velocityTracker;
    private float progress;
    private long videoTime;
    private int dragging = NONE;
    private float lastX;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = 12 * density;
        paint.setTextSize(12 * density);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setListener(RangeListener listener) {
        this.rangeListener = listener;
    }

    public void setOnFlingVeclocity(FlingListener listener) {
        this.flingListener = listener;
    }

    /** The playback position as a fraction of the strip, 0..1. */
    public void setProgress(float progress) {
        if (!Float.isNaN(progress)) {
            // The NaN check is needed because Math.max and Math.min return NaN when given NaN, so
            // clamping alone would store it.
            this.progress = Math.max(0f, Math.min(1f, progress));
            invalidate();
        }
    }

    public void setValue(int index, float value) {
        // Any index other than 0 sets the right handle.
        values[index == 0 ? 0 : 1] = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    public void setVideotime(long videoTime) {
        this.videoTime = videoTime;
        invalidate();
    }

    private float trackWidth() {
        // Example: a 360px view at density 2 has handleWidth 24 and a 312px track.
        return getWidth() - 2 * handleWidth;
    }

    private float xOf(float value) {
        // With the numbers above, value 50 maps to 24 + 156 = 180px.
        return handleWidth + trackWidth() * value / 100f;
    }

    private float valueOf(float x) {
        float width = trackWidth();
        // This is the inverse of xOf, clamped to 0..100. Before layout the width is not positive,
        // and returning 0 avoids dividing by it.
        return width <= 0 ? 0 : Math.max(0f, Math.min(100f, (x - handleWidth) * 100f / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = xOf(values[0]);
        float right = xOf(values[1]);
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFC107"));
        // The left bar lies left of its value's x and the right bar right of it, so the handles
        // never cover the chosen part.
        canvas.drawRect(left - handleWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, right + handleWidth, h, paint);
        // The top and bottom borders are a quarter of the handle width thick.
        float border = handleWidth / 4;
        canvas.drawRect(left, 0, right, border, paint);
        canvas.drawRect(left, h - border, right, h, paint);

        paint.setColor(Color.WHITE);
        // The playback line uses the same track mapping as the handles and does not depend on the
        // handle values.
        float x = handleWidth + trackWidth() * progress;
        canvas.drawRect(x - border / 2, 0, x + border / 2, h, paint);

        if (videoTime > 0) {
            // Example: values 20 and 70 with videoTime 10000ms give 0.5 × 10000 / 1000, shown as
            // "5.0s".
            String seconds = String.format(Locale.US, "%.1fs", (values[1] - values[0]) / 100f * videoTime / 1000f);
            float textWidth = paint.measureText(seconds);
            // The text is centred between the handles, and lowering the baseline by a third of the
            // text size roughly centres it vertically.
            canvas.drawText(seconds, (left + right - textWidth) / 2, h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                dragging = pick(x);
                if (dragging == NONE) {
                    // Returning false on down means this view gets no further events for the
                    // gesture.
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging == STRIP) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == STRIP) {
                    velocityTracker.addMovement(event);
                    float dx = x - lastX;
                    lastX = x;
                    if (rangeListener != null) {
                        rangeListener.onRangeMove(dx);
                    }
                    if (flingListener != null) {
                        // the strip follows the finger: moving left brings later frames in
                        flingListener.onScrollBy(-dx);
                    }
                } else if (dragging != NONE) {
                    moveHandle(dragging, valueOf(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == STRIP) {
                    velocityTracker.addMovement(event);
                    // 1000 makes the velocity come out in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    if (flingListener != null) {
                        // A release slower than the system's minimum fling speed gives no onFling,
                        // but onFlingEnd is still reported.
                        if (Math.abs(velocity) >= minFlingVelocity) {
                            flingListener.onFling(velocity);
                        }
                        flingListener.onFlingEnd();
                    }
                } else if (dragging != NONE && rangeListener != null) {
                    rangeListener.onRangeDragEnd();
                }
                dragging = NONE;
                return true;
            default:
                // Other actions are consumed only while a gesture is in progress.
                return dragging != NONE;
        }
    }

    /** Which part is under x: a handle (0 or 1), the strip between them, or nothing. */
    private int pick(float x) {
        float left = xOf(values[0]);
        float right = xOf(values[1]);
        // Each handle catches touches within 1.5 handle widths of its centre. When both are in
        // reach the nearer one wins, and a tie goes to the left handle.
        float reach = handleWidth * 1.5f;
        float toLeft = Math.abs(x - (left - handleWidth / 2));
        float toRight = Math.abs(x - (right + handleWidth / 2));
        if (toLeft <= reach || toRight <= reach) {
            return toLeft <= toRight ? 0 : 1;
        }
        // A touch counts as the strip only strictly between the handles and outside both reaches.
        if (x > left && x < right) {
            return STRIP;
        }
        return NONE;
    }

    private void moveHandle(int index, float value) {
        // Reaching the other handle's value counts as crossing, so the handles never share a
        // value. A crossing leaves values unchanged and only reports onRangeReset.
        boolean crossing = index == 0 ? value >= values[1] : value <= values[0];
        if (crossing) {
            if (rangeListener != null) {
                rangeListener.onRangeReset(index, value);
            }
        } else {
            values[index] = value;
            if (rangeListener != null) {
                rangeListener.onRange(index, value);
            }
        }
        invalidate();
    }
}
