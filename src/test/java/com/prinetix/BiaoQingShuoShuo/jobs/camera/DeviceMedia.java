package com.prinetix.BiaoQingShuoShuo.jobs.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media for the tests of the camera and album screens: a media store (one "files"
 * table behind the Files, Images and Video URIs, as on a device), test photos and videos made with
 * the machine's ffmpeg, and the metadata a device's MediaMetadataRetriever reads from them
 * (measured with ffprobe).
 */
public class DeviceMedia extends ContentProvider {

    private static SQLiteDatabase db;

    /**
     * Registers the media store under the "media" authority, on an empty external storage that
     * holds the public folders (Pictures) as on a device. The storage keeps its place from test to
     * test, as FileProvider remembers its roots.
     */
    public static void install() {
        File storage = new File("target/device-storage").getAbsoluteFile();
        deleteAll(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, date_added INTEGER, mime_type TEXT, media_type INTEGER, _size INTEGER,"
                + " width INTEGER, height INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER,"
                + " orientation INTEGER)");
        return true;
    }

    /** The media type a URI of the store stands for (1 images, 3 video), 0 for all files, -1 for none. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.contains("thumbnails")) {
            return -1;
        }
        return segments.contains("images") ? 1 : segments.contains("video") ? 3 : 0;
    }

    /** The rows a URI of the store and a selection stand for. */
    private static String where(Uri uri, String selection) {
        int type = mediaType(uri);
        String where = type < 0 ? "0" : type == 0 ? "1" : "media_type=" + type;
        if (uri.getLastPathSegment().matches("\\d+")) {
            where += " AND _id=" + uri.getLastPathSegment();
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    /** Deletes the rows and, as a device's media store does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Cursor cursor = query(uri, new String[]{"_data"}, selection, args, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Puts a photo or video file into the store, as the media scanner does, added at the given time (s). */
    public static void add(File file, long dateAdded) {
        String name = file.getName();
        boolean video = name.endsWith(".mp4");
        int[] size = probeSize(file);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("date_added", dateAdded);
        values.put("mime_type", video ? "video/mp4" : name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put("media_type", video ? 3 : 1);
        values.put("_size", file.length());
        values.put("width", size[0]);
        values.put("height", size[1]);
        values.put("bucket_id", file.getParent());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("duration", video ? Math.round(probeSeconds(file) * 1000) : 0);
        db.insert("files", null, values);
    }

    /** A folder of the device's public pictures. */
    public static File pictures(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        dir.mkdirs();
        return dir;
    }

    /** Runs the machine's ffmpeg (the tests' way to make media); fails the test when it fails. */
    public static void ffmpeg(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        String output = run(command);
        if (!new File(args[args.length - 1]).exists()) {
            throw new AssertionError("ffmpeg failed: " + command + "\n" + output);
        }
    }

    /** A solid-colour photo of w x h (colour as ffmpeg names it, e.g. "blue"). */
    public static File photo(File file, String colour, int w, int h) {
        ffmpeg("-f", "lavfi", "-i", "color=c=" + colour + ":s=" + w + "x" + h, "-frames:v", "1", file.getAbsolutePath());
        return file;
    }

    /** An H.264 test video of the given length and size, without sound, at 25 fps. */
    public static File video(File file, double seconds, int w, int h) {
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=25", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getAbsolutePath());
        return file;
    }

    /** The length of a media file in seconds, as ffprobe reads it. */
    public static double probeSeconds(File file) {
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getAbsolutePath())).trim());
    }

    /** Width and height of a video, as ffprobe reads them. */
    public static int[] probeSize(File file) {
        String[] wh = run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", file.getAbsolutePath())).trim().split(",");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    /** What a device's MediaMetadataRetriever reads from the video: duration (ms), size, rotation. */
    public static void retrieverKnows(File file) {
        int[] size = probeSize(file);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(probeSeconds(file) * 1000)));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
    }

    private static String run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
    /** The first view of the type under view. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView under view whose text starts with prefix. */
    static View withText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * In the media picker (Matisse) the host has just opened: taps the cell of the grid and
     * confirms, and hands the picker's result to the host.
     */
    public static void pick(Activity host, int cell) {
        Intent picker = shadowOf(host).getNextStartedActivity();
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, picker).setup().get();
        GridView grid = find(matisse.getWindow().getDecorView(), GridView.class);
        AppTestSupport.waitFor("the device's media", () -> grid.getChildCount() > cell);
        grid.getChildAt(cell).performClick();
        withText(matisse.getWindow().getDecorView(), "确定").performClick();
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, shadowOf(matisse).getResultIntent());
    }
}
