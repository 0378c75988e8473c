/*
 * Binds the views of PersonalActivity's layout to its fields in bind and releases them in unbind.
 * Each lookup goes through the finder, which fails with the given field description if the id is
 * absent from the source.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.scroll.ZoomRecyclerView;

public class PersonalActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
		target.rv = (ZoomRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
		target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
		view = finder.findRequiredView(source, R.id.more, "field 'more'");
		target.more = (TextView) finder.castView(view, R.id.more, "field 'more'");
		view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
		target.titleBar = (RelativeLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
		// No cast is needed because the background field is a plain View.
		target.background = finder.findRequiredView(source, R.id.background, "field 'background'");
	}

	@Override
	public void unbind(final T target) {
		// Nulling every field drops the target's references to the views, so it must not touch
		// them after unbind.
		target.rv = null;
		target.ivBack = null;
		target.more = null;
		target.titleBar = null;
		target.background = null;
	}
}
