package com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView;

import android.view.View;

public interface OnPhotoTapListener {

    /**
     * Called for a tap on the photo itself, with x and y as fractions (0..1) of the photo's shown
     * width and height.
     */
    void onPhotoTap(View view, float x, float y);
}
