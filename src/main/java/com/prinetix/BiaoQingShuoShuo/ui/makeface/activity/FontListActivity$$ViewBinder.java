/*
 * Binds the ViewPager and RadioGroup fields by view id and routes clicks on the back icon to the
 * target's onClick. The click goes through ButterKnife's debouncing listener, which drops a second
 * click arriving before the previous one has been handled. Unbind clears only the two fields; the
 * click listener stays on the view.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class FontListActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.FontListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rg, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mRadioGroup = null;
  }
}
