/*
 * Click listener that hands the position and photo captured at bind time back to
 * PhotoGridAdapter.handleClick, so a click acts on the item as it was bound rather than on a
 * position read at click time.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.view.View;

import com.prinetix.library.util.album.Photo;

final class PhotoClickListener implements View.OnClickListener {
    private final PhotoGridAdapter adapter;
    private final int position;
    private final Photo photo;

    private PhotoClickListener(PhotoGridAdapter adapter, int position, Photo photo) {
        this.adapter = adapter;
        this.position = position;
        this.photo = photo;
    }

    public static View.OnClickListener create(PhotoGridAdapter adapter, int position, Photo photo) {
        return new PhotoClickListener(adapter, position, photo);
    }

    @Override
    public void onClick(View view) {

        adapter.handleClick(position, photo, view);
    }
}
