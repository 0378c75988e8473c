/*
 * Connects TopicActivity's layout views to its fields and one click handler, in the form
 * ButterKnife's ViewBinder expects. bind looks up fourteen views by resource id, casts each one to
 * its field's type and stores it on the target. The subscribe icon also gets a click listener that
 * calls target.onViewClicked. unbind clears the same fourteen fields, so the target holds no view
 * references once it is unbound.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;

/**
 * The type parameter lets this binder fill the fields of TopicActivity or of any subclass that
 * inherits them.
 */
public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // source is the object the views are searched in, and finder receives it with each id.
        // findRequiredView throws with the quoted description when an id is missing, so a layout
        // without any one of these ids fails here instead of leaving a null field.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (CommonTabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
        target.civAvatar = (SimpleDraweeView) finder.castView(view, R.id.civ_avatar, "field 'civAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
        target.tvDescribe = (TextView) finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
        target.rlHead = (LinearLayout) finder.castView(view, R.id.rl_head, "field 'rlHead'");
        view = finder.findRequiredView(source, R.id.title_bar_1, "field 'mTitleBar1'");
        target.mTitleBar1 = (TitleBarLayout) finder.castView(view, R.id.title_bar_1, "field 'mTitleBar1'");
        view = finder.findRequiredView(source, R.id.tv_bar, "field 'mTvBar'");
        target.mTvBar = (TextView) finder.castView(view, R.id.tv_bar, "field 'mTvBar'");
        view = finder.findRequiredView(source, R.id.sdv_topic_head_bg, "field 'mSdvTopicHeadBg'");
        target.mSdvTopicHeadBg = (SimpleDraweeView) finder.castView(view, R.id.sdv_topic_head_bg, "field 'mSdvTopicHeadBg'");
        view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'mTvTopicTitle'");
        target.mTvTopicTitle = (TextView) finder.castView(view, R.id.tv_topic_title, "field 'mTvTopicTitle'");
        view = finder.findRequiredView(source, R.id.rl_topic_root, "field 'mRlTopicRoot'");
        target.mRlTopicRoot = (RelativeLayout) finder.castView(view, R.id.rl_topic_root, "field 'mRlTopicRoot'");
        // castView checks the found view against the field's type, so the element with id
        // main_presenter must be a MainPlusPresenter.
        view = finder.findRequiredView(source, R.id.main_presenter, "field 'mMainPresenter'");
        target.mMainPresenter = (MainPlusPresenter) finder.castView(view, R.id.main_presenter, "field 'mMainPresenter'");
        // The description names both the field and the click method, because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.iv_topic_subscribe, "field 'mIvTopicSubscribe' and method 'onViewClicked'");
        target.mIvTopicSubscribe = (ImageView) finder.castView(view, R.id.iv_topic_subscribe, "field 'mIvTopicSubscribe'");
        // The debouncing listener ignores a tap that arrives while an earlier tap is still being
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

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
