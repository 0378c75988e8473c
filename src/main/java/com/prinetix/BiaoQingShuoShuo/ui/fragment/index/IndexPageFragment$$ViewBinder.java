/*
 * Connects an IndexPageFragment to its layout for ButterKnife: bind finds the RecyclerView with id
 * swipe_target and the SwipeToLoadLayout with id swipeToLoadLayout in source and stores them in
 * the fragment's fields, and unbind sets both fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class IndexPageFragment$$ViewBinder<T extends IndexPageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the given field, if source has no view with that id.
        target.mRv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'"), R.id.swipe_target, "field 'mRv'");
        target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
        target.mSwipeLayout = null;

    }
}
