/*
 * Binds TextStylePresenter's RecyclerView field mRv to the required view R.id.rv through
 * ButterKnife's Finder, failing if the id is absent, and clears the field on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextStylePresenter$$ViewBinder<T extends TextStylePresenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
    }
}
