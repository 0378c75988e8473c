/*
 * Geometry helpers for tracking coordinates: the angle and distance between two points, and
 * rotation of points and rectangles by quarter turns. createRotation picks an in-place point
 * transform for a Rotation and records the frame size after rotating. RotateResult.rotate then
 * passes that size to the transform, and rotationPoints applies a transform across an array. Two
 * methods map orientation codes 0 to 3 to Rotation values, in opposite directions.
 */
package com.draviria.tracker.utils;

import android.graphics.PointF;
import android.graphics.Rect;

import com.draviria.filter.utils.Rotation;

import java.util.Arrays;

public class FTMathUtils {

    public static float getAngleDegree(PointF pointF1, PointF pointF2) {
        return (float) Math.toDegrees(getAngle(pointF1, pointF2));
    }

    public static float getAngle(PointF pointF1, PointF pointF2) {
        // Result is in radians from -pi to pi, measured from the positive x axis; two equal points
        // give 0.
        return (float) Math.atan2(pointF2.y - pointF1.y, pointF2.x - pointF1.x);
    }

    public static float getDistance(PointF pointF1, PointF pointF2) {
        return (float) Math.sqrt(Math.pow(pointF2.x - pointF1.x, 2) + Math.pow(pointF2.y - pointF1.y, 2));
    }

    /**
     * Each transform below overwrites the given PointF and returns that same object, so a caller
     * that needs the original must copy it first.
     */
    private static class IdentityTransform implements PointTransform {
        @Override
        public PointF transform(PointF point, int width, int height) {
            return point;
        }
    }

    private static class Rotate90Transform implements PointTransform {
        @Override
        public PointF transform(PointF point, int width, int height) {
            float x = point.x;
            // When called through RotateResult, width and height here are the already swapped
            // sizes, so height is the source width.
            point.x = height - point.y;
            point.y = x;
            return point;
        }
    }

    private static class Rotate180Transform implements PointTransform {
        @Override
        public PointF transform(PointF point, int width, int height) {
            // Example: width 100, height 50, point (10, 20) becomes (90, 30).
            point.x = width - point.x;
            point.y = height - point.y;
            return point;
        }
    }

    private static class Rotate270Transform implements PointTransform {
        @Override
        public PointF transform(PointF point, int width, int height) {
            float x = point.x;
            point.x = point.y;
            point.y = width - x;
            return point;
        }
    }

    /**
     * Mutates and returns the same Rect, and width is not read. Example with height 100: left 10,
     * top 20, right 30, bottom 40 becomes 60, 10, 80, 30.
     */
    public static Rect RotateDeg90(Rect rect, int width, int height) {
        int x = rect.left;
        rect.left = height - rect.bottom;
        rect.bottom = rect.right;
        rect.right = height - rect.top;
        rect.top = x;

        return rect;
    }

    /**
     * Mutates in place and does not read height. Example with width 100: (10, 20, 30, 40) becomes
     * (20, 70, 40, 90).
     */
    public static Rect RotateDeg270(Rect rect, int width, int height) {
        int x = rect.left;
        rect.left = rect.top;
        rect.top = width - rect.right;
        rect.right = rect.bottom;
        rect.bottom = width - x;

        return rect;
    }

    public static RotateResult createRotation(Rotation rotation, int width, int height) {
        RotateResult result;
        switch (rotation) {
            case ROTATION_90:
                // Quarter turns store width and height swapped. The default branch covers NORMAL
                // and any other value, with no change.
                result = new RotateResult(new Rotate90Transform(), height, width);
                break;
            case ROTATION_180:
                result = new RotateResult(new Rotate180Transform(), width, height);
                break;
            case ROTATION_270:
                result = new RotateResult(new Rotate270Transform(), height, width);
                break;
            default:
                result = new RotateResult(new IdentityTransform(), width, height);
        }
        return result;
    }

    public static class RotateResult {
        public RotateResult(PointTransform rotate, int newWidth, int newHeight) {
            this.rotate = rotate;
            this.newWidth = newWidth;
            this.newHeight = newHeight;
        }
        public PointTransform rotate;
        public int newWidth;
        public int newHeight;

        /**
         * Modifies the passed point, using the size after rotation.
         */
        public PointF rotate(PointF points) {
            return this.rotate.transform(points, newWidth, newHeight);
        }
    }

    /**
     * Codes outside 1 to 3 yield NORMAL. The method below maps 1 and 3 the other way, so the two
     * turns undo each other.
     */
    public static Rotation getRotationOrientationToFaceUP(int orientation) {
        switch (orientation) {
            case 1:
                return Rotation.ROTATION_90;
            case 2:
                return Rotation.ROTATION_180;
            case 3:
                return Rotation.ROTATION_270;
            case 0:
            default:
                return Rotation.NORMAL;
        }
    }

    public static Rotation getRotationFaceUpToOrientation(int orientation) {
        switch (orientation) {
            case 1:
                return Rotation.ROTATION_270;
            case 2:
                return Rotation.ROTATION_180;
            case 3:
                return Rotation.ROTATION_90;
            case 0:
            default:
                return Rotation.NORMAL;
        }
    }

    public static Rotation getRotationFaceUpToOrientationByDegree(int degree) {
        // Uses the complement of the angle, so degree 90 is looked up as 270.
        return Rotation.fromInt(360 - degree);

    }

    public static PointF[] rotationPoints(PointF[] points, PointTransform transform, int width, int height)
    {
        // Arrays.copyOf copies only references, so the returned array is new but each PointF in
        // the caller's array is transformed in place as well.
        PointF[] _points             = Arrays.copyOf(points, points.length);
        for (PointF xy : _points) {
            transform.transform(xy, width, height);
        }
        return _points;
    }

    interface PointTransform {
        public PointF transform(PointF point, int width, int height);
    }
}
