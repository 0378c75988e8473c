/*
 * Binds MyCollectionActivity's back and upload rows and its root layout, and routes clicks on both
 * rows to the activity's single onClick method.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a missing ll_back id reports
        // everything that depends on it.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        // DebouncingOnClickListener drops taps that arrive before the main thread's next pass, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_upload, "field 'llUpload' and method 'onClick'");
        target.llUpload = (LinearLayout) finder.castView(view, R.id.ll_upload, "field 'llUpload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The root layout is bound as a field only, with no listener.
        view = finder.findRequiredView(source, R.id.activity_my_emoji, "field 'activityMyEmoji'");
        target.activityMyEmoji = (RelativeLayout) finder.castView(view, R.id.activity_my_emoji, "field 'activityMyEmoji'");
    }

    /**
     * Clears the three fields; the click listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.llUpload = null;
        target.activityMyEmoji = null;
    }
}
