package com.prinetix.library.util.common;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Media type checks used by the camera, album, DIY and publish screens: local files are judged
 * by their header bytes, network URLs by the extension of their path.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the file starts with the GIF signature "GIF8".
     */
    public static boolean isGifFile(String path) {
        byte[] head = readHead(path, 4);
        return head != null && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
    }

    /**
     * True for an ISO media file (mp4, mov, 3gp): its first box is "ftyp", bytes 4 to 7.
     */
    public static boolean isMp4File(String path) {
        byte[] head = readHead(path, 8);
        return head != null && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';
    }

    /**
     * True when the URL's path ends with ".gif", ignoring case, query and fragment.
     */
    public static boolean isGifNetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /**
     * The first count bytes of the file, or null when it is missing or shorter.
     */
    private static byte[] readHead(String path, int count) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        byte[] head = new byte[count];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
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
