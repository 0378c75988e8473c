package com.prinetix.library.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes camera pictures to storage.
 */
public class Image4CameraUtils {

    private Image4CameraUtils() {
    }

    /**
     * Saves the bitmap as a JPEG at quality 100. With isDir, path is a folder and the file is
     * named IMG_yyyyMMdd_HHmmss_SSS.jpg inside it; otherwise path is the file itself. Returns the
     * written path, or null when writing fails.
     */
    public static String saveToFile(String path, boolean isDir, Bitmap bitmap) {
        File file;
        if (isDir) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
            file = new File(dir, name);
        } else {
            file = new File(path);
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeStream(out);
        }
    }
}
