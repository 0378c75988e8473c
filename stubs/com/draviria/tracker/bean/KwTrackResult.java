// Stand-in for the face-tracking SDK's tracking result (com.draviria.tracker). There is no face
// tracker here: every track gives NO_TRACK_RESULT.
package com.draviria.tracker.bean;

/**
 * Stand-in for the faces found in one frame; the only result is that none were found.
 */
public class KwTrackResult {
    public static final KwTrackResult NO_TRACK_RESULT = new KwTrackResult();

    private KwTrackResult() {
    }
}
