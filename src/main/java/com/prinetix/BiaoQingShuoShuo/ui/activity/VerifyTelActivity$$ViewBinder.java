/*
 * Wires the verify-phone screen's views and click handlers into a VerifyTelActivity instance, and
 * later clears those references. bind looks up each view by id in the given source, casts it to
 * the field's declared widget type and assigns it to the matching field on the target. It attaches
 * a shared click handler to the resend-timer text and the next-step image. unbind nulls the same
 * eight fields so the activity stops holding views after teardown.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

/**
 * Bound to VerifyTelActivity or a subclass, so every assigned field and the onViewClicked call
 * resolve on the target type.
 */
public class VerifyTelActivity$$ViewBinder<T extends VerifyTelActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, so a missing id fails straight away instead of leaving a
     * null field; castView fails the same way if the view's class does not match the field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
        view = finder.findRequiredView(source, R.id.tv_verify_tel_title, "field 'mTvVerifyTelTitle'");
        target.mTvVerifyTelTitle = (TextView) finder.castView(view, R.id.tv_verify_tel_title, "field 'mTvVerifyTelTitle'");
        view = finder.findRequiredView(source, R.id.tv_verify_tel_tel, "field 'mTvVerifyTelTel'");
        target.mTvVerifyTelTel = (TextView) finder.castView(view, R.id.tv_verify_tel_tel, "field 'mTvVerifyTelTel'");
        view = finder.findRequiredView(source, R.id.et_verify_tel_captcha, "field 'mEtVerifyTelCaptcha'");
        target.mEtVerifyTelCaptcha = (EditText) finder.castView(view, R.id.et_verify_tel_captcha, "field 'mEtVerifyTelCaptcha'");
        view = finder.findRequiredView(source, R.id.rl_verify_tel_captcha, "field 'mRlVerifyTelCaptcha'");
        target.mRlVerifyTelCaptcha = (RelativeLayout) finder.castView(view, R.id.rl_verify_tel_captcha, "field 'mRlVerifyTelCaptcha'");
        // The description names both the field and the handler, so a missing view produces a
        // message listing everything that depends on it.
        view = finder.findRequiredView(source, R.id.tv_verify_tel_time, "field 'mTvVerifyTelTime' and method 'onViewClicked'");
        target.mTvVerifyTelTime = (TextView) finder.castView(view, R.id.tv_verify_tel_time, "field 'mTvVerifyTelTime'");
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap on the
        // resend text sends one SMS request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Both clickable views share target.onViewClicked, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.iv_verify_tel_next_step, "field 'mIvVerifyTelNextStep' and method 'onViewClicked'");
        target.mIvVerifyTelNextStep = (ImageView) finder.castView(view, R.id.iv_verify_tel_next_step, "field 'mIvVerifyTelNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_verify_tel_phone_num, "field 'mTvVerifyTelPhoneNum'");
        target.mTvVerifyTelPhoneNum = (TextView) finder.castView(view, R.id.tv_verify_tel_phone_num, "field 'mTvVerifyTelPhoneNum'");
    }

    /**
     * Only field references are cleared; the click listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleLayout = null;
        target.mTvVerifyTelTitle = null;
        target.mTvVerifyTelTel = null;
        target.mEtVerifyTelCaptcha = null;
        target.mRlVerifyTelCaptcha = null;
        target.mTvVerifyTelTime = null;
        target.mIvVerifyTelNextStep = null;
        target.mTvVerifyTelPhoneNum = null;
    }
}
