/*
 * Stores PhotoAlbumActivity's RecyclerView and back ImageView in its fields after checking that
 * each id is present and of the right type. No listener is set here, since the activity attaches
 * the back listener itself, and unbind nulls both fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class PhotoAlbumActivity$$ViewBinder<T extends PhotoAlbumActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.mRv = (RecyclerView)finder.castView(finder.findRequiredView(source, R.id.rv, "field \'mRv\'"),
                R.id.rv, "field \'mRv\'");
        target.iv_back = (ImageView)finder.castView(finder.findRequiredView(source, R.id.iv_back,
                "field \'iv_back\'"), R.id.iv_back, "field \'iv_back\'");
    }

    @Override
    public void unbind(T target)
    {
        target.mRv = null;
        target.iv_back = null;
    }
}
