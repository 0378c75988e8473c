/*
 * Connects a SetAvatarActivity to its layout by finding the title bar and the pager by id, casting
 * each to its widget type and storing it in the activity's fields. unbind nulls both fields again.
 * No click handlers are set here; the activity registers its own on the title bar.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.HackyViewPager;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class SetAvatarActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.SetAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (TitleBarLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (HackyViewPager) view;
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
    target.mViewPager = null;
  }
}
