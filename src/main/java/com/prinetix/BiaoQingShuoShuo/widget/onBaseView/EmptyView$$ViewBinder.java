/*
 * Binds EmptyView's three child views by id into its fields, and clears them again on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.widget.onBaseView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.StateButton;

public class EmptyView$$ViewBinder<T extends EmptyView> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, so each of these ids must be
        // in the inflated layout.
        target.mBtnLogin = (StateButton) finder.castView(finder.findRequiredView(source, R.id
                .btn_login, "field 'mBtnLogin'"), R.id.btn_login, "field 'mBtnLogin'");
        target.mIvLogo = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_logo,
                "field 'mIvLogo'"), R.id.iv_logo, "field 'mIvLogo'");
        target.mTvText = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_text,
                "field 'mTvText'"), R.id.tv_text, "field 'mTvText'");
    }


    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references, and any later use of them on target will
        // throw.
        target.mBtnLogin = null;
        target.mIvLogo = null;
        target.mTvText = null;
    }
}
