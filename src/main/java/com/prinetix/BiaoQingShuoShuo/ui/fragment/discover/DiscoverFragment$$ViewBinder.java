package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverFragment$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.discover.DiscoverFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.comTabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = finder.castView(view, R.id.iv_message, "field 'mIvMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_topic, "field 'ivTopic' and method 'onClick'");
    target.ivTopic = finder.castView(view, R.id.iv_topic, "field 'ivTopic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_discover_bar, "field 'mRlDiscoverBar'");
    target.mRlDiscoverBar = finder.castView(view, R.id.rl_discover_bar, "field 'mRlDiscoverBar'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'mIvUnread'");
    target.mIvUnread = finder.castView(view, R.id.iv_unread, "field 'mIvUnread'");
    view = finder.findRequiredView(source, R.id.iv_unread_1, "field 'mIvUnread1'");
    target.mIvUnread1 = finder.castView(view, R.id.iv_unread_1, "field 'mIvUnread1'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mIvMessage = null;
    target.mViewPager = null;
    target.ivTopic = null;
    target.mRlDiscoverBar = null;
    target.mIvUnread = null;
    target.mIvUnread1 = null;
  }
}
