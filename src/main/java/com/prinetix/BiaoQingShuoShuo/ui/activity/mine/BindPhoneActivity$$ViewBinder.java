/*
 * Binds every view field of BindPhoneActivity from its layout through ButterKnife and attaches
 * click listeners to three of them: the phone clear area, the password clear area and the
 * next-step image. All three listeners forward to the same onViewClicked method, which branches on
 * the view id. Each lookup uses findRequiredView, so a layout missing any listed id fails during
 * binding rather than leaving a null field. unbind nulls each field bound here so the activity no
 * longer holds the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each id that needs both a field and a listener, since the listener
        // must go on the same view that was found.
        View view;
        target.mTitleLayout = finder.castView(finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
        target.mTvRegisterTitle = finder.castView(finder.findRequiredView(source, R.id.tv_register_title, "field 'mTvRegisterTitle'"), R.id.tv_register_title, "field 'mTvRegisterTitle'");
        target.mIvRegisterTel = finder.castView(finder.findRequiredView(source, R.id.iv_register_tel, "field 'mIvRegisterTel'"), R.id.iv_register_tel, "field 'mIvRegisterTel'");
        target.mTv86 = finder.castView(finder.findRequiredView(source, R.id.tv_86, "field 'mTv86'"), R.id.tv_86, "field 'mTv86'");
        // mViewLine is declared as a plain View, so no cast is needed.
        target.mViewLine = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mEtRegisterTel = finder.castView(finder.findRequiredView(source, R.id.et_register_tel, "field 'mEtRegisterTel'"), R.id.et_register_tel, "field 'mEtRegisterTel'");
        target.mIvRegisterTelClear = finder.castView(finder.findRequiredView(source, R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'"), R.id.iv_register_tel_clear, "field 'mIvRegisterTelClear'");

        // The listener goes on this RelativeLayout area rather than on the clear-icon ImageView
        // bound just above.
        view = finder.findRequiredView(source, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear' and method 'onViewClicked'");
        target.mRlRegisterTelClear = finder.castView(view, R.id.rl_register_tel_clear, "field 'mRlRegisterTelClear'");
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which
        // passes the clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mRlRegisterTel = finder.castView(finder.findRequiredView(source, R.id.rl_register_tel, "field 'mRlRegisterTel'"), R.id.rl_register_tel, "field 'mRlRegisterTel'");
        target.mIvRegisterPwd = finder.castView(finder.findRequiredView(source, R.id.iv_register_pwd, "field 'mIvRegisterPwd'"), R.id.iv_register_pwd, "field 'mIvRegisterPwd'");
        target.mEtRegisterPwd = finder.castView(finder.findRequiredView(source, R.id.et_register_pwd, "field 'mEtRegisterPwd'"), R.id.et_register_pwd, "field 'mEtRegisterPwd'");
        target.mIvRegisterPwdClear = finder.castView(finder.findRequiredView(source, R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'"), R.id.iv_register_pwd_clear, "field 'mIvRegisterPwdClear'");

        view = finder.findRequiredView(source, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear' and method 'onViewClicked'");
        target.mRlRegisterPwdClear = finder.castView(view, R.id.rl_register_pwd_clear, "field 'mRlRegisterPwdClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The activity hides this row when the isBindPhone extra is true.
        target.mRlRegisterPwd = finder.castView(finder.findRequiredView(source, R.id.rl_register_pwd, "field 'mRlRegisterPwd'"), R.id.rl_register_pwd, "field 'mRlRegisterPwd'");

        // The next-step image gets both a field, used to toggle its enabled state and background,
        // and a click listener.
        view = finder.findRequiredView(source, R.id.iv_register_next_step, "field 'mIvRegisterNextStep' and method 'onViewClicked'");
        target.mIvRegisterNextStep = finder.castView(view, R.id.iv_register_next_step, "field 'mIvRegisterNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }


    /**
     * Only field references are cleared; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleLayout = null;
        target.mTvRegisterTitle = null;
        target.mIvRegisterTel = null;
        target.mTv86 = null;
        target.mViewLine = null;
        target.mEtRegisterTel = null;
        target.mIvRegisterTelClear = null;
        target.mRlRegisterTelClear = null;
        target.mRlRegisterTel = null;
        target.mIvRegisterPwd = null;
        target.mEtRegisterPwd = null;
        target.mIvRegisterPwdClear = null;
        target.mRlRegisterPwdClear = null;
        target.mRlRegisterPwd = null;
        target.mIvRegisterNextStep = null;
    }
}
