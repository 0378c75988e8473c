/*
 * Wires ForgetPasswordActivity to its layout: each annotated field receives the view with the
 * matching id, cast to the field's type. The next-step button and the two clear buttons each get a
 * click listener that forwards to the activity's onViewClicked. unbind sets every field back to
 * null so the activity keeps no references to the views. The target is final because the anonymous
 * listeners capture it.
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

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local: each lookup overwrites it, and any click listener is attached before the
    // next lookup replaces it.
    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // lacking any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_layout, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_register_title, "field 'mTvRegisterTitle'");
    target.mTvRegisterTitle = finder.castView(view, R.id.tv_register_title, "field 'mTvRegisterTitle'");
    view = finder.findRequiredView(source, R.id.iv_register_tel, "field 'mIvRegisterTel'");
    target.mIvRegisterTel = finder.castView(view, R.id.iv_register_tel, "field 'mIvRegisterTel'");
    view = finder.findRequiredView(source, R.id.et_register_tel, "field 'mEtRegisterTel'");
    target.mEtRegisterTel = finder.castView(view, R.id.et_register_tel, "field 'mEtRegisterTel'");
    view = finder.findRequiredView(source, R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'");
    target.mIvRegisterTelClear = finder.castView(view, R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'");
    view = finder.findRequiredView(source, R.id.rl_register_tel, "field 'mRlRegisterTel'");
    target.mRlRegisterTel = finder.castView(view, R.id.rl_register_tel, "field 'mRlRegisterTel'");
    view = finder.findRequiredView(source, R.id.iv_register_pwd, "field 'mIvRegisterPwd'");
    target.mIvRegisterPwd = finder.castView(view, R.id.iv_register_pwd, "field 'mIvRegisterPwd'");
    view = finder.findRequiredView(source, R.id.et_register_pwd, "field 'mEtRegisterPwd'");
    target.mEtRegisterPwd = finder.castView(view, R.id.et_register_pwd, "field 'mEtRegisterPwd'");
    view = finder.findRequiredView(source, R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'");
    target.mIvRegisterPwdClear = finder.castView(view, R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'");
    view = finder.findRequiredView(source, R.id.rl_register_pwd, "field 'mRlRegisterPwd'");
    target.mRlRegisterPwd = finder.castView(view, R.id.rl_register_pwd, "field 'mRlRegisterPwd'");
    view = finder.findRequiredView(source, R.id.iv_register_next_step, "field 'mIvRegisterNextStep' and method 'onViewClicked'");
    target.mIvRegisterNextStep = finder.castView(view, R.id.iv_register_next_step, "field 'mIvRegisterNextStep'");
    // The debouncing listener filters repeat taps that arrive before the first has been handled,
    // so a quick double tap on next step starts a single account check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tel clear button forwards to the same handler, which tells the three buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear' and method 'onViewClicked'");
    target.mRlRegisterTelClear = finder.castView(view, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear' and method 'onViewClicked'");
    target.mRlRegisterPwdClear = finder.castView(view, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Fields are nulled in the order they were bound; every field set in bind is cleared here.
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
