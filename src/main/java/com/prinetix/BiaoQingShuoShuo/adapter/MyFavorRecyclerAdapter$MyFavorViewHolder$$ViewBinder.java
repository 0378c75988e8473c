/*
 * Fills and clears the two view fields of MyFavorRecyclerAdapter.MyFavorViewHolder for
 * ButterKnife. bind looks up each id in source with findRequiredView and casts it with castView,
 * and the quoted field name is used in the error if the view is missing or of the wrong type.
 * unbind nulls both fields so the holder no longer references the views.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class MyFavorRecyclerAdapter$MyFavorViewHolder$$ViewBinder<T extends MyFavorRecyclerAdapter.MyFavorViewHolder>
  implements ButterKnife.ViewBinder<T> {

  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pictrue_img, "field \'mPictrueImg\'");

    target.mPictrueImg = (ImageView) finder.castView(view, R.id.pictrue_img, "field \'mPictrueImg\'");

    view = finder.findRequiredView(source, R.id.selectedlayout, "field \'mSelectedlayout\'");

    target.mSelectedlayout = (FrameLayout) finder.castView(view, R.id.selectedlayout, "field \'mSelectedlayout\'");
  }

  public void unbind(T target) {
        target.mPictrueImg = null;
        target.mSelectedlayout = null;
  }
}
