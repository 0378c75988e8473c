/*
 * Binds CommentHistoryImageFragment's grid and its swipe container by id. The RecyclerView is the
 * layout's swipe_target inside the SwipeToLoadLayout. Both are required views cast to their field
 * types, and unbind clears them.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class CommentHistoryImageFragment$$ViewBinder<T extends CommentHistoryImageFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
        target.mRv = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    }

    @Override public void unbind(T target) {
        target.mRv = null;
        target.mSwipeLayout = null;
    }
}
