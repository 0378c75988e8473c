/*
 * Connects a CameraPreviewActivity to the views of its inflated layout. bind looks up each id in
 * source through the ButterKnife Finder, casts the view to the field's declared type and stores it
 * on the target; unbind clears those same 49 fields. Twenty-eight of the views also get a
 * debouncing click listener, and every one of them forwards to the single target.onClick, so that
 * method has to tell the clicks apart by the view it receives. bind must run once the layout
 * holding all these ids exists. The fields on target are the only state the two calls share.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.widget.RangeSeekBar;
import com.prinetix.BiaoQingShuoShuo.widget.TranslucentView;

/**
 * Every field and the onClick method are reached through T, so one binder serves
 * CameraPreviewActivity and any subclass of it.
 */
public class CameraPreviewActivity$$ViewBinder<T extends CameraPreviewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups fail fast: findRequiredView throws when an id is absent from source, and castView
     * throws when the found view is not of the field's type, with the quoted description used in
     * the message. Assignments happen in order, so a failure partway leaves the earlier fields set
     * and their listeners attached. For example, if R.id.video_seekbar were missing, everything up
     * to tvOk would already be bound, while video_seekbar and all later fields would keep their
     * previous values.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string only feeds the error text; binding itself depends solely on the
        // id and the cast to the field's class.
        target.mStickerLayout = (ScaleView) finder.castView(finder.findRequiredView(source, R.id.sticker_layout, "field 'mStickerLayout'"), R.id.sticker_layout, "field 'mStickerLayout'");
        target.tv_totaltime = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_totaltime, "field 'tv_totaltime'"), R.id.tv_totaltime, "field 'tv_totaltime'");
        target.horizontalScrollView = (HorizontalScrollView) finder.castView(finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'"), R.id.horizontalScrollView, "field 'horizontalScrollView'");
        // TranslucentView and ScaleView come from the app's own widget packages, so castView
        // checks against those exact classes, not a framework base type.
        target.translucent = (TranslucentView) finder.castView(finder.findRequiredView(source, R.id.translucent, "field 'translucent'"), R.id.translucent, "field 'translucent'");
        // The layout id is rangSeekBar while the field is videoRangSeekBar; the two names are
        // linked only at this line.
        target.videoRangSeekBar = (RangeSeekBar) finder.castView(finder.findRequiredView(source, R.id.rangSeekBar, "field 'videoRangSeekBar'"), R.id.rangSeekBar, "field 'videoRangSeekBar'");
        target.mVideoView = (VideoView) finder.castView(finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'"), R.id.videoView, "field 'mVideoView'");
        target.mphotoview = (ImageView) finder.castView(finder.findRequiredView(source, R.id.photoview, "field 'mphotoview'"), R.id.photoview, "field 'mphotoview'");
        target.mLayoutContainer = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'"), R.id.layout_container, "field 'mLayoutContainer'");
        // video_speed_layout is stored as a plain View without castView, so any view class placed
        // under that id satisfies the binding.
        target.video_speed_layout = finder.findRequiredView(source, R.id.video_speed_layout, "field 'video_speed_layout'");
        // When a view is both a field and a click source, it is fetched once into the shared local
        // view, cast for the field, and then given a listener on that same instance. The
        // description names both uses, so a missing id reports the field and the method together.
        View view = finder.findRequiredView(source, R.id.layout_video_photo_dispaly_area, "field 'layout_video_photo_dispaly_area' and method 'onClick'");
        target.layout_video_photo_dispaly_area = (ViewGroup) finder.castView(view, R.id.layout_video_photo_dispaly_area, "field 'layout_video_photo_dispaly_area'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one from any of
        // these listeners is still pending. The re-enable is posted to the main thread, so two
        // taps on different buttons in the same frame deliver only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The inner parameter is the clicked view and shadows the outer local; passing it
                // on is the only way onClick learns which of the 28 sources fired.
                target.onClick(view);
            }
        });
        // The same local view is reused for each clickable lookup; each listener is attached
        // before the next reassignment, so every listener ends up on its own view.
        view = finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
        target.mIvEdit = (ImageView) finder.castView(view, R.id.iv_edit, "field 'mIvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // mLayoutEdit, like video_speed_layout, skips the cast, while mLayoutCheck just below must
        // really be a RelativeLayout or binding stops there.
        target.mLayoutEdit = finder.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
        target.mLayoutCheck = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.layout_check, "field 'mLayoutCheck'"), R.id.layout_check, "field 'mLayoutCheck'");
        // back has a field and a listener; back_layout, bound near the end, is a separate id that
        // also reaches onClick, so both ids need handling there.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
        target.iv_check = (ImageView) finder.castView(view, R.id.iv_check, "field 'iv_check'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // tvCancel and tvOk are TextViews used as buttons; both route to the same onClick as the
        // image buttons.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
        target.tvOk = (TextView) finder.castView(view, R.id.tv_ok, "field 'tvOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // video_seekbar is only stored here; no listener is attached by this binder, so any seek
        // handling has to be set up by the activity itself.
        target.video_seekbar = (SeekBar) finder.castView(finder.findRequiredView(source, R.id.video_seekbar, "field 'video_seekbar'"), R.id.video_seekbar, "field 'video_seekbar'");
        target.textLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'"), R.id.textLayout, "field 'textLayout'");
        target.video_thumb_rv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.video_thumb_rv, "field 'video_thumb_rv'"), R.id.video_thumb_rv, "field 'video_thumb_rv'");
        // input_layout is assigned without a cast and also gets a click listener, while the
        // EditText input inside it is bound next as a field only.
        view = finder.findRequiredView(source, R.id.input_layout, "field 'input_layout' and method 'onClick'");
        target.input_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.input = (EditText) finder.castView(finder.findRequiredView(source, R.id.input, "field 'input'"), R.id.input, "field 'input'");
        target.mode_layout = finder.findRequiredView(source, R.id.mode_layout, "field 'mode_layout'");
        // The overlay RecyclerView, its container and the overlay image and text are fields only;
        // their clicks, if any, are not wired here.
        target.overlay_rv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.overlay_rv, "field 'overlay_rv'"), R.id.overlay_rv, "field 'overlay_rv'");
        target.overlay_rv_layout = finder.findRequiredView(source, R.id.overlay_rv_layout, "field 'overlay_rv_layout'");
        target.overlay_iv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.overlay_iv, "field 'overlay_iv'"), R.id.overlay_iv, "field 'overlay_iv'");
        target.overlay_tv = (TextView) finder.castView(finder.findRequiredView(source, R.id.overlay_tv, "field 'overlay_tv'"), R.id.overlay_tv, "field 'overlay_tv'");
        // leftTopOverlay and close_overlay_bottom are stored as plain Views but still route clicks
        // to onClick.
        view = finder.findRequiredView(source, R.id.leftTopOverlay, "field 'leftTopOverlay' and method 'onClick'");
        target.leftTopOverlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.close_overlay_bottom, "field 'close_overlay_bottom' and method 'onClick'");
        target.close_overlay_bottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.textstyle_rv_layout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.textstyle_rv_layout, "field 'textstyle_rv_layout'"), R.id.textstyle_rv_layout, "field 'textstyle_rv_layout'");
        // The text-style and share panels each have a close control bound the same way: a plain
        // View field plus a click listener.
        view = finder.findRequiredView(source, R.id.close_textstyle_rv_bottom, "field 'close_textstyle_rv_bottom' and method 'onClick'");
        target.close_textstyle_rv_bottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.close_share_bottom, "field 'close_share_bottom' and method 'onClick'");
        target.close_share_bottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // share_rv_layout and logolayout are plain View fields, so their layout classes can change
        // without touching this binder.
        target.share_rv_layout = finder.findRequiredView(source, R.id.share_rv_layout, "field 'share_rv_layout'");
        target.share_rv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.share_rv, "field 'share_rv'"), R.id.share_rv, "field 'share_rv'");
        target.btn_speed_sel_bg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.btn_speed_sel_bg, "field 'btn_speed_sel_bg'"), R.id.btn_speed_sel_bg, "field 'btn_speed_sel_bg'");
        target.logolayout = finder.findRequiredView(source, R.id.logolayout, "field 'logolayout'");
        // mIvPlayMode is clickable, and iv_play_mode_layout, bound later with no field, also
        // reaches onClick; either id may arrive for the same area.
        view = finder.findRequiredView(source, R.id.iv_play_mode, "field 'mIvPlayMode' and method 'onClick'");
        target.mIvPlayMode = (ImageView) finder.castView(view, R.id.iv_play_mode, "field 'mIvPlayMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.deleteText, "field 'deleteText' and method 'onClick'");
        target.deleteText = (ImageView) finder.castView(view, R.id.deleteText, "field 'deleteText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.changeTextMode, "field 'changeTextMode' and method 'onClick'");
        target.changeTextMode = (ImageView) finder.castView(view, R.id.changeTextMode, "field 'changeTextMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back4photo, "field 'iv_back4photo' and method 'onClick'");
        target.iv_back4photo = (ImageView) finder.castView(view, R.id.iv_back4photo, "field 'iv_back4photo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
        target.share = (ImageView) finder.castView(view, R.id.share, "field 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = (ImageView) finder.castView(view, R.id.iv_share, "field 'iv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // allLayout receives clicks too, so taps that land outside the other clickable views can
        // still reach onClick with this id.
        view = finder.findRequiredView(source, R.id.allLayout, "field 'allLayout' and method 'onClick'");
        target.allLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // speed_control_layout is a plain View container; the five speed buttons after it are
        // TextViews that all share onClick, which must tell them apart by id.
        target.speed_control_layout = finder.findRequiredView(source, R.id.speed_control_layout, "field 'speed_control_layout'");
        view = finder.findRequiredView(source, R.id.btn_veryslow, "field 'btn_veryslow' and method 'onClick'");
        target.btn_veryslow = (TextView) finder.castView(view, R.id.btn_veryslow, "field 'btn_veryslow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_veryfast, "field 'btn_veryfast' and method 'onClick'");
        target.btn_veryfast = (TextView) finder.castView(view, R.id.btn_veryfast, "field 'btn_veryfast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_slow, "field 'btn_slow' and method 'onClick'");
        target.btn_slow = (TextView) finder.castView(view, R.id.btn_slow, "field 'btn_slow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fast, "field 'btn_fast' and method 'onClick'");
        target.btn_fast = (TextView) finder.castView(view, R.id.btn_fast, "field 'btn_fast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // btn_standard is the last view that has both a field and a listener; the lookups after it
        // bind listeners only.
        view = finder.findRequiredView(source, R.id.btn_standard, "field 'btn_standard' and method 'onClick'");
        target.btn_standard = (TextView) finder.castView(view, R.id.btn_standard, "field 'btn_standard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // From here on the views only serve as click sources: no field receives them, so after
        // bind returns they are reachable only through the layout. The description names just the
        // method because no field exists to report.
        view = finder.findRequiredView(source, R.id.cancelTextEdit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.doneTextEdit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // iv_play_mode_layout and iv_edit_layout sit beside mIvPlayMode and mIvEdit, so a single
        // onClick branch may need to cover two ids each.
        view = finder.findRequiredView(source, R.id.iv_play_mode_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_edit_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // back_layout is the last lookup; if it is absent, every field above is already set, and
        // the exception comes after all of them.
        view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * unbind clears exactly the 49 fields bind assigned, in the same order, so each new field in
     * bind needs a matching line here. It leaves all 28 click listeners attached, and those
     * anonymous listeners keep their captured target, so the views can still reach onClick after
     * this runs.
     */
    @Override
    public void unbind(T target) {
        // Once this runs, any activity code that reads these fields sees null, so such code must
        // not run between unbind and the next bind.
        target.mStickerLayout = null;
        target.tv_totaltime = null;
        target.horizontalScrollView = null;
        target.translucent = null;
        target.videoRangSeekBar = null;
        target.mVideoView = null;
        target.mphotoview = null;
        target.mLayoutContainer = null;
        target.video_speed_layout = null;
        target.layout_video_photo_dispaly_area = null;
        target.mIvEdit = null;
        target.mLayoutEdit = null;
        target.mLayoutCheck = null;
        target.back = null;
        target.iv_check = null;
        target.tvCancel = null;
        target.tvOk = null;
        target.video_seekbar = null;
        target.textLayout = null;
        target.video_thumb_rv = null;
        target.input_layout = null;
        target.input = null;
        target.mode_layout = null;
        target.overlay_rv = null;
        target.overlay_rv_layout = null;
        target.overlay_iv = null;
        target.overlay_tv = null;
        target.leftTopOverlay = null;
        target.close_overlay_bottom = null;
        target.textstyle_rv_layout = null;
        target.close_textstyle_rv_bottom = null;
        target.close_share_bottom = null;
        target.share_rv_layout = null;
        target.share_rv = null;
        target.btn_speed_sel_bg = null;
        target.logolayout = null;
        target.mIvPlayMode = null;
        target.deleteText = null;
        target.changeTextMode = null;
        target.iv_back4photo = null;
        target.share = null;
        target.iv_share = null;
        target.allLayout = null;
        target.speed_control_layout = null;
        target.btn_veryslow = null;
        target.btn_veryfast = null;
        target.btn_slow = null;
        target.btn_fast = null;
        // The five listener-only views have no fields, so nothing for them needs clearing here.
        target.btn_standard = null;
    }
}
