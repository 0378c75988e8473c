package com.prinetix.BiaoQingShuoShuo.utils;

import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the http layer and the publish job.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static File getCacheDir() {
        File dir = BaseApplication.getInstance().getExternalCacheDir();
        return dir != null ? dir : BaseApplication.getInstance().getCacheDir();
    }

    /**
     * A File for the path, or null for an empty path.
     */
    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The length in bytes, or -1 when the path is no file.
     */
    public static long getFileLength(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() ? file.length() : -1;
    }

    /**
     * The file's MD5 as 32 upper-case hex digits, or "" when it cannot be read.
     */
    public static String getFileMD5ToString(String path) {
        File file = getFileByPath(path);
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * {width, height} from a GIF's logical screen descriptor (bytes 6 to 9, little-endian), or
     * {0, 0} when the file is no readable GIF.
     */
    public static int[] getGifFileWidthAndHeight(String path) {
        int[] wh = new int[]{0, 0};
        File file = getFileByPath(path);
        if (file == null || !file.isFile()) {
            return wh;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[10];
            int read = 0;
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n < 0) {
                    return wh;
                }
                read += n;
            }
            if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                wh[0] = (head[6] & 0xFF) | ((head[7] & 0xFF) << 8);
                wh[1] = (head[8] & 0xFF) | ((head[9] & 0xFF) << 8);
            }
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return wh;
    }
}
