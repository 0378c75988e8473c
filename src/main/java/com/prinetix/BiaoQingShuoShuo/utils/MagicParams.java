package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the files that the camera, preview, DIY and publish jobs write. Working files live in
 * Pictures/表情说说/Camera, album saves in Pictures/表情说说, fonts and the update APK in the app's
 * external files folder. Folders are created on demand; a method returns null when its folder
 * cannot be made. Intermediate steps of an export chain reuse one fixed file per kind; results
 * that are kept or handed on get a name stamped to the millisecond. No name holds a space, since
 * ffmpeg commands are split on spaces.
 */
public class MagicParams {

    private static final String APP_FOLDER = "表情说说";
    private static final String CAMERA_FOLDER = "Camera";

    private MagicParams() {
    }

    /**
     * A file in the Camera folder for the given kind:
     * 1 recorded or trimmed video, 4 crop, 5 resize, 6 watermark, 14 speed (mp4);
     * 7 video and 11 photo screenshot, 8 overlay, 12 photo to publish, 15 palette,
     * 17 logo capture (png); 9 gif; 10 photo (jpg); 13 trimmed video (mp4).
     * Kinds 4, 5, 6, 7, 8, 11, 14, 15 and 17 are fixed working files.
     */
    public static File getCameraFileName(int kind) {
        File dir = getFolder(CAMERA_FOLDER);
        if (dir == null) {
            return null;
        }
        String name;
        switch (kind) {
            case 1:
                name = "video_" + stamp() + ".mp4";
                break;
            case 4:
                name = "crop.mp4";
                break;
            case 5:
                name = "resize.mp4";
                break;
            case 6:
                name = "watermark.mp4";
                break;
            case 7:
                name = "screenshot_video.png";
                break;
            case 8:
                name = "overlay.png";
                break;
            case 9:
                name = "gif_" + stamp() + ".gif";
                break;
            case 10:
                name = "photo_" + stamp() + ".jpg";
                break;
            case 11:
                name = "screenshot_photo.png";
                break;
            case 12:
                name = "publish_" + stamp() + ".png";
                break;
            case 13:
                name = "trim_" + stamp() + ".mp4";
                break;
            case 14:
                name = "speed.mp4";
                break;
            case 15:
                name = "palette.png";
                break;
            case 17:
                name = "logo.png";
                break;
            default:
                name = "file" + kind + "_" + stamp();
                break;
        }
        return new File(dir, name);
    }

    /**
     * The file of the n-th further segment of a recording (the first one is kind 1).
     */
    public static File getCameraFileName4Split(int n) {
        File dir = getFolder(CAMERA_FOLDER);
        return dir == null ? null : new File(dir, "split" + n + "_" + stamp() + ".mp4");
    }

    /**
     * A new file in Pictures/表情说说 for a save to the album: an mp4 video or a png photo.
     */
    public static File getCameraSaveLocalAlbumFile(boolean video) {
        File dir = getFolder(null);
        if (dir == null) {
            return null;
        }
        return new File(dir, video ? "VID_" + stamp() + ".mp4" : "IMG_" + stamp() + ".png");
    }

    /**
     * A new output of the DIY editor in the Camera folder: kind 2 a gif, other kinds a png.
     */
    public static File getFaceOutputFile(int kind) {
        File dir = getFolder(CAMERA_FOLDER);
        if (dir == null) {
            return null;
        }
        return new File(dir, "face" + kind + "_" + stamp() + (kind == 2 ? ".gif" : ".png"));
    }

    /**
     * A new png in the Camera folder for a picture of the sticker layout.
     */
    public static File getBitmapFromStickerLayeroutputFile(int kind) {
        File dir = getFolder(CAMERA_FOLDER);
        return dir == null ? null : new File(dir, "sticker" + kind + "_" + stamp() + ".png");
    }

    /**
     * A new file in the Camera folder for an image scaled down before upload or share. It has no
     * extension, because jpg or png is written into it; readers tell them apart by the header.
     */
    public static File getFile4PublishCompress(int kind) {
        File dir = getFolder(CAMERA_FOLDER);
        return dir == null ? null : new File(dir, "compress" + kind + "_" + stamp());
    }

    /**
     * The current time as yyyyMMddHHmmssSSS, the start of the keys of uploaded files.
     */
    public static String getCurrentTime4Publish() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * fonts/NAME.ttf in the app's external files folder (internal when there is none), or null
     * for an empty name.
     */
    public static File getFontDownloadFile(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        File dir = appFolder(context, "fonts");
        return dir == null ? null : new File(dir, fontName + ".ttf");
    }

    /**
     * download/NAME.apk in the app's external files folder (internal when there is none).
     */
    public static File getApkDownloadFile(Context context, String name) {
        File dir = appFolder(context != null ? context : BaseApplication.getInstance(), "download");
        return dir == null ? null : new File(dir, name + ".apk");
    }

    private static File appFolder(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return mkdirs(new File(base, name));
    }

    /**
     * Pictures/表情说说, or the named folder inside it.
     */
    private static File getFolder(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
        return mkdirs(name == null ? dir : new File(dir, name));
    }

    private static File mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
