package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;

import java.io.File;
import java.util.List;

/**
 * Measures and clears the app's cache for the settings screen: the internal and external cache
 * folders (image and http caches, downloads in progress) and, as the screen warns, the drafts.
 */
public class CleanMessageUtil {

    private CleanMessageUtil() {
    }

    /**
     * The bytes held in both cache folders, formatted by DateUtils.bytes2kb.
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return DateUtils.bytes2kb(size);
    }

    /**
     * Empties both cache folders and Fresco's caches, then deletes every draft.
     */
    public static void clearAllCache(Context context) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        FileClearUtils.delFilesFromPath(context.getCacheDir());
        FileClearUtils.delFilesFromPath(context.getExternalCacheDir());
        List<DraftEntity> drafts = CommonPrefUtils.getDraft();
        if (drafts != null) {
            for (DraftEntity draft : drafts) {
                CommonPrefUtils.delOneDraft(draft);
            }
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
