package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Written by hand (annotation processing is off): fills the fragment's bar, tab strip and pager
 * fields from the view by resource id.
 */
public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRlFollowBar = finder.castView((View) finder.findRequiredView(source, R.id.rl_follow_bar, "field 'mRlFollowBar'"), R.id.rl_follow_bar, "field 'mRlFollowBar'");
        target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_follow, "field 'mTabLayout'"), R.id.tab_follow, "field 'mTabLayout'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_follow, "field 'mViewPager'"), R.id.vp_follow, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mRlFollowBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
