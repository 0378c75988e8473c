// Stand-in for the face-tracking SDK's distortion kinds (com.draviria.tracker). The stand-in
// tracker finds no face, so none of them changes a frame; see KwTrackerManager.
package com.draviria.tracker;

/**
 * The face distortions the app offers, and none.
 */
public enum KwFilterType {
    NONE, DISTORTION_ET, DISTORTION_PEAR_FACE, DISTORTION_SLIM_FACE, DISTORTION_FAT_FACE, DISTORTION_STRETCH
}
