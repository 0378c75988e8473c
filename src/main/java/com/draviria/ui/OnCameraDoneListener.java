/*
 * Single-method callback handing a recorded video's url string to its listener.
 */
package com.draviria.ui;

public interface OnCameraDoneListener {
    public void onRecordVideoDone(String url);
}
