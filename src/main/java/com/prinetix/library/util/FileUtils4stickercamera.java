package com.prinetix.library.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the sticker camera: photos go to the system camera folder, DCIM/Camera.
 */
public class FileUtils4stickercamera {

    private static final FileUtils4stickercamera INSTANCE = new FileUtils4stickercamera();

    private FileUtils4stickercamera() {
    }

    public static FileUtils4stickercamera getInst() {
        return INSTANCE;
    }

    /**
     * DCIM/Camera on external storage, created when missing.
     */
    public String getSystemPhotoPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
