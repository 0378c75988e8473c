/*
 * Binds the layout's views into a CameraFileActivity's annotated fields and clears them again.
 * bind looks up each required view by its resource id and casts it to the field's type. unbind
 * nulls the same five fields so the activity no longer holds the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class CameraFileActivity$$ViewBinder<T extends CameraFileActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from the layout; pop_tag is stored without a
     * cast because its field is a plain View.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop_tag, "field 'pop_tag'");
        target.pop_tag = view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
        target.tv_album_name = finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
        view = finder.findRequiredView(source, R.id.iv_album_switch, "field 'iv_album_switch'");
        target.iv_album_switch = finder.castView(view, R.id.iv_album_switch, "field 'iv_album_switch'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    }

    @Override
    public void unbind(T target) {
        target.pop_tag = null;
        target.mRv = null;
        target.tv_album_name = null;
        target.iv_album_switch = null;
        target.iv_back = null;
    }
}
