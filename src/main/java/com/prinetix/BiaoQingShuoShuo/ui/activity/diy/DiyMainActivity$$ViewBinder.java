/*
 * Connects DiyMainActivity's view fields to the views in its layout and sends click events from
 * many of those views to the activity's single onClick method. bind looks up each id in source
 * through the Finder, casts the view to the field's declared type and stores it on the target; for
 * clickable views it also attaches a listener that forwards to target.onClick. unbind clears those
 * same fields. bind must run before any code reads the fields, and the fields are null again after
 * unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * T is bounded by DiyMainActivity so the binder can write the activity's package-private fields
 * directly, which works only because the binder is in the same package.
 */
public class DiyMainActivity$$ViewBinder<T extends DiyMainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the views are searched in, and finder decides how that search is done;
     * target receives every found view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup; each view is stored into its field before the
        // next lookup overwrites it.
        View view;
        // findRequiredView fails with an error that includes the quoted description when the id is
        // absent, so every id looked up here must exist in the layout the activity inflates.
        view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
        // castView converts the found view to the type of the receiving field, here FrameLayout,
        // so a layout element of another type fails at this point rather than later.
        target.mLayoutContainer = finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.iv_canvas_size, "field 'ivCanvasSize' and method 'onClick'");
        target.ivCanvasSize = finder.castView(view, R.id.iv_canvas_size, "field 'ivCanvasSize'");
        // DebouncingOnClickListener filters rapid repeated clicks; like every listener in this
        // method it only forwards the view to target.onClick, which picks the action by the view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rg_auto_size, "field 'rgAutoAize'");
        target.rgAutoAize = finder.castView(view, R.id.rg_auto_size, "field 'rgAutoAize'");
        view = finder.findRequiredView(source, R.id.rg_auto_bg, "field 'rgAutoBg'");
        target.rgAutoBg = finder.castView(view, R.id.rg_auto_bg, "field 'rgAutoBg'");
        // The ViewStub is stored as it is; nothing here inflates it.
        view = finder.findRequiredView(source, R.id.view_stub, "field 'mCropMaskView'");
        target.mCropMaskView = finder.castView(view, R.id.view_stub, "field 'mCropMaskView'");
        view = finder.findRequiredView(source, R.id.v_color, "field 'vColor' and method 'onClick'");
        target.vColor = finder.castView(view, R.id.v_color, "field 'vColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_redo, "field 'iv_redo' and method 'onClick'");
        target.iv_redo = finder.castView(view, R.id.iv_redo, "field 'iv_redo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_undo, "field 'iv_undo' and method 'onClick'");
        target.iv_undo = finder.castView(view, R.id.iv_undo, "field 'iv_undo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
        target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_auto, "field 'rbAuto' and method 'onClick'");
        target.rbAuto = finder.castView(view, R.id.rb_auto, "field 'rbAuto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_1bi1, "field 'rb1bi1' and method 'onClick'");
        target.rb1bi1 = finder.castView(view, R.id.rb_1bi1, "field 'rb1bi1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_4bi3, "field 'rb4bi3' and method 'onClick'");
        target.rb4bi3 = finder.castView(view, R.id.rb_4bi3, "field 'rb4bi3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_3bi4, "field 'rb3bi4' and method 'onClick'");
        target.rb3bi4 = finder.castView(view, R.id.rb_3bi4, "field 'rb3bi4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_stickLayout, "field 'mStickerLayout'");
        target.mStickerLayout = finder.castView(view, R.id.layout_stickLayout, "field 'mStickerLayout'");
        // opview's field is declared as plain View, so the found view is assigned without
        // castView.
        view = finder.findRequiredView(source, R.id.opview, "field 'opview'");
        target.opview = view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_confirm, "field 'iv_confirm' and method 'onClick'");
        target.iv_confirm = finder.castView(view, R.id.iv_confirm, "field 'iv_confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
        target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tuya, "field 'tuyaView'");
        target.tuyaView = finder.castView(view, R.id.tuya, "field 'tuyaView'");
        view = finder.findRequiredView(source, R.id.rb_vid_pic, "field 'rb_vid_pic' and method 'onClick'");
        target.rb_vid_pic = finder.castView(view, R.id.rb_vid_pic, "field 'rb_vid_pic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_lable is looked up only to attach a click listener; it has no field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_lable, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Sets back to null each field that bind assigned, so the activity stops referencing those
     * views; the click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutContainer = null;
        target.tabs = null;
        target.viewPager = null;
        target.ivCanvasSize = null;
        target.rgAutoAize = null;
        target.rgAutoBg = null;
        target.mCropMaskView = null;
        target.vColor = null;
        target.iv_redo = null;
        target.iv_undo = null;
        target.iv_delete = null;
        target.rbAuto = null;
        target.rb1bi1 = null;
        target.rb4bi3 = null;
        target.rb3bi4 = null;
        target.mStickerLayout = null;
        target.opview = null;
        target.iv_close = null;
        target.iv_confirm = null;
        target.iv_back = null;
        target.iv_next = null;
        target.iv_share = null;
        target.tuyaView = null;
        target.rb_vid_pic = null;
    }
}
