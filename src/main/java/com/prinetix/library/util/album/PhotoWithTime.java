package com.prinetix.library.util.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The album items of one day, shown as one group with its date.
 */
public class PhotoWithTime {

    private final String time;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoWithTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /**
     * The group's items; add to this list to fill the group.
     */
    public List<Photo> getPhotos() {
        return photos;
    }
}
