/*
 * Finds the fragment's RecyclerView and SwipeToLoadLayout in the inflated source view, casts them
 * to the declared field types and stores them on the target; unbind clears both fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class MaterialFragment$$ViewBinder<T extends MaterialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.rv = finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'rv'"),
        R.id.swipe_target, "field 'rv'");
    target.mSwipeLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout,
        "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields lets callbacks that arrive after onDestroyView notice that the view is
    // gone.
    target.rv = null;
    target.mSwipeLayout = null;
  }
}
