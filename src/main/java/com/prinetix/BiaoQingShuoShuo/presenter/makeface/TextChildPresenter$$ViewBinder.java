/*
 * Fills TextChildPresenter.mRv with the view whose id is rv when ButterKnife binds the presenter,
 * and sets it back to null on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextChildPresenter$$ViewBinder<T extends TextChildPresenter> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if no rv is found, naming the field in its message.
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
    }
}
