/*
 * Connects a TextColorPresenter to the views in its inflated layout. bind looks up seven
 * check-mark images, two seek bars and a gradient progress bar by resource id and stores them in
 * the presenter's package-visible fields. It then attaches click listeners to seven row views, and
 * every one of them forwards to the presenter's single onClick. unbind clears only the ten view
 * fields. The ids and field names here must match the @Bind and @OnClick annotations in
 * TextColorPresenter, which expects these fields to be set as soon as ButterKnife.bind returns.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextColorPresenter$$ViewBinder<T extends TextColorPresenter> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not found under source, and the quoted description
        // names the field in that error. castView then casts to the field's declared type, so a
        // layout view of the wrong class fails here rather than at first use.
        view = finder.findRequiredView(source, R.id.iv_gouPickView, "field 'mIvPickCheck'");
        target.mIvPickCheck = finder.castView(view, R.id.iv_gouPickView, "field 'mIvPickCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_blue, "field 'mIvBlueCheck'");
        target.mIvBlueCheck = finder.castView(view, R.id.iv_gou_blue, "field 'mIvBlueCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_green, "field 'mIvGreenCheck'");
        target.mIvGreenCheck = finder.castView(view, R.id.iv_gou_green, "field 'mIvGreenCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_yellow, "field 'mIvYellowCheck'");
        target.mIvYellowCheck = finder.castView(view, R.id.iv_gou_yellow, "field 'mIvYellowCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_red, "field 'mIvRedCheck'");
        target.mIvRedCheck = finder.castView(view, R.id.iv_gou_red, "field 'mIvRedCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_white, "field 'mIvWhiteCheck'");
        target.mIvWhiteCheck = finder.castView(view, R.id.iv_gou_white, "field 'mIvWhiteCheck'");
        view = finder.findRequiredView(source, R.id.iv_gou_black, "field 'mIvBlackCheck'");
        target.mIvBlackCheck = finder.castView(view, R.id.iv_gou_black, "field 'mIvBlackCheck'");
        // The seek bars are only stored here; their change listeners are installed by the
        // presenter itself after binding.
        view = finder.findRequiredView(source, R.id.seekBar_stroke, "field 'mStrokeBar'");
        target.mStrokeBar = finder.castView(view, R.id.seekBar_stroke, "field 'mStrokeBar'");
        view = finder.findRequiredView(source, R.id.seekBar_alpha, "field 'mAlphaBar'");
        target.mAlphaBar = finder.castView(view, R.id.seekBar_alpha, "field 'mAlphaBar'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mGradientProgressBar'");
        target.mGradientProgressBar = finder.castView(view, R.id.progress_bar, "field 'mGradientProgressBar'");
        // All seven rows share one handler, and the presenter tells them apart by view.getId(). An
        // id wired here without a matching case in that switch falls to its default and simply
        // re-marks the previous selection.
        view = finder.findRequiredView(source, R.id.rl_pick, "method 'onClick'");
        // Each row gets its own DebouncingOnClickListener instance. The anonymous class captures
        // the final target so that doClick can call back into the presenter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_blue, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_green, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_yellow, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_red, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_white, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_black, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to the views.
        target.mIvPickCheck = null;
        target.mIvBlueCheck = null;
        target.mIvGreenCheck = null;
        target.mIvYellowCheck = null;
        target.mIvRedCheck = null;
        target.mIvWhiteCheck = null;
        target.mIvBlackCheck = null;
        target.mStrokeBar = null;
        target.mAlphaBar = null;
        target.mGradientProgressBar = null;
    }

}
