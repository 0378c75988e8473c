/*
 * Looks up the RecyclerView with id rv in the inflated layout and stores it in the presenter's
 * mRv, throwing if it is missing. unbind sets mRv back to null.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextFontPresenter$$ViewBinder<T extends TextFontPresenter> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
    }

}
