package com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView;

public interface OnScaleChangeListener {

    /**
     * Called for each pinch zoom step with the step's factor and its focus point in the view.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
