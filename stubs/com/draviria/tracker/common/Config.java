// Stand-in for the face-tracking SDK's global settings (com.draviria.tracker): the tracking mode,
// the debug switch and where the sticker set file lives.
package com.draviria.tracker.common;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the tracker's process-wide settings.
 */
public class Config {
    /** 0 tracks on the GPU, 1 on the CPU (the stand-in tracker finds no face either way). */
    public static int TRACK_MODE = 0;
    /** Turns on timing logs. */
    public static boolean isDebug = false;

    /** The sticker set file (JSON) on external storage. */
    public static String getStickerConfigPath() {
        return new File(Environment.getExternalStorageDirectory(), "kiwi/sticker/config.json").getPath();
    }
}
