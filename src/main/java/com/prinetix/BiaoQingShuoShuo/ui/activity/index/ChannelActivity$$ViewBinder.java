/*
 * Ties ChannelActivity's view fields to its layout and sends clicks to it. bind finds each view by
 * id in source, casts it to the field's type and assigns it. It also gives the edit icon and the
 * search row a click listener that calls onViewClicked. unbind sets the same fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class ChannelActivity$$ViewBinder<T extends ChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each description string names the field that ButterKnife
    // reports when findRequiredView finds no view with that id, or when castView meets a view of
    // another type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_channel_mine, "field 'rvChannelMine'");
    target.rvChannelMine = (RecyclerView) finder.castView(view, R.id.rv_channel_mine, "field 'rvChannelMine'");
    view = finder.findRequiredView(source, R.id.rv_channel_recommend, "field 'rvChannelRecommend'");
    target.rvChannelRecommend = (RecyclerView) finder.castView(view, R.id.rv_channel_recommend, "field 'rvChannelRecommend'");
    view = finder.findRequiredView(source, R.id.rv_search_list, "field 'rvSearchList'");
    target.rvSearchList = (RecyclerView) finder.castView(view, R.id.rv_search_list, "field 'rvSearchList'");
    view = finder.findRequiredView(source, R.id.ll_channel, "field 'llChannel'");
    target.llChannel = (LinearLayout) finder.castView(view, R.id.ll_channel, "field 'llChannel'");
    view = finder.findRequiredView(source, R.id.tv_channel_my_channel, "field 'mTvChannelMyChannel'");
    target.mTvChannelMyChannel = (TextView) finder.castView(view, R.id.tv_channel_my_channel, "field 'mTvChannelMyChannel'");
    // The description names both the field and the method because this one view is assigned and
    // also gets a listener. The listener has to be set before view is reassigned to the next
    // lookup.
    view = finder.findRequiredView(source, R.id.iv_channel_edit, "field 'mIvChannelEdit' and method 'onViewClicked'");
    target.mIvChannelEdit = (ImageView) finder.castView(view, R.id.iv_channel_edit, "field 'mIvChannelEdit'");
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textView2, "field 'mTextView2'");
    target.mTextView2 = (TextView) finder.castView(view, R.id.textView2, "field 'mTextView2'");
    view = finder.findRequiredView(source, R.id.tv_channel_my_channel_tip, "field 'mTvChannelMyChannelTip'");
    target.mTvChannelMyChannelTip = (TextView) finder.castView(view, R.id.tv_channel_my_channel_tip, "field 'mTvChannelMyChannelTip'");
    // The search row shares onViewClicked with the edit icon, and that method tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.rl_channel_search, "field 'mRlChannelSearch' and method 'onViewClicked'");
    target.mRlChannelSearch = (RelativeLayout) finder.castView(view, R.id.rl_channel_search, "field 'mRlChannelSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_channel_recommend, "field 'mLlChannelRecommend'");
    target.mLlChannelRecommend = (LinearLayout) finder.castView(view, R.id.ll_channel_recommend, "field 'mLlChannelRecommend'");
  }

  /**
   * Only the fields are cleared here. The listeners set in bind stay on their views, and code must
   * not read these fields after unbind.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rvChannelMine = null;
    target.rvChannelRecommend = null;
    target.rvSearchList = null;
    target.llChannel = null;
    target.mTvChannelMyChannel = null;
    target.mIvChannelEdit = null;
    target.mTextView2 = null;
    target.mTvChannelMyChannelTip = null;
    target.mRlChannelSearch = null;
    target.mLlChannelRecommend = null;
  }
}
