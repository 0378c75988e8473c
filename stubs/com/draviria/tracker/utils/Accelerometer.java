// Stand-in for the face-tracking SDK's device orientation reader (com.draviria.tracker). Nothing in
// the app starts a sensor, and the stand-in tracker finds no face whatever the direction, so the
// direction stays 0 (upright).
package com.draviria.tracker.utils;

/**
 * Stand-in for the device's direction in quarter turns (0 to 3).
 */
public class Accelerometer {
    private static int direction = 0;

    public static int getDirection() {
        return direction;
    }
}
