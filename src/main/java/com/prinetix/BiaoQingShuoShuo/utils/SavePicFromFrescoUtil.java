/*
 * getImageFile maps a url to the file Fresco stored for it, trying the main disk cache and then
 * the small-image cache. savePic for one url copies that file under a new name and returns its
 * path, or "0" on failure. The list form counts the results that are not "0" to choose its toast.
 * Nothing is fetched from the network, so an image Fresco has not yet written to disk cannot be
 * saved.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Saves pictures that Fresco has already downloaded: the file in its disk cache is copied into
 * Pictures/表情说说 and announced to the media scanner.
 */
public class SavePicFromFrescoUtil {

    private SavePicFromFrescoUtil() {
    }

    /**
     * The disk cache file of the image at url, or null when it has not been downloaded.
     */
    public static File getImageFile(String url) {
        // Fresco's pipeline factory must not be read before Fresco is initialized, so this returns
        // null instead; an empty url has no entry to look up.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return null;
        }
        // The key is built the way Fresco's default factory keys encoded images, so it matches
        // what the pipeline stored for this url; no caller context is needed for it.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        if (resource == null) {
            resource = Fresco.getImagePipelineFactory().getSmallImageFileCache().getResource(key);
        }
        // Only a file-backed resource exposes a File; any other resource type is treated as not
        // cached.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * Saves every image and toasts the outcome.
     */
    public static void savePic(Activity activity, List<String> urls) {
        int saved = 0;
        for (String url : urls) {
            // The single-url savePic returns a path on success and "0" on every failure, so
            // anything but "0" counts as saved.
            if (!"0".equals(savePic(activity, url))) {
                saved++;
            }
        }
        // The success toast needs every url saved; an empty list also gets it, since a count of 0
        // equals its size of 0.
        ToastUtil.show(saved == urls.size() ? "已保存到相册" : "保存失败，请等图片加载完成后重试");
    }

    /**
     * Saves one image; returns the saved file's path, or "0" when the image is not cached yet or
     * cannot be copied.
     */
    public static String savePic(Activity activity, String url) {
        File cached = getImageFile(url);
        // Also rejects a cache entry whose file no longer exists or is not a regular file.
        if (cached == null || !cached.isFile()) {
            return "0";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "表情说说");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "0";
        }
        // The extension follows the cached bytes, with jpg used when no type is found.
        String type = ImageUtils.getImageType(cached);
        // The millisecond stamp plus the url's hash keeps names apart when the list loop saves
        // several urls within the same millisecond.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "_" + Math.abs(url.hashCode()) + "." + (TextUtils.isEmpty(type) ? "jpg" : type);
        File target = new File(dir, name);
        if (!copy(cached, target)) {
            return "0";
        }
        // Lets the gallery list the new file; the scan runs in the background and this call does
        // not wait for it.
        MediaScannerConnection.scanFile(activity, new String[]{target.getAbsolutePath()}, null, null);
        return target.getAbsolutePath();
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not; a failed close does not
            // change the result.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
