/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves. Written from the app's call
 * sites; only the members the app calls.
 */
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * A media folder (bucket), read from a cursor row with MediaStore's bucket_id and
 * bucket_display_name columns; the bucket id "-1" stands for all media.
 */
public class Album {

    private static final String ALBUM_ID_ALL = "-1";

    private final String id;
    private final String displayName;

    Album(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public static Album valueOf(Cursor cursor) {
        return new Album(
                column(cursor, MediaStore.Images.Media.BUCKET_ID),
                column(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    public String getDisplayName(Context context) {
        if (ALBUM_ID_ALL.equals(id)) {
            return "全部";
        }
        return displayName;
    }
}
