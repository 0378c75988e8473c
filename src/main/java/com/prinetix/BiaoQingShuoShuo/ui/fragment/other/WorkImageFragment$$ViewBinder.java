/*
 * Binds the two views a WorkImageFragment needs by looking each id up in the source and casting it
 * into the fragment's fields, and sets both fields back to null on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class WorkImageFragment$$ViewBinder<T extends WorkImageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is absent, so binding stops
        // if the layout lacks either view.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.swipe_target, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
        target.mSwipeLayout = null;
    }
}
