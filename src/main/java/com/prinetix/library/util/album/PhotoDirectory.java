package com.prinetix.library.util.album;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder: its name, id, path, cover and items.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String path;
    private String coverPath;
    private final List<Photo> photos = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Adds a video item. Its thumbnail, or the video itself when there is none, becomes the
     * item's path, and the video file its uri. The title is not kept: the info dialog shows the
     * file path.
     */
    public void addVideo(String title, String path, String date, long size, String thumbPath, long duration) {
        String shown = TextUtils.isEmpty(thumbPath) ? path : thumbPath;
        photos.add(new Photo(shown, path, date, size, duration));
    }
}
