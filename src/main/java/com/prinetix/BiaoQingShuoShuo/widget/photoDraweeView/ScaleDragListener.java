package com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView;

/**
 * What ScaleDragDetector reports: one-finger drags by (dx, dy), a fling from (startX, startY) with
 * the given velocities (pixels per second, already negated), and pinch zoom steps by scaleFactor
 * around (focusX, focusY) until the pinch ends.
 */
public interface ScaleDragListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
