package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Written by hand (annotation processing is off): fills the fragment's grid and refresh layout
 * fields from the view by resource id.
 */
public class TopicNotHeadFragment$$ViewBinder<T extends TopicNotHeadFragment>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rv = finder.castView(
            finder.findRequiredView(source, R.id.swipe_target, "field 'rv'"),
            R.id.swipe_target,
            "field 'rv'");
        target.swipeToLoadLayout = finder.castView(
            finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"),
            R.id.swipeToLoadLayout,
            "field 'swipeToLoadLayout'");
    }

    @Override public void unbind(T target) {
        target.rv = null;
        target.swipeToLoadLayout = null;
    }
}
