/*
 * Assigns LikeFragment's seven bound fields, each looked up by resource id through
 * findRequiredView and cast to the field's type by castView. unbind clears the same seven fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.like;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Written by hand (annotation processing is off): fills the fragment's bar, tabs, edit toggle,
 * pager and login prompt fields from the view by resource id.
 */
public class LikeFragment$$ViewBinder<T extends LikeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each text argument names the field in the error raised when its view is missing or of the
     * wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRlLikeBar = finder.castView(finder.findRequiredView(source, R.id.rl_like_bar, "field 'mRlLikeBar'"), R.id.rl_like_bar, "field 'mRlLikeBar'");
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_like, "field 'mTabLayout'"), R.id.tab_like, "field 'mTabLayout'");
        target.mLlLikeArrange = finder.castView(finder.findRequiredView(source, R.id.ll_like_arrange, "field 'mLlLikeArrange'"), R.id.ll_like_arrange, "field 'mLlLikeArrange'");
        target.mIvLikeArrange = finder.castView(finder.findRequiredView(source, R.id.iv_like_arrange, "field 'mIvLikeArrange'"), R.id.iv_like_arrange, "field 'mIvLikeArrange'");
        target.mTvLikeArrange = finder.castView(finder.findRequiredView(source, R.id.tv_like_arrange, "field 'mTvLikeArrange'"), R.id.tv_like_arrange, "field 'mTvLikeArrange'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.vp_like, "field 'mViewPager'"), R.id.vp_like, "field 'mViewPager'");
        // mEvLikeLogin is the login prompt that LikeFragment shows in place of the pager by
        // switching their visibility.
        target.mEvLikeLogin = finder.castView(finder.findRequiredView(source, R.id.ev_like_login, "field 'mEvLikeLogin'"), R.id.ev_like_login, "field 'mEvLikeLogin'");
    }

    /**
     * Nulling every field lets LikeFragment's login event handler tell, through its mViewPager
     * check, that the view is gone.
     */
    @Override
    public void unbind(T target) {
        target.mRlLikeBar = null;
        target.mTabLayout = null;
        target.mLlLikeArrange = null;
        target.mIvLikeArrange = null;
        target.mTvLikeArrange = null;
        target.mViewPager = null;
        target.mEvLikeLogin = null;
    }
}
