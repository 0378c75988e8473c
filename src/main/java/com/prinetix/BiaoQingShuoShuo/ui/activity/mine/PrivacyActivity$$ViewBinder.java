/*
 * Wires the privacy screen's views to a PrivacyActivity instance. bind looks up the title bar and
 * six option TextViews in source by resource id and stores each in the target's package-visible
 * field. It also gives each option a debouncing click listener that forwards the tap to
 * target.onClick. unbind clears the same seven fields. bind must run before the target touches any
 * of these fields, and findRequiredView throws when an id is absent from the layout.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

/**
 * The generic bound lets this binder serve PrivacyActivity or any subclass of it.
 */
public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The text passed with each id is used only in the error raised when the view is missing
        // or has the wrong type.
        target.titleBar = (TitleBarLayout) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        // One lookup serves both the field assignment and the listener, so view is reused for each
        // of the six options in turn.
        View view = finder.findRequiredView(source, R.id.tv_work_all, "field 'tvWorkAll' and method 'onClick'");
        target.tvWorkAll = (TextView) finder.castView(view, R.id.tv_work_all, "field 'tvWorkAll'");
        // DebouncingOnClickListener ignores repeat taps that arrive before the main thread
        // re-enables it after the first one, so a fast double tap gives a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same method, and target.onClick tells them apart by
                // v.getId().
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_work_follow, "field 'tvWorkFollow' and method 'onClick'");
        target.tvWorkFollow = (TextView) finder.castView(view, R.id.tv_work_follow, "field 'tvWorkFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_message_all, "field 'tvMessageAll' and method 'onClick'");
        target.tvMessageAll = (TextView) finder.castView(view, R.id.tv_message_all, "field 'tvMessageAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_message_follow, "field 'tvMessageFollow' and method 'onClick'");
        target.tvMessageFollow = (TextView) finder.castView(view, R.id.tv_message_follow, "field 'tvMessageFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_alter_all, "field 'tvAlterAll' and method 'onClick'");
        target.tvAlterAll = (TextView) finder.castView(view, R.id.tv_alter_all, "field 'tvAlterAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_alter_follow, "field 'tvAlterFollow' and method 'onClick'");
        target.tvAlterFollow = (TextView) finder.castView(view, R.id.tv_alter_follow, "field 'tvAlterFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay attached to the views.
        target.titleBar = null;
        target.tvWorkAll = null;
        target.tvWorkFollow = null;
        target.tvMessageAll = null;
        target.tvMessageFollow = null;
        target.tvAlterAll = null;
        target.tvAlterFollow = null;
    }
}
