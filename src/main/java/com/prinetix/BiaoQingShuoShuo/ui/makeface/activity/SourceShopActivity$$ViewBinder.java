/*
 * Binds SourceShopActivity's new and hot tab buttons, back icon and collection label. Each of the
 * four gets a debounced listener that forwards to the activity's one onClick, which branches on
 * the view id. unbind clears the four fields afterwards.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class SourceShopActivity$$ViewBinder<T extends SourceShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view found here serves both the field and the listener; the id must match the type
        // it is cast to, e.g. rb_new must be a RadioButton.
        view = finder.findRequiredView(source, R.id.rb_new, "field 'rbNew' and method 'onClick'");
        target.rbNew = (RadioButton) finder.castView(view, R.id.rb_new, "field 'rbNew'");
        // Radio button taps go through onClick too, so tab switching follows clicks rather than
        // checked-state changes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_hot, "field 'rbHot' and method 'onClick'");
        target.rbHot = (RadioButton) finder.castView(view, R.id.rb_hot, "field 'rbHot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onClick'");
        target.tvCollection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the anonymous listeners stay on the views and keep their
     * reference to target.
     */
    @Override
    public void unbind(T target) {
        target.rbNew = null;
        target.rbHot = null;
        target.ivBack = null;
        target.tvCollection = null;
    }
}
