package com.draviria.camera.utils.camera;

/**
 * The facts about one camera that the camera screen needs, filled by CameraHelper.getCameraInfo.
 */
public class CameraInfo2 {
    /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    public int facing;
    /** The clockwise angle, 0, 90, 180 or 270, by which the sensor image must turn to stand upright. */
    public int orientation;
}
