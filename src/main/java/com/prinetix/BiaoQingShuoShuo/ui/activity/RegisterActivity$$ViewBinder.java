/*
 * Binds the register screen's layout views into the fields of a RegisterActivity and later
 * releases them. bind finds each view by resource id in the given source, casts it to the field's
 * declared type and assigns it directly into the target's field, so those fields must stay
 * non-private and in this package. Three of the views also get click listeners that all call the
 * target's single onViewClicked handler. unbind clears the same thirteen fields, so it pairs with
 * an earlier bind once the views are no longer used.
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

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local reference is reused for every lookup. Each pair of statements first finds the
        // view by id and then casts it. The quoted text only names the field, and the handler
        // where there is one, in the error raised if the view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
        target.mTitleBar = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.tv_register_title, "field 'mTvRegisterTitle'");
        target.mTvRegisterTitle = (TextView) finder.castView(view, R.id.tv_register_title, "field 'mTvRegisterTitle'");
        view = finder.findRequiredView(source, R.id.iv_register_tel, "field 'mIvRegisterTel'");
        target.mIvRegisterTel = (ImageView) finder.castView(view, R.id.iv_register_tel, "field 'mIvRegisterTel'");
        view = finder.findRequiredView(source, R.id.et_register_tel, "field 'mEtRegisterTel'");
        target.mEtRegisterTel = (EditText) finder.castView(view, R.id.et_register_tel, "field 'mEtRegisterTel'");
        view = finder.findRequiredView(source, R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'");
        target.mIvRegisterTelClear = (ImageView) finder.castView(view, R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'");
        view = finder.findRequiredView(source, R.id.rl_register_tel, "field 'mRlRegisterTel'");
        target.mRlRegisterTel = (RelativeLayout) finder.castView(view, R.id.rl_register_tel, "field 'mRlRegisterTel'");
        view = finder.findRequiredView(source, R.id.iv_register_pwd, "field 'mIvRegisterPwd'");
        target.mIvRegisterPwd = (ImageView) finder.castView(view, R.id.iv_register_pwd, "field 'mIvRegisterPwd'");
        view = finder.findRequiredView(source, R.id.et_register_pwd, "field 'mEtRegisterPwd'");
        target.mEtRegisterPwd = (EditText) finder.castView(view, R.id.et_register_pwd, "field 'mEtRegisterPwd'");
        view = finder.findRequiredView(source, R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'");
        target.mIvRegisterPwdClear = (ImageView) finder.castView(view, R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'");
        view = finder.findRequiredView(source, R.id.rl_register_pwd, "field 'mRlRegisterPwd'");
        target.mRlRegisterPwd = (RelativeLayout) finder.castView(view, R.id.rl_register_pwd, "field 'mRlRegisterPwd'");
        // The description also names the click method because this view feeds both a field and the
        // onViewClicked handler. The listener below is set on the same instance that was just
        // stored in the field.
        view = finder.findRequiredView(source, R.id.iv_register_next_step, "field 'mIvRegisterNextStep' and method 'onViewClicked'");
        target.mIvRegisterNextStep = (ImageView) finder.castView(view, R.id.iv_register_next_step, "field 'mIvRegisterNextStep'");
        // DebouncingOnClickListener passes a click on to doClick but drops further clicks that
        // arrive in a quick burst. This helps keep a rapid double tap on the next-step button from
        // starting two account checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both clear buttons route to the same handler as the next-step button, and the target
        // tells the three apart by view id.
        view = finder.findRequiredView(source, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear' and method 'onViewClicked'");
        target.mRlRegisterTelClear = (RelativeLayout) finder.castView(view, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear' and method 'onViewClicked'");
        target.mRlRegisterPwdClear = (RelativeLayout) finder.castView(view, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here. The click listeners set in bind stay
        // attached to the views themselves.
        target.mTitleBar = null;
        target.mTvRegisterTitle = null;
        target.mIvRegisterTel = null;
        target.mEtRegisterTel = null;
        target.mIvRegisterTelClear = null;
        target.mRlRegisterTel = null;
        target.mIvRegisterPwd = null;
        target.mEtRegisterPwd = null;
        target.mIvRegisterPwdClear = null;
        target.mRlRegisterPwd = null;
        target.mIvRegisterNextStep = null;
        target.mRlRegisterTelClear = null;
        target.mRlRegisterPwdClear = null;
    }
}
