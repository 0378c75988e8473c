package com.draviria.camera.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera1 helpers for the camera screen: opening a camera, choosing the preview size and frame
 * rate, and the rotation that makes the preview stand upright.
 */
public class CameraHelper {

    /** Camera1 needs no context; the screen's is taken and not kept. */
    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** Opens the camera of that id; throws RuntimeException when it is missing or in use. */
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    /**
     * Of the supported preview sizes that cover width x height (either way round, as preview
     * sizes are landscape) with the short side at most maxSide, the smallest; when none covers
     * it, the largest whose short side is at most maxSide; else the first listed. For example,
     * (720, 720, 1080) picks 1280x720 out of 1920x1080, 1280x720 and 640x480.
     */
    public Camera.Size getOptimalPreviewSize(Camera camera, int width, int height, int maxSide) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        int wantLong = Math.max(width, height);
        int wantShort = Math.min(width, height);
        Camera.Size covering = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (shortSide > maxSide) {
                continue;
            }
            if (longSide >= wantLong && shortSide >= wantShort
                    && (covering == null || area(size) < area(covering))) {
                covering = size;
            }
            if (largest == null || area(size) > area(largest)) {
                largest = size;
            }
        }
        if (covering != null) {
            return covering;
        }
        return largest != null ? largest : sizes.get(0);
    }

    private static int area(Camera.Size size) {
        return size.width * size.height;
    }

    /**
     * The supported range (in frames per second x 1000) with the highest top rate, and of those
     * the one reaching lowest, so the preview may slow down in dim light.
     */
    public static int[] getPhotoPreviewFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int[] best = null;
        if (ranges != null) {
            for (int[] range : ranges) {
                int min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
                if (best == null || max > best[1] || (max == best[1] && min < best[0])) {
                    best = new int[]{min, max};
                }
            }
        }
        if (best == null) {
            int[] current = new int[2];
            parameters.getPreviewFpsRange(current);
            best = new int[]{current[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], current[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]};
        }
        return best;
    }

    /**
     * The clockwise rotation for Camera.setDisplayOrientation that shows the camera upright on
     * the activity's display; for the front camera it allows for the mirrored preview.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void getCameraInfo(int cameraId, CameraInfo2 info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }
}
