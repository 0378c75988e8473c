// Stand-in for the face-tracking SDK's rotation type (com.draviria.filter.utils), as the app's
// FTMathUtils uses it: the four quarter turns and a lookup by degrees.
package com.draviria.filter.utils;

/**
 * A rotation by a quarter turn.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation of the given degrees (any multiple of 90, 360 being NORMAL). */
    public static Rotation fromInt(int degrees) {
        switch (((degrees % 360) + 360) % 360) {
            case 0:
                return NORMAL;
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                throw new IllegalArgumentException(degrees + " is not a multiple of 90 degrees");
        }
    }
}
