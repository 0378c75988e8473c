/*
 * Wires the album preview screen's views into the activity's fields and clears them again: bind
 * looks up each required view by id from the given source and casts it to the field's type, and
 * unbind sets the same five fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

/**
* Generated view binding code for ButterKnife
*/
public class AlbumPreviewActivity$$ViewBinder<T extends AlbumPreviewActivity> implements ButterKnife.ViewBinder<T> {

/**
 * findRequiredView fails with the quoted field description when an id is absent from the layout,
 * so all five ids must exist; bottom_layout is kept as a plain View and skips the cast step.
 */
@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (RelativeLayout) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        target.bottom_layout = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        }

        /**
         * Drops the activity's references to the bound views, in the same order bind assigns them.
         */
        @Override public void unbind(T target) {
        target.mTitleBar = null;
        target.mViewPager = null;
        target.bottom_layout = null;
        target.tv_title = null;
        target.iv_back = null;
        }
        }
