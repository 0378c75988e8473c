/*
 * Binds the login layout's views to LoginActivity's fields and routes its clicks. bind looks up
 * each required view by resource id in source, casts it to the field's declared type and assigns
 * it to target. Five of those views also get a debouncing listener that forwards the click to
 * target.onViewClicked. unbind nulls every field that bind set, so it belongs after bind. It
 * leaves the listeners attached to the views.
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
 * T is bounded by LoginActivity so bind can write the activity's package-private view fields
 * directly, and the same binder also accepts subclasses of it.
 */
public class LoginActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each description string names the field, and the method where one is bound. A view missing
    // from source, or of the wrong type, therefore fails in findRequiredView or castView with a
    // message pointing at the exact field.
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
    target.mTitleBar = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_login_title, "field 'mTvLoginTitle'");
    target.mTvLoginTitle = (TextView) finder.castView(view, R.id.tv_login_title, "field 'mTvLoginTitle'");
    view = finder.findRequiredView(source, R.id.iv_login_tel, "field 'mIvLoginTel'");
    target.mIvLoginTel = (ImageView) finder.castView(view, R.id.iv_login_tel, "field 'mIvLoginTel'");
    view = finder.findRequiredView(source, R.id.et_login_tel, "field 'mEtLoginTel'");
    target.mEtLoginTel = (EditText) finder.castView(view, R.id.et_login_tel, "field 'mEtLoginTel'");
    view = finder.findRequiredView(source, R.id.iv_login_tel_clear, "field 'mIvLoginTelClear'");
    target.mIvLoginTelClear = (ImageView) finder.castView(view, R.id.iv_login_tel_clear, "field 'mIvLoginTelClear'");
    view = finder.findRequiredView(source, R.id.rl_login_tel, "field 'mRlLoginTel'");
    target.mRlLoginTel = (RelativeLayout) finder.castView(view, R.id.rl_login_tel, "field 'mRlLoginTel'");
    view = finder.findRequiredView(source, R.id.iv_login_pwd, "field 'mIvLoginPwd'");
    target.mIvLoginPwd = (ImageView) finder.castView(view, R.id.iv_login_pwd, "field 'mIvLoginPwd'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    target.mEtLoginPwd = (EditText) finder.castView(view, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    view = finder.findRequiredView(source, R.id.iv_login_pwd_clear, "field 'mIvLoginPwdClear'");
    target.mIvLoginPwdClear = (ImageView) finder.castView(view, R.id.iv_login_pwd_clear, "field 'mIvLoginPwdClear'");
    view = finder.findRequiredView(source, R.id.rl_login_pwd, "field 'mRlLoginPwd'");
    target.mRlLoginPwd = (RelativeLayout) finder.castView(view, R.id.rl_login_pwd, "field 'mRlLoginPwd'");
    // This view serves both a field and the click handler, so the lookup description names both,
    // while castView only needs the field text.
    view = finder.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd' and method 'onViewClicked'");
    target.mTvLoginForgetPwd = (TextView) finder.castView(view, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // accepted click has been re-enabled on the main thread, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged so onViewClicked can dispatch on its id.
        // target is final so the anonymous listener can capture it, and the view holds the
        // activity through this listener.
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_login_forget_register, "field 'mRlLoginForgetRegister'");
    target.mRlLoginForgetRegister = (RelativeLayout) finder.castView(view, R.id.rl_login_forget_register, "field 'mRlLoginForgetRegister'");
    // The login image is made clickable here, but LoginActivity keeps it disabled until both text
    // fields hold text, so this handler only fires after that.
    view = finder.findRequiredView(source, R.id.iv_login_login, "field 'mIvLoginLogin' and method 'onViewClicked'");
    target.mIvLoginLogin = (ImageView) finder.castView(view, R.id.iv_login_login, "field 'mIvLoginLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two clear containers, rather than the clear icons bound earlier, are the click targets,
    // so a tap anywhere in the container clears the field.
    view = finder.findRequiredView(source, R.id.rl_login_tel_clear, "field 'mRlLoginTelClear' and method 'onViewClicked'");
    target.mRlLoginTelClear = (RelativeLayout) finder.castView(view, R.id.rl_login_tel_clear, "field 'mRlLoginTelClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_login_pwd_clear, "field 'mRlLoginPwdClear' and method 'onViewClicked'");
    target.mRlLoginPwdClear = (RelativeLayout) finder.castView(view, R.id.rl_login_pwd_clear, "field 'mRlLoginPwdClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // mTv86 is only looked up and cast; it gets no listener.
    view = finder.findRequiredView(source, R.id.tv_86, "field 'mTv86'");
    target.mTv86 = (TextView) finder.castView(view, R.id.tv_86, "field 'mTv86'");
    view = finder.findRequiredView(source, R.id.iv_login_lrigister, "field 'mIvLoginLrigister' and method 'onViewClicked'");
    target.mIvLoginLrigister = (ImageView) finder.castView(view, R.id.iv_login_lrigister, "field 'mIvLoginLrigister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_login, "field 'mLlLoginLogin'");
    // castView checks against the field's declared RelativeLayout type, so the layout's view with
    // this id must be a RelativeLayout or binding fails here.
    target.mLlLoginLogin = (RelativeLayout) finder.castView(view, R.id.ll_login_login, "field 'mLlLoginLogin'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mTvLoginTitle = null;
    target.mIvLoginTel = null;
    target.mEtLoginTel = null;
    target.mIvLoginTelClear = null;
    target.mRlLoginTel = null;
    target.mIvLoginPwd = null;
    target.mEtLoginPwd = null;
    target.mIvLoginPwdClear = null;
    target.mRlLoginPwd = null;
    target.mTvLoginForgetPwd = null;
    target.mRlLoginForgetRegister = null;
    target.mIvLoginLogin = null;
    target.mRlLoginTelClear = null;
    target.mRlLoginPwdClear = null;
    target.mTv86 = null;
    target.mIvLoginLrigister = null;
    target.mLlLoginLogin = null;
  }
}
