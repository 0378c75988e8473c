package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.a.c_2;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;

/**
 * Binds the annotated view fields of TopicActivity to the ids in its layout, and routes the
 * subscribe icon's click to onViewClicked.
 */
public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.a(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarLayout) finder.a(view, R.id.title_bar, "field 'titleBar'");
        view = finder.a(source, R.id.tabs, "field 'tabs'");
        target.tabs = (CommonTabLayout) finder.a(view, R.id.tabs, "field 'tabs'");
        view = finder.a(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.a(view, R.id.viewpager, "field 'viewPager'");
        view = finder.a(source, R.id.civ_avatar, "field 'civAvatar'");
        target.civAvatar = (SimpleDraweeView) finder.a(view, R.id.civ_avatar, "field 'civAvatar'");
        view = finder.a(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.a(view, R.id.tv_name, "field 'tvName'");
        view = finder.a(source, R.id.tv_describe, "field 'tvDescribe'");
        target.tvDescribe = (TextView) finder.a(view, R.id.tv_describe, "field 'tvDescribe'");
        view = finder.a(source, R.id.rl_head, "field 'rlHead'");
        target.rlHead = (LinearLayout) finder.a(view, R.id.rl_head, "field 'rlHead'");
        view = finder.a(source, R.id.title_bar_1, "field 'mTitleBar1'");
        target.mTitleBar1 = (TitleBarLayout) finder.a(view, R.id.title_bar_1, "field 'mTitleBar1'");
        view = finder.a(source, R.id.tv_bar, "field 'mTvBar'");
        target.mTvBar = (TextView) finder.a(view, R.id.tv_bar, "field 'mTvBar'");
        view = finder.a(source, R.id.sdv_topic_head_bg, "field 'mSdvTopicHeadBg'");
        target.mSdvTopicHeadBg = (SimpleDraweeView) finder.a(view, R.id.sdv_topic_head_bg, "field 'mSdvTopicHeadBg'");
        view = finder.a(source, R.id.tv_topic_title, "field 'mTvTopicTitle'");
        target.mTvTopicTitle = (TextView) finder.a(view, R.id.tv_topic_title, "field 'mTvTopicTitle'");
        view = finder.a(source, R.id.rl_topic_root, "field 'mRlTopicRoot'");
        target.mRlTopicRoot = (RelativeLayout) finder.a(view, R.id.rl_topic_root, "field 'mRlTopicRoot'");
        view = finder.a(source, R.id.main_presenter, "field 'mMainPresenter'");
        target.mMainPresenter = (MainPlusPresenter) finder.a(view, R.id.main_presenter, "field 'mMainPresenter'");
        // This id gets both a field and a click handler, so the lookup label names both the field
        // and onViewClicked.
        view = finder.a(source, R.id.iv_topic_subscribe, "field 'mIvTopicSubscribe' and method 'onViewClicked'");
        target.mIvTopicSubscribe = (ImageView) finder.a(view, R.id.iv_topic_subscribe, "field 'mIvTopicSubscribe'");
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Drops every bound view reference; later callbacks that still use these fields, such as late
     * network replies, must check them for null.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.tabs = null;
        target.viewPager = null;
        target.civAvatar = null;
        target.tvName = null;
        target.tvDescribe = null;
        target.rlHead = null;
        target.mTitleBar1 = null;
        target.mTvBar = null;
        target.mSdvTopicHeadBg = null;
        target.mTvTopicTitle = null;
        target.mRlTopicRoot = null;
        target.mMainPresenter = null;
        target.mIvTopicSubscribe = null;
    }
}
