/*
 * Implements ButterKnife's view binder for TopicNotHeadActivity. bind looks up five views by id in
 * source, casts them and assigns them to the activity's package-private fields; unbind clears the
 * same fields. bind must run before the activity uses tabs, viewPager, mTitleBar, mMainPresenter
 * or mRlTopicRoot.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.flyco.tablayout.CommonTabLayout;

public class TopicNotHeadActivity$$ViewBinder<T extends TopicNotHeadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view has the wrong type; the quoted field name goes into that error message.
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (CommonTabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.main_presenter, "field 'mMainPresenter'");
        target.mMainPresenter = (MainPlusPresenter) finder.castView(view, R.id.main_presenter, "field 'mMainPresenter'");
        view = finder.findRequiredView(source, R.id.rl_topic_root, "field 'mRlTopicRoot'");
        target.mRlTopicRoot = (RelativeLayout) finder.castView(view, R.id.rl_topic_root, "field 'mRlTopicRoot'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the five fields bind set, so the activity holds no references to the
        // bound views after unbinding.
        target.tabs = null;
        target.viewPager = null;
        target.mTitleBar = null;
        target.mMainPresenter = null;
        target.mRlTopicRoot = null;
    }

}
