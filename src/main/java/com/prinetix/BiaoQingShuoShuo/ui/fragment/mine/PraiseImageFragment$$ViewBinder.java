/*
 * ButterKnife binder that assigns the fragment's RecyclerView and SwipeToLoadLayout from the
 * inflated view in bind and clears both fields in unbind. findRequiredView fails with the quoted
 * field name if either id is absent from the layout.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class PraiseImageFragment$$ViewBinder<T extends PraiseImageFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRv = (RecyclerView) finder.castView(finder.findRequiredView(source,
                R.id.swipe_target, "field 'mRv'"), R.id.swipe_target, "field 'mRv'");
        target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source,
                R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout,
                "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields stops the fragment from holding views after they are torn down;
        // its null checks on mRv and mSwipeLayout rely on this.
        target.mRv = null;
        target.mSwipeLayout = null;
    }
}
