package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.a.c_2;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.LoadingLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class ChannelReViewActivity$$ViewBinder<T extends ChannelReViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.a(source, R.id.iv_channel_back, "field 'mIvChannelBack'");
    target.mIvChannelBack = ((ImageView) finder.a(view, R.id.iv_channel_back, "field 'mIvChannelBack'"));
    view = (View) finder.a(source, R.id.tv_channel_preview_title, "field 'mTvChannelPreviewTitle'");
    target.mTvChannelPreviewTitle = ((TextView) finder.a(view, R.id.tv_channel_preview_title, "field 'mTvChannelPreviewTitle'"));
    view = (View) finder.a(source, R.id.tv_channel_preview_add, "field 'mTvChannelPreviewAdd' and method 'onViewClicked'");
    target.mTvChannelPreviewAdd = ((TextView) finder.a(view, R.id.tv_channel_preview_add, "field 'mTvChannelPreviewAdd'"));
    // Every click listener routes to onViewClicked, whose switch on the view id decides the
    // action.
    view.setOnClickListener(new c_2() {
      @Override public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.a(source, R.id.rl_channel_preview_bar, "field 'mRlChannelPreviewBar'");
    target.mRlChannelPreviewBar = ((RelativeLayout) finder.a(view, R.id.rl_channel_preview_bar, "field 'mRlChannelPreviewBar'"));
    target.mLoadingView = ((LoadingLayout) finder.a((View) finder.a(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'"));
    view = (View) finder.a(source, R.id.swipe_target, "field 'mRv'");
    target.mRv = ((RecyclerView) finder.a(view, R.id.swipe_target, "field 'mRv'"));
    target.mProgressbar = ((ProgressBar) finder.a((View) finder.a(source, R.id.progressbar, "field 'mProgressbar'"), R.id.progressbar, "field 'mProgressbar'"));
    target.mIvSuccess = ((ImageView) finder.a((View) finder.a(source, R.id.ivSuccess, "field 'mIvSuccess'"), R.id.ivSuccess, "field 'mIvSuccess'"));
    target.mTvLoadMore = ((TextView) finder.a((View) finder.a(source, R.id.tvLoadMore, "field 'mTvLoadMore'"), R.id.tvLoadMore, "field 'mTvLoadMore'"));
    target.mSwipeToLoadLayout = ((SwipeToLoadLayout) finder.a((View) finder.a(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'"));
    // The back bar also needs a listener because it is one of the ids in the @OnClick list.
    view = (View) finder.a(source, R.id.rl_channel_back, "field 'mRlChannelBack' and method 'onViewClicked'");
    target.mRlChannelBack = ((RelativeLayout) finder.a(view, R.id.rl_channel_back, "field 'mRlChannelBack'"));
    view.setOnClickListener(new c_2() {
      @Override public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.a(source, R.id.iv_channel_review_add, "field 'mIvChannelReviewAdd' and method 'onViewClicked'");
    target.mIvChannelReviewAdd = ((ImageView) finder.a(view, R.id.iv_channel_review_add, "field 'mIvChannelReviewAdd'"));
    view.setOnClickListener(new c_2() {
      @Override public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Every bound field becomes null on unbind. That is why the activity null-checks mRv and
   * mSwipeToLoadLayout in delayed and network callbacks that can arrive later.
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
