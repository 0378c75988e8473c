/*
 * Binds the topic-management screen's views into the TopicsManagerActivity fields and wires its
 * two clickable views, back and create, to the activity's single onClick method. bind looks up
 * each view by id in the given source, casts it to the field's type and assigns it. unbind later
 * sets the same twelve fields back to null. A view added to one method needs adding to the other.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.LoadingLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class TopicsManagerActivity$$ViewBinder<T extends TopicsManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error quoting the description string when the id is
        // absent, so every id here must exist in the inflated layout. The view is kept in a local
        // because it also receives a listener.
        View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener drops clicks that arrive in quick succession and passes the rest
        // to doClick, which forwards to onClick. The activity tells back and create apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are looked up and cast in one expression. castView reports
        // the field description if the view's class does not match the field type.
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        View view2 = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onClick'");
        target.tvCreate = (TextView) finder.castView(view2, R.id.tv_create, "field 'tvCreate'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swipeTarget = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'"), R.id.swipe_target, "field 'swipeTarget'");
        target.swipeToLoadLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.layoutContainer = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.layout_container, "field 'layoutContainer'"), R.id.layout_container, "field 'layoutContainer'");
        target.mRlTopicsManagerBar = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_topics_manager_bar, "field 'mRlTopicsManagerBar'"), R.id.rl_topics_manager_bar, "field 'mRlTopicsManagerBar'");
        target.mLoadingView = (LoadingLayout) finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        target.mProgressbar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'"), R.id.progressbar, "field 'mProgressbar'");
        target.mIvSuccess = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivSuccess, "field 'mIvSuccess'"), R.id.ivSuccess, "field 'mIvSuccess'");
        target.mTvLoadMore = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'"), R.id.tvLoadMore, "field 'mTvLoadMore'");
        target.mActivityTopicsManager = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.activity_topics_manager, "field 'mActivityTopicsManager'"), R.id.activity_topics_manager, "field 'mActivityTopicsManager'");
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvCreate = null;
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.layoutContainer = null;
        target.mRlTopicsManagerBar = null;
        target.mLoadingView = null;
        target.mProgressbar = null;
        target.mIvSuccess = null;
        target.mTvLoadMore = null;
        target.mActivityTopicsManager = null;
    }
}
