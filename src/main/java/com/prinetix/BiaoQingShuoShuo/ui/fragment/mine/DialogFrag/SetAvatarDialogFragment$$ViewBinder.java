/*
 * Fills SetAvatarDialogFragment's two text fields with the views found by id in the inflated
 * layout, and clears them again in unbind. No click listeners are attached here, so taps on those
 * two entries reach no handler set up by this binder.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class SetAvatarDialogFragment$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.SetAvatarDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_cemare, "field 'mTvCemare'"), R.id.tv_cemare, "field 'mTvCemare'");
    target.mTvCemare = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_cemarefile, "field 'mTvCemareFile'"), R.id.tv_cemarefile, "field 'mTvCemareFile'");
    target.mTvCemareFile = (TextView) view;
  }

  @Override public void unbind(T target) {
    target.mTvCemare = null;
    target.mTvCemareFile = null;
  }
}
