/*
 * Finds the three views that DiscoverPageFragment needs by id in source, casts each one to its
 * field's type and stores it on the target. unbind clears the same fields. Each lookup goes
 * through findRequiredView, so the layout must contain all three ids, and a missing one fails with
 * the quoted field name.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class DiscoverPageFragment$$ViewBinder<T extends DiscoverPageFragment>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRv = finder.castView(
            finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'"),
            R.id.swipe_target,
            "field 'mRv'");
        target.swipeToLoadLayout = finder.castView(
            finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"),
            R.id.swipeToLoadLayout,
            "field 'swipeToLoadLayout'");
        target.mIvDiscoverPlaceholder = finder.castView(
            finder.findRequiredView(source, R.id.iv_discover_placeholder, "field 'mIvDiscoverPlaceholder'"),
            R.id.iv_discover_placeholder,
            "field 'mIvDiscoverPlaceholder'");
    }

    /**
     * After this the fields are null, so code that runs later, such as the fragment's network
     * callbacks, has to null-check them.
     */
    @Override public void unbind(T target) {
        target.mRv = null;
        target.swipeToLoadLayout = null;
        target.mIvDiscoverPlaceholder = null;
    }
}
