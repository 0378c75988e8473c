/*
 * Turns raw touch events into pinch-scale, drag and fling callbacks on a ScaleDragListener.
 * onTouchEvent passes each event first to the platform ScaleGestureDetector, which calls back into
 * onScale and onScaleEnd. It then passes the event to updateActivePointer, which picks the pointer
 * whose coordinates are followed. Finally processMotion compares that pointer with lastTouchX/Y to
 * report drags and, on release, a fling. The active pointer, the last touch point, the dragging
 * flag and the velocity tracker persist between events, and ACTION_DOWN resets them.
 */
package com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    /**
     * Minimum movement, in pixels scaled for the screen density, before a touch counts as a drag.
     */
    private final float touchSlop;
    /**
     * Speed in pixels per second that the faster axis must reach on release for a fling to be
     * reported.
     */
    private final float minFlingVelocity;

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer followed for dragging; it is -1 between gestures, set on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Looked up again for every event, because pointer indexes shift as other fingers go down or
     * up.
     */
    private int activePointerIndex = 0;

    private final ScaleDragListener listener;

    private VelocityTracker velocityTracker;

    private boolean dragging;
    /**
     * Reference point for drag deltas; it advances only while dragging, so before the slop is
     * crossed the distance is measured from the down point.
     */
    float lastTouchX;
    float lastTouchY;

    public ScaleDragDetector(Context context, ScaleDragListener listener) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // NaN or infinite factors are not passed on; returning false makes the detector keep
        // accumulating the span change into its next factor.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return false;
        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    private float getActiveX(MotionEvent ev) {
        // Any exception from the indexed lookup, such as for an index of -1, falls back to the
        // first pointer's coordinate.
        try {
            return MotionEventCompat.getX(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event before drag handling, so pinch and drag state both
        // update from the same event.
        scaleDetector.onTouchEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        updateActivePointer(action,ev);
        processMotion(action,ev);
        return true;
    }

    // Tracks which pointer drives the drag; switches to the other pointer when the active one is lifted
    private void updateActivePointer(final int action, final MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    // With two fingers down, the remaining pointer has index 0 or 1, whichever is
                    // not lifting. Resetting lastTouchX/Y to its position stops the next move from
                    // jumping by the distance between the fingers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    lastTouchX = MotionEventCompat.getX(ev, newPointerIndex);
                    lastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
        }
        // Without an active pointer, id 0 is looked up instead; if that id is absent the index is
        // -1 and getActiveX/getActiveY use their fallback.
        activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
    }

    // Drag detection beyond the touch slop and fling detection on release
    private void processMotion(final int action, final MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!dragging) {
                    // Compares the straight-line distance with the slop. For example, dx 3 and dy
                    // 4 give 5, so with a slop of 5 dragging starts and the first onDrag carries
                    // the whole offset from the down point.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    if (null != velocityTracker) velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getActiveX(ev);
                        lastTouchY = getActiveY(ev);
                        velocityTracker.addMovement(ev);
                        // Units of 1000 make the velocities pixels per second, the unit of
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // The larger axis speed decides; for vX -1200 and vY 50 the check uses
                        // 1200.
                        if ( Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity ) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }

}
