/*
 * Connects the views of the home screen layout to an IndexFragment and sends their taps back into
 * it. bind looks up each view by resource id inside source, casts it to the type of the matching
 * field and stores it on the target. For the tappable ids it also attaches a debouncing listener
 * that calls target.onClick or target.onViewClicked with the tapped view. unbind sets the same
 * fields back to null, so the fields can only be used between a bind call and the next unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = finder.castView(view, R.id.iv_message, "field 'mIvMessage'");
    // A DebouncingOnClickListener ignores a tap that arrives while an earlier debounced tap is
    // still being handled, so a quick double tap reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager, root layout and tab strip are bound as fields only and receive no click listener.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_index_root, "field 'mLlIndexRoot'");
    target.mLlIndexRoot = finder.castView(view, R.id.ll_index_root, "field 'mLlIndexRoot'");
    view = finder.findRequiredView(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The publish banner views forward to onViewClicked instead of onClick, and that method
    // switches on the same view id.
    view = finder.findRequiredView(source, R.id.publish_icon, "field 'publishIcon' and method 'onViewClicked'");
    target.publishIcon = finder.castView(view, R.id.publish_icon, "field 'publishIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_text, "field 'publishText' and method 'onViewClicked'");
    target.publishText = finder.castView(view, R.id.publish_text, "field 'publishText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_qq, "field 'publishQq' and method 'onViewClicked'");
    target.publishQq = finder.castView(view, R.id.publish_qq, "field 'publishQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_wechat, "field 'publishWechat' and method 'onViewClicked'");
    target.publishWechat = finder.castView(view, R.id.publish_wechat, "field 'publishWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_share_close, "field 'publishShareClose' and method 'onViewClicked'");
    target.publishShareClose = finder.castView(view, R.id.publish_share_close, "field 'publishShareClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.centerLine, "field 'centerLine' and method 'onViewClicked'");
    // centerLine is declared as a plain View, so the found view is stored directly without
    // castView; publish_share_layout below is handled the same way.
    target.centerLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_progress_layout, "field 'publishProgressLayout' and method 'onViewClicked'");
    target.publishProgressLayout = finder.castView(view, R.id.publish_progress_layout, "field 'publishProgressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_progress, "field 'publish_progress'");
    target.publish_progress = finder.castView(view, R.id.publish_progress, "field 'publish_progress'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'mIvUnread'");
    target.mIvUnread = finder.castView(view, R.id.iv_unread, "field 'mIvUnread'");
    view = finder.findRequiredView(source, R.id.iv_unread_1, "field 'mIvUnread1'");
    target.mIvUnread1 = finder.castView(view, R.id.iv_unread_1, "field 'mIvUnread1'");
    view = finder.findRequiredView(source, R.id.publish_error_close, "field 'publish_error_close' and method 'onViewClicked'");
    target.publish_error_close = finder.castView(view, R.id.publish_error_close, "field 'publish_error_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_share_layout, "field 'publish_share_layout'");
    target.publish_share_layout = view;
    // ll_search has no matching field, so only its listener is set; it goes to onClick, which
    // opens the same search screen as iv_search.
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvMessage = null;
    target.mIvAdd = null;
    target.mViewPager = null;
    target.mLlIndexRoot = null;
    target.mSlidingTabLayout = null;
    target.mIvSearch = null;
    target.publishIcon = null;
    target.publishText = null;
    target.publishQq = null;
    target.publishWechat = null;
    target.publishShareClose = null;
    target.centerLine = null;
    target.publishProgressLayout = null;
    target.publish_progress = null;
    target.mIvUnread = null;
    target.mIvUnread1 = null;
    target.publish_error_close = null;
    target.publish_share_layout = null;
  }
}
