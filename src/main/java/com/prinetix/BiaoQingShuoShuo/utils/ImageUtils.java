package com.prinetix.BiaoQingShuoShuo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image file helpers: the type from the header bytes, scaling and saving bitmaps.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * True when the file is an image: a known header, or at least a size the decoder can read.
     */
    public static boolean isImage(String path) {
        if (!TextUtils.isEmpty(getImageType(path))) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static String getImageType(String path) {
        return TextUtils.isEmpty(path) ? "" : getImageType(new File(path));
    }

    /**
     * "jpg", "png", "gif", "bmp" or "webp" from the file's header; "" for anything else or a
     * missing file.
     */
    public static String getImageType(File file) {
        byte[] h = readHead(file, 12);
        if (h == null) {
            return "";
        }
        if ((h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if ((h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return "png";
        }
        if (h[0] == 'G' && h[1] == 'I' && h[2] == 'F') {
            return "gif";
        }
        if (h[0] == 'B' && h[1] == 'M') {
            return "bmp";
        }
        if (h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return "webp";
        }
        return "";
    }

    /**
     * The image type from the header, else "mp4" for an ISO media file, else the lower-case
     * extension of the name ("" when it has none).
     */
    public static String getFileType(String path) {
        String type = getImageType(path);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        byte[] h = readHead(new File(path), 8);
        if (h != null && h[4] == 'f' && h[5] == 't' && h[6] == 'y' && h[7] == 'p') {
            return "mp4";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * The bitmap scaled to newWidth x newHeight; with recycle the source is recycled when a new
     * bitmap was made.
     */
    public static Bitmap compressByScale(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        Bitmap scaled = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        if (recycle && scaled != src && !src.isRecycled()) {
            src.recycle();
        }
        return scaled;
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return save(bitmap, new File(path), format, false);
    }

    /**
     * Writes the bitmap at quality 100, creating the parent folder. Returns false for a null or
     * recycled bitmap or when writing fails. With recycle the bitmap is recycled afterwards.
     */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean ok = false;
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            ok = bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }

    private static byte[] readHead(File file, int count) {
        if (file == null || !file.isFile() || file.length() < count) {
            return null;
        }
        byte[] head = new byte[count];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < count) {
                int n = in.read(head, read, count - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return head;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
