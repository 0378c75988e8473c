/*
 * Helpers for cache files: emptying a directory tree, checking whether a path exists, and opening
 * a file in another app through an ACTION_VIEW intent. For that intent, the MIME type is chosen
 * from the file name. The three static methods are independent and share no state.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;
import java.net.URLConnection;

/**
 * @description: 文件相关工具类  缓存文件
 * @ClassName: FileClearUtils
 */

public class FileClearUtils {


    /**
     * Walks the tree depth first and deletes files only, so every subdirectory, and clearPath
     * itself, is left in place, now empty of files. A null or missing path does nothing.
     */
    public static void delFilesFromPath(File clearPath) {
        if (clearPath == null || !clearPath.exists()) {
            return;
        }
        File[] files = clearPath.listFiles();
        // listFiles() returns null for plain files and unreadable directories
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // The boolean from delete is ignored, so a file that cannot be removed stays and
                // the loop moves on.
                files[i].delete();
            } else {
                delFilesFromPath(files[i]);
            }
        }
    }


    public static boolean fileExists(String path) {
        try {
            // new File(null) throws NullPointerException, which the catch turns into false, so a
            // null path counts as not existing.
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 通过全路径打开文件
     */
    public static boolean openFile(Context context, String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        // The standard extension table gives the first guess, which may be null. It is kept only
        // when none of the checks below matches.
        String type = URLConnection.guessContentTypeFromName(filePath);
        String fileName = URLUtil.guessFileName(filePath, null, null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Matching uses contains, and the first hit wins. A name containing both ".gif" and ".png"
        // is typed image/gif, and ".doc" already catches ".docx", which maps to the same type.
        if (fileName.contains(".gif")) {
            type = "image/gif";
        } else if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
            type = "image/jpeg";

        } else if (fileName.contains(".png")) {
            type = "image/png";
        } else if (fileName.contains(".txt")) {
            type = "text/plain";
        } else if (fileName.contains(".mpg") || fileName.contains(".mpeg") || fileName.contains(".mpe")
                || fileName.contains(".mp4") || fileName.contains(".avi")) {
            type = "video/*";
        } else if (fileName.contains(".3gp") || fileName.contains(".3gpp") || fileName.contains(".3g2")) {
            type = "video/*";
        } else if (fileName.contains(".doc") || fileName.contains(".docx")) {
            type = "application/msword";
        } else if (fileName.contains(".pdf")) {
            type = "application/pdf";
        } else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
            type = "application/vnd.ms-powerpoint";
        } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
            type = "application/vnd.ms-excel";
        } else if (fileName.contains(".rtf")) {
            type = "application/rtf";
        } else if (fileName.contains(".apk")) {
            type = "application/vnd.android.package-archive";
        } else if (fileName.contains(".eml")) {
            type = "message/rfc822";
        }
        // Both parts are set in one call because setData and setType each clear the other.
        intent.setDataAndType(uri, type);
        // Checks that some activity can handle the intent before starting it. With no matching
        // viewer the method returns false rather than throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }

    }


}
