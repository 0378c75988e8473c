package com.prinetix.library.util.album;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One album item. A still image or GIF has only a path; a video also has a uri, its file path,
 * while path then holds its thumbnail (or the video itself when it has none). Parcelable so the
 * preview screen gets the list through its intent.
 */
public class Photo implements Parcelable {

    private String path;
    private String uri;
    private String date;
    private long size;
    private long duration;

    public Photo() {
    }

    Photo(String path, String uri, String date, long size, long duration) {
        this.path = path;
        this.uri = uri;
        this.date = date;
        this.size = size;
        this.duration = duration;
    }

    protected Photo(Parcel in) {
        path = in.readString();
        uri = in.readString();
        date = in.readString();
        size = in.readLong();
        duration = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The video file, or null/empty for a still image or GIF.
     */
    public String getUri() {
        return uri;
    }

    /**
     * Video length in milliseconds; 0 for images.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * The media file itself: the video for a video, else the image path.
     */
    public String getFile() {
        return TextUtils.isEmpty(uri) ? path : uri;
    }

    /**
     * Size in bytes as the media store gave it, else the file's length.
     */
    public long getSize() {
        if (size > 0 || getFile() == null) {
            return size;
        }
        return new File(getFile()).length();
    }

    /**
     * Date added as "yyyy年MM月dd日", else the file's last-modified day in that form.
     */
    public String getDate() {
        if (!TextUtils.isEmpty(date) || getFile() == null) {
            return date;
        }
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(new File(getFile()).lastModified()));
    }

    /**
     * "width*height" of the image at path, or "" when it cannot be decoded.
     */
    public String getResolution() {
        if (path == null) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return "";
        }
        return options.outWidth + "*" + options.outHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeString(date);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
