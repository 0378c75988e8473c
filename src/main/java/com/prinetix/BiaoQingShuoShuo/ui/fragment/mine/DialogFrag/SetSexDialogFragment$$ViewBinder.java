/*
 * Binds SetSexDialogFragment's three option labels by id: male, female and secret. Each is found
 * as a required view, cast to TextView and stored, then given a DebouncingOnClickListener that
 * filters rapid repeat taps and forwards to the fragment's one onClick. There the view id picks
 * the value. unbind nulls the three fields so the fragment keeps no views after its view is
 * destroyed.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class SetSexDialogFragment$$ViewBinder<T extends SetSexDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_male, "field 'mTvMale' and method 'onClick'");
        target.mTvMale = (TextView) finder.castView(view, R.id.tv_male, "field 'mTvMale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_female, "field 'mTvFemale' and method 'onClick'");
        target.mTvFemale = (TextView) finder.castView(view, R.id.tv_female, "field 'mTvFemale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_secret, "field 'mTvSecret' and method 'onClick'");
        target.mTvSecret = (TextView) finder.castView(view, R.id.tv_secret, "field 'mTvSecret'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTvMale = null;
        target.mTvFemale = null;
        target.mTvSecret = null;
    }
}
