/*
 * Binds the eight view fields of FavorActivity. bind looks up each view in the source by resource
 * id, casts it to the field's declared type and stores it on the target. unbind clears the same
 * fields. findRequiredView fails when an id is not in the inflated layout, and the quoted field
 * name is what its error reports. bind must run after the layout is inflated and before any of
 * these fields is read, and after unbind all of them are null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.flyco.tablayout.CommonTabLayout;

public class FavorActivity$$ViewBinder<T extends FavorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The one view variable is reused for every lookup. castView uses the id and description
        // only to word its error when the found view is not of the field's type.
        View view = finder.findRequiredView(source,R.id.tv_arrange, "field 'tvArrange'");
        target.tvArrange = finder.castView(view,R.id.tv_arrange, "field 'tvArrange'");
        view = finder.findRequiredView(source,R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view,R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source,R.id.tab, "field 'tabs'");
        target.tabs = finder.castView(view,R.id.tab, "field 'tabs'");
        view = finder.findRequiredView(source,R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view,R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source,R.id.rl_favor_bar, "field 'mRlFavorBar'");
        target.mRlFavorBar = finder.castView(view,R.id.rl_favor_bar, "field 'mRlFavorBar'");
        view = finder.findRequiredView(source,R.id.activity_xihuan, "field 'mActivityXihuan'");
        target.mActivityXihuan = finder.castView(view,R.id.activity_xihuan, "field 'mActivityXihuan'");
        view = finder.findRequiredView(source,R.id.iv_favor_arrange, "field 'mIvFavorArrange'");
        target.mIvFavorArrange = finder.castView(view,R.id.iv_favor_arrange, "field 'mIvFavorArrange'");
        view = finder.findRequiredView(source,R.id.ll_favor_arrange, "field 'mLlFavorArrange'");
        target.mLlFavorArrange = finder.castView(view,R.id.ll_favor_arrange, "field 'mLlFavorArrange'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the target no longer holds references to the views.
        target.tvArrange = null;
        target.ivBack = null;
        target.tabs = null;
        target.viewpager = null;
        target.mRlFavorBar = null;
        target.mActivityXihuan = null;
        target.mIvFavorArrange = null;
        target.mLlFavorArrange = null;
    }
}
