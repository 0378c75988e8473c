/*
 * Wires the views of an AboutUsActivity into its fields and attaches its tap handlers, following
 * ButterKnife's ViewBinder contract. bind looks up each view by resource id in the source, casts
 * it to the field's type and stores it on the target. Six clickable views route taps to
 * target.onClick with the tapped view, while the check-version view calls target.onViewClicked
 * with no argument. unbind clears the same ten fields again, so bind must run before any field is
 * read, and the fields are null after unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

/**
 * The type parameter lets the binder serve AboutUsActivity or any subclass of it.
 */
public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the layout, and castView fails when the found view is not of the field's type, so a
        // layout change surfaces at bind time rather than as a later null.
        target.titleBar = (TitleBarLayout) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.tvVersion = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
        // The same looked-up view is used for both the field and the listener, so the handler sits
        // on exactly the instance stored in tvGrade.
        View view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onClick'");
        target.tvGrade = (TextView) finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
        // DebouncingOnClickListener filters taps that arrive in quick succession before doClick
        // runs, so a fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
        target.tvProtocol = (TextView) finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_manager_rule, "field 'tvManagerRule' and method 'onClick'");
        target.tvManagerRule = (TextView) finder.castView(view, R.id.tv_manager_rule, "field 'tvManagerRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The root layout is bound as a field only and gets no click listener.
        target.activityAboutUs = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.activity_about_us, "field 'activityAboutUs'"), R.id.activity_about_us, "field 'activityAboutUs'");
        view = finder.findRequiredView(source, R.id.fl_sina, "field 'flSina' and method 'onClick'");
        target.flSina = (FrameLayout) finder.castView(view, R.id.fl_sina, "field 'flSina'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_weixin, "field 'flWeixin' and method 'onClick'");
        target.flWeixin = (FrameLayout) finder.castView(view, R.id.fl_weixin, "field 'flWeixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onClick'");
        target.mTvPrivacy = (TextView) finder.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This view is tied to a different method than the others; its handler takes no view
        // argument, so it never passes through onClick's id switch.
        view = finder.findRequiredView(source, R.id.tv_check_new_version, "field 'mTvCheckNewVersion' and method 'onViewClicked'");
        target.mTvCheckNewVersion = (TextView) finder.castView(view, R.id.tv_check_new_version, "field 'mTvCheckNewVersion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the ten field references are reset; the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.tvVersion = null;
        target.tvGrade = null;
        target.tvProtocol = null;
        target.tvManagerRule = null;
        target.activityAboutUs = null;
        target.flSina = null;
        target.flWeixin = null;
        target.mTvPrivacy = null;
        target.mTvCheckNewVersion = null;
    }
}
