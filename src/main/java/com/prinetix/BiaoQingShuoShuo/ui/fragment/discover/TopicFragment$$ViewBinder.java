/*
 * Finds the grid RecyclerView, the SwipeToLoadLayout and the FrameLayout container by id in source
 * and assigns them to the matching TopicFragment fields; unbind sets the same three fields back to
 * null. Each lookup is required, so a layout lacking one of these ids fails at bind time, naming
 * the field.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class TopicFragment$$ViewBinder<T extends TopicFragment>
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
        target.layoutContainer = finder.castView(
            finder.findRequiredView(source, R.id.layout_container, "field 'layoutContainer'"),
            R.id.layout_container,
            "field 'layoutContainer'");
    }

    /**
     * TopicFragment's load-more runnable checks rv for null because of this.
     */
    @Override public void unbind(T target) {
        target.rv = null;
        target.swipeToLoadLayout = null;
        target.layoutContainer = null;
    }
}
