package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Finds the sticker under a finger in a sticker layout and drags it. A touch down picks the
 * topmost visible child under the finger (rotation and scale included) as touchedView; moves past
 * the touch slop go to onMoveView, and when that does not handle them the sticker follows the
 * finger.
 */
public class StickerTouchHelper {
    protected View touchedView;
    private final ViewGroup layout;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    /**
     * Called on a touch down that hits no sticker.
     */
    public interface OnEmptyTouchListener {
        void onEmptyTouch();
    }

    public StickerTouchHelper(Context context, ViewGroup layout, ViewConfiguration config) {
        this.layout = layout;
        this.touchSlop = config.getScaledTouchSlop();
    }

    /**
     * A move of the touched view from (lastX, lastY) to (x, y); true when handled here.
     */
    public boolean onMoveView(View touchedView, float lastX, float lastY, float x, float y) {
        return false;
    }

    /**
     * The touched view changed (null: none).
     */
    public void onTargetChanged(View view) {
    }

    public boolean checkDraggable(View view) {
        return true;
    }

    /**
     * The topmost visible child of the layout under the event's first finger, or null.
     */
    public View findTouchedView(MotionEvent event) {
        float[] point = new float[2];
        Matrix inverse = new Matrix();
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            point[0] = event.getX() + layout.getScrollX() - child.getLeft();
            point[1] = event.getY() + layout.getScrollY() - child.getTop();
            if (!child.getMatrix().isIdentity() && child.getMatrix().invert(inverse)) {
                inverse.mapPoints(point);
            }
            if (point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth() && point[1] < child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Handles one event; returns whether a sticker is being touched.
     */
    public boolean handleTouch(MotionEvent event, OnEmptyTouchListener emptyListener) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View view = findTouchedView(event);
                if (view != touchedView) {
                    touchedView = view;
                    onTargetChanged(view);
                }
                if (view == null && emptyListener != null) {
                    emptyListener.onEmptyTouch();
                }
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return touchedView != null;
            case MotionEvent.ACTION_MOVE:
                if (touchedView == null) {
                    return false;
                }
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && checkDraggable(touchedView) && !onMoveView(touchedView, lastX, lastY, x, y)) {
                    touchedView.setTranslationX(touchedView.getTranslationX() + x - lastX);
                    touchedView.setTranslationY(touchedView.getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            default:
                return touchedView != null;
        }
    }
}
