/*
 * Wires a ChannelReViewActivity to its layout. bind looks up twelve views by resource id, casts
 * each to its declared widget type and stores it in the matching activity field. It also attaches
 * click listeners to three of those views, and all three forward to the activity's onViewClicked.
 * unbind clears the same twelve fields so the activity stops referencing its views. bind can only
 * succeed once the layout holds every id, since each lookup is required.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.LoadingLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class ChannelReViewActivity$$ViewBinder<T extends ChannelReViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, and castView does the same when the widget has another type. A layout change that
    // drops or retypes any of these ids therefore breaks binding at startup instead of leaving a
    // null field.
    View view = finder.findRequiredView(source, R.id.iv_channel_back, "field 'mIvChannelBack'");
    target.mIvChannelBack = ((ImageView) finder.castView(view, R.id.iv_channel_back, "field 'mIvChannelBack'"));
    view = finder.findRequiredView(source, R.id.tv_channel_preview_title, "field 'mTvChannelPreviewTitle'");
    target.mTvChannelPreviewTitle = ((TextView) finder.castView(view, R.id.tv_channel_preview_title, "field 'mTvChannelPreviewTitle'"));
    view = finder.findRequiredView(source, R.id.tv_channel_preview_add, "field 'mTvChannelPreviewAdd' and method 'onViewClicked'");
    target.mTvChannelPreviewAdd = ((TextView) finder.castView(view, R.id.tv_channel_preview_add, "field 'mTvChannelPreviewAdd'"));
    // The debouncing listener ignores a repeat click that arrives before the previous one has
    // finished dispatching, so a quick double tap does not run onViewClicked twice; the clicked
    // view is passed through so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_channel_preview_bar, "field 'mRlChannelPreviewBar'");
    target.mRlChannelPreviewBar = ((RelativeLayout) finder.castView(view, R.id.rl_channel_preview_bar, "field 'mRlChannelPreviewBar'"));
    // Views that get no listener are found and cast in one expression; the reused local view is
    // only kept where a listener follows.
    target.mLoadingView = ((LoadingLayout) finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'"));
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
    target.mRv = ((RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRv'"));
    target.mProgressbar = ((ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'"), R.id.progressbar, "field 'mProgressbar'"));
    target.mIvSuccess = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.ivSuccess, "field 'mIvSuccess'"), R.id.ivSuccess, "field 'mIvSuccess'"));
    target.mTvLoadMore = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'"), R.id.tvLoadMore, "field 'mTvLoadMore'"));
    target.mSwipeToLoadLayout = ((SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'"));
    // The back row and the add icon share the subscribe text's handler; onViewClicked tells the
    // three apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.rl_channel_back, "field 'mRlChannelBack' and method 'onViewClicked'");
    target.mRlChannelBack = ((RelativeLayout) finder.castView(view, R.id.rl_channel_back, "field 'mRlChannelBack'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_channel_review_add, "field 'mIvChannelReviewAdd' and method 'onViewClicked'");
    target.mIvChannelReviewAdd = ((ImageView) finder.castView(view, R.id.iv_channel_review_add, "field 'mIvChannelReviewAdd'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null; a field added to bind without a matching line
   * here would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvChannelBack = null;
    target.mTvChannelPreviewTitle = null;
    target.mTvChannelPreviewAdd = null;
    target.mRlChannelPreviewBar = null;
    target.mLoadingView = null;
    target.mRv = null;
    target.mProgressbar = null;
    target.mIvSuccess = null;
    target.mTvLoadMore = null;
    target.mSwipeToLoadLayout = null;
    target.mRlChannelBack = null;
    target.mIvChannelReviewAdd = null;
  }
}
