/*
 * Fills the fragment's list and swipe-layout fields from the inflated view by resource id, failing
 * through findRequiredView if either view is absent, and nulls both again on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class SearchAllFragment$$ViewBinder<T extends SearchAllFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.swipeTarget = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'"), R.id.swipe_target, "field 'swipeTarget'");
        target.swipeToLoadLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fragment's null checks on these fields see the views as gone, so
        // delayed callbacks skip them.
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
    }
}
