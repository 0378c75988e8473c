/*
 * Connects the inflated paint layout to a PaintFragment. bind looks up each required view by
 * resource id and casts it into the matching fragment field. For the back, history, tv_tuya,
 * iv_paint and eight color-row views, bind also installs a debounced click listener that forwards
 * to onEventClick. unbind later nulls every field that bind filled, so bind must run before
 * fragment code reads these fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Generic over T, so a subclass of PaintFragment reuses the same binding; the fields it writes are
 * package-visible in PaintFragment, which is why this class sits in the same package.
 */
public class PaintFragment$$ViewBinder<T extends PaintFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever the finder searches, a view or activity. Each findRequiredView call
     * throws with the quoted description when the id is absent, so a layout missing any of these
     * ids fails here instead of leaving a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each cast it still refers to the same view,
        // which the setOnClickListener calls that follow depend on.
        View view;
        // The six corner views come first; PaintFragment later gathers exactly these six into the
        // list it uses to draw recent colors.
        view = finder.findRequiredView(source, R.id.pc_color1, "field 'mColorOne'");
        target.mColorOne = finder.castView(view, R.id.pc_color1, "field 'mColorOne'");
        view = finder.findRequiredView(source, R.id.pc_color2, "field 'mColorTwo'");
        target.mColorTwo = finder.castView(view, R.id.pc_color2, "field 'mColorTwo'");
        view = finder.findRequiredView(source, R.id.pc_color3, "field 'mColorThree'");
        target.mColorThree = finder.castView(view, R.id.pc_color3, "field 'mColorThree'");
        view = finder.findRequiredView(source, R.id.pc_color4, "field 'mColorFour'");
        target.mColorFour = finder.castView(view, R.id.pc_color4, "field 'mColorFour'");
        view = finder.findRequiredView(source, R.id.pc_color5, "field 'mColorFive'");
        target.mColorFive = finder.castView(view, R.id.pc_color5, "field 'mColorFive'");
        view = finder.findRequiredView(source, R.id.pc_color6, "field 'mColorSix'");
        target.mColorSix = finder.castView(view, R.id.pc_color6, "field 'mColorSix'");
        view = finder.findRequiredView(source, R.id.iv_xise, "field 'iv_xise'");
        target.iv_xise = finder.castView(view, R.id.iv_xise, "field 'iv_xise'");
        // progress_bar is stored as mGradientBar, which the fragment recolors whenever the picker
        // reports a color.
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mGradientBar'");
        target.mGradientBar = finder.castView(view, R.id.progress_bar, "field 'mGradientBar'");
        view = finder.findRequiredView(source, R.id.control_layout, "field 'control_layout'");
        target.control_layout = finder.castView(view, R.id.control_layout, "field 'control_layout'");
        view = finder.findRequiredView(source, R.id.seekBar_alpha, "field 'seekBar_alpha'");
        target.seekBar_alpha = finder.castView(view, R.id.seekBar_alpha, "field 'seekBar_alpha'");
        // pickerView becomes mColorPickerView, whose listener the fragment installs in
        // setupColorPicker.
        view = finder.findRequiredView(source, R.id.pickerView, "field 'mColorPickerView'");
        target.mColorPickerView = finder.castView(view, R.id.pickerView, "field 'mColorPickerView'");
        // The description names both the field and the method, so a missing id reports that the
        // click handler could not be attached either.
        view = finder.findRequiredView(source, R.id.iv_paint, "field 'iv_paint' and method 'onEventClick'");
        target.iv_paint = finder.castView(view, R.id.iv_paint, "field 'iv_paint'");
        // The listener goes on the raw view found above, the same object now stored in iv_paint.
        // DebouncingOnClickListener drops a click that arrives right after another, before its
        // reset runs. Every forwarder calls the single onEventClick, which tells the views apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sb_paint_size, "field 'sbPaintSize'");
        target.sbPaintSize = finder.castView(view, R.id.sb_paint_size, "field 'sbPaintSize'");
        view = finder.findRequiredView(source, R.id.iv_gou1, "field 'ivGou1'");
        target.ivGou1 = finder.castView(view, R.id.iv_gou1, "field 'ivGou1'");
        // Each rlColorN row gets both a field and a click forwarder; the ivGouN image bound just
        // before it is a plain field whose visibility updateGouChecks switches.
        view = finder.findRequiredView(source, R.id.rl_color1, "field 'rlColor1' and method 'onEventClick'");
        target.rlColor1 = finder.castView(view, R.id.rl_color1, "field 'rlColor1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou2, "field 'ivGou2'");
        target.ivGou2 = finder.castView(view, R.id.iv_gou2, "field 'ivGou2'");
        view = finder.findRequiredView(source, R.id.rl_color2, "field 'rlColor2' and method 'onEventClick'");
        target.rlColor2 = finder.castView(view, R.id.rl_color2, "field 'rlColor2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou3, "field 'ivGou3'");
        target.ivGou3 = finder.castView(view, R.id.iv_gou3, "field 'ivGou3'");
        view = finder.findRequiredView(source, R.id.rl_color3, "field 'rlColor3' and method 'onEventClick'");
        target.rlColor3 = finder.castView(view, R.id.rl_color3, "field 'rlColor3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou4, "field 'ivGou4'");
        target.ivGou4 = finder.castView(view, R.id.iv_gou4, "field 'ivGou4'");
        view = finder.findRequiredView(source, R.id.rl_color4, "field 'rlColor4' and method 'onEventClick'");
        target.rlColor4 = finder.castView(view, R.id.rl_color4, "field 'rlColor4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou5, "field 'ivGou5'");
        target.ivGou5 = finder.castView(view, R.id.iv_gou5, "field 'ivGou5'");
        view = finder.findRequiredView(source, R.id.rl_color5, "field 'rlColor5' and method 'onEventClick'");
        target.rlColor5 = finder.castView(view, R.id.rl_color5, "field 'rlColor5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou6, "field 'ivGou6'");
        target.ivGou6 = finder.castView(view, R.id.iv_gou6, "field 'ivGou6'");
        view = finder.findRequiredView(source, R.id.rl_color6, "field 'rlColor6' and method 'onEventClick'");
        target.rlColor6 = finder.castView(view, R.id.rl_color6, "field 'rlColor6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou7, "field 'ivGou7'");
        target.ivGou7 = finder.castView(view, R.id.iv_gou7, "field 'ivGou7'");
        view = finder.findRequiredView(source, R.id.rl_color7, "field 'rlColor7' and method 'onEventClick'");
        target.rlColor7 = finder.castView(view, R.id.rl_color7, "field 'rlColor7'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gou8, "field 'ivGou8'");
        target.ivGou8 = finder.castView(view, R.id.iv_gou8, "field 'ivGou8'");
        // The eighth row's field is named rl_color8, unlike rlColor1 to rlColor7, and its
        // description string follows that name.
        view = finder.findRequiredView(source, R.id.rl_color8, "field 'rl_color8' and method 'onEventClick'");
        target.rl_color8 = finder.castView(view, R.id.rl_color8, "field 'rl_color8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_size, "field 'ivSize'");
        target.ivSize = finder.castView(view, R.id.iv_size, "field 'ivSize'");
        view = finder.findRequiredView(source, R.id.rl_paint_style, "field 'rlPaintStyle'");
        target.rlPaintStyle = finder.castView(view, R.id.rl_paint_style, "field 'rlPaintStyle'");
        view = finder.findRequiredView(source, R.id.rl_paint_setting, "field 'rl_paint_setting'");
        target.rl_paint_setting = finder.castView(view, R.id.rl_paint_setting, "field 'rl_paint_setting'");
        view = finder.findRequiredView(source, R.id.rv_paint_style, "field 'rvPaintStyle'");
        target.rvPaintStyle = finder.castView(view, R.id.rv_paint_style, "field 'rvPaintStyle'");
        view = finder.findRequiredView(source, R.id.rl_color_choose, "field 'rlColorChoose'");
        target.rlColorChoose = finder.castView(view, R.id.rl_color_choose, "field 'rlColorChoose'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onEventClick'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        // mLayoutContainer is the frame that later hosts the history presenter view.
        view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
        target.mLayoutContainer = finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
        view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'onEventClick'");
        target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
        // tv_tuya gets only a click forwarder and no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_tuya, "method 'onEventClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventClick(view);
            }
        });
    }

    /**
     * Clears the fields in the same order bind set them; the click listeners are not removed, only
     * the references are dropped. Fragment code that may run after this has to null-check these
     * fields, as hidePanels does.
     */
    @Override
    public void unbind(T target) {
        target.mColorOne = null;
        target.mColorTwo = null;
        target.mColorThree = null;
        target.mColorFour = null;
        target.mColorFive = null;
        target.mColorSix = null;
        target.iv_xise = null;
        target.mGradientBar = null;
        target.control_layout = null;
        target.seekBar_alpha = null;
        target.mColorPickerView = null;
        target.iv_paint = null;
        target.sbPaintSize = null;
        target.ivGou1 = null;
        target.rlColor1 = null;
        target.ivGou2 = null;
        target.rlColor2 = null;
        target.ivGou3 = null;
        target.rlColor3 = null;
        target.ivGou4 = null;
        target.rlColor4 = null;
        target.ivGou5 = null;
        target.rlColor5 = null;
        target.ivGou6 = null;
        target.rlColor6 = null;
        target.ivGou7 = null;
        target.rlColor7 = null;
        target.ivGou8 = null;
        target.rl_color8 = null;
        target.ivSize = null;
        target.rlPaintStyle = null;
        target.rl_paint_setting = null;
        target.rvPaintStyle = null;
        target.rlColorChoose = null;
        target.llBack = null;
        target.mLayoutContainer = null;
        // tv_history is the last field to clear; tv_tuya was never stored, so it has no entry
        // here.
        target.tv_history = null;
    }
}
