/*
 * Looks up the image and delete views for a PublishImageAdapter.MyViewHolder by id when its
 * constructor calls ButterKnife.bind, and nulls them on unbind. findRequiredView fails if the
 * inflated item view lacks either id.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.publish;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class PublishImageAdapter$MyViewHolder$$ViewBinder<T extends PublishImageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.iv_image = (ImageView) finder.castView(finder.findRequiredView(obj, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
        t.iv_delete = (ImageView) finder.castView(finder.findRequiredView(obj, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
    }

    @Override
    public void unbind(T t) {
        t.iv_image = null;
        t.iv_delete = null;
    }
}
