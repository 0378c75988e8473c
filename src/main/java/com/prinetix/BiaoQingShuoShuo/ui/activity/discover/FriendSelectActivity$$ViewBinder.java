/*
 * Finds the nine views that FriendSelectActivity declares by resource id and stores them in its
 * fields, casting where a field is narrower than View. Four of them also get click listeners that
 * forward to the activity's single onClick, which switches on the view id: the search bar
 * container, the search input, the cancel text and the clear icon. unbind nulls all nine fields
 * but does not remove those listeners.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class FriendSelectActivity$$ViewBinder<T extends FriendSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
    // The description names both the field and the method, because a missing view breaks both.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search' and method 'onClick'");
    // rl_search is declared as a plain View, so it is stored without a cast.
    target.rl_search = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'");
    target.swipe_target = finder.castView(view, R.id.swipe_target, "field 'swipe_target'");
    // This is the root view that the activity later hands to its soft keyboard manager.
    view = finder.findRequiredView(source, R.id.activity_friend_select, "field 'activity_friend_select'");
    target.activity_friend_select = view;
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    // The clear icon shares the activity's onClick, so its case there must stay in step with this
    // binding.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClick'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_rv, "field 'search_rv'");
    target.search_rv = finder.castView(view, R.id.search_rv, "field 'search_rv'");
  }

  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.rl_search = null;
    target.et_search = null;
    target.tv_cancel = null;
    target.swipe_target = null;
    target.activity_friend_select = null;
    target.swipeToLoadLayout = null;
    target.iv_clear = null;
    target.search_rv = null;
  }
}
