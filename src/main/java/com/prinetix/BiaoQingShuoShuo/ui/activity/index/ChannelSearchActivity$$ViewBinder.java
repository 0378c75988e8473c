/*
 * Binds the channel search screen's five views into the activity's fields and routes two of them
 * to its click handler. bind looks up each required view by id in the source, casts it to the
 * field's type and stores it on the target. The clear icon and the right-hand text both forward
 * clicks to the activity's onViewClicked, which tells them apart by view id. unbind nulls the same
 * five fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class ChannelSearchActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.index.ChannelSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the inflated layout; the quoted text
        // only names the field in that error.
        view = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = (EditText) view;
        view = finder.castView(finder.findRequiredView(source, R.id.iv_clear_search, "field 'mIvClearSearch' and method 'onViewClicked'"), R.id.iv_clear_search, "field 'mIvClearSearch'");
        target.mIvClearSearch = (ImageView) view;
        // A debouncing listener ignores further clicks until the current one has been handled, so
        // a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'"), R.id.tv_right, "field 'mTvRight'");
        target.mTvRight = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (LinearLayout) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rl_channel_search, "field 'mRlChannelSearch'"), R.id.rl_channel_search, "field 'mRlChannelSearch'");
        target.mRlChannelSearch = (RecyclerView) view;
    }

    @Override
    public void unbind(T target) {
        // Clears every bound field so the activity no longer holds the views after unbinding.
        target.mEtSearch = null;
        target.mIvClearSearch = null;
        target.mTvRight = null;
        target.mTitleBar = null;
        target.mRlChannelSearch = null;
    }
}
