/*
 * Binds the camera screen's views to fields of CameraActivity2 and connects their clicks. bind
 * looks up each required view id from the source, casts it to the field's type and stores it. For
 * ids whose description names method onClick, it also attaches a debounced listener that forwards
 * the clicked view to the activity's single onClick, so that method must tell controls apart by
 * the view it receives. unbind nulls every field bind set.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.CameraSurfaceView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwEffectView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwEyeAndThin2SeekbarView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwFaceBeauty2View;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.kwStickerView;
import com.prinetix.BiaoQingShuoShuo.widget.camera.CustomRecordButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
* Generated view binding code for ButterKnife
*/
public class CameraActivity2$$ViewBinder<T extends CameraActivity2> implements ButterKnife.ViewBinder<T> {

/**
 * Each findRequiredView fails with the quoted description if its id is missing, and castView fails
 * if the view is not of the cast class, so the layout must supply every id with a matching type;
 * the description names both field and method when a view serves as both.
 */
@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The tips image and the shutter button get no listener here; the shutter is cast to the
        // app's CustomRecordButton.
        view = finder.findRequiredView(source, R.id.iv_tips, "field 'iv_tips'");
        target.iv_tips = (ImageView) finder.castView(view, R.id.iv_tips, "field 'iv_tips'");
        view = finder.findRequiredView(source, R.id.btn_camera_shutter, "field 'mRecordBtn'");
        target.mRecordBtn = (CustomRecordButton) finder.castView(view, R.id.btn_camera_shutter, "field 'mRecordBtn'");
        // The aspect ratio, flash and switch buttons each get their own DebouncingOnClickListener,
        // and each one calls the same target.onClick with the tapped view.
        view = finder.findRequiredView(source, R.id.iv_bili, "field 'mIvBili' and method 'onClick'");
        target.mIvBili = (ImageView) finder.castView(view, R.id.iv_bili, "field 'mIvBili'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        view = finder.findRequiredView(source, R.id.iv_flash, "field 'mIvFlash' and method 'onClick'");
        target.mIvFlash = (ImageView) finder.castView(view, R.id.iv_flash, "field 'mIvFlash'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // The record label is bound without a listener, as are the pause and long-press tips
        // images below.
        view = finder.findRequiredView(source, R.id.tv_isrecord, "field 'tv_isrecord'");
        target.tv_isrecord = (TextView) finder.castView(view, R.id.tv_isrecord, "field 'tv_isrecord'");
        view = finder.findRequiredView(source, R.id.iv_switch, "field 'iv_switch' and method 'onClick'");
        target.iv_switch = (ImageView) finder.castView(view, R.id.iv_switch, "field 'iv_switch'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // The preview surface is cast to the app's CameraSurfaceView; transparentView, like
        // layout_sticker, control_layout and focusIndex, is stored as a plain View with no cast.
        view = finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'");
        target.mSurfaceView = (CameraSurfaceView) finder.castView(view, R.id.surfaceView, "field 'mSurfaceView'");
        target.transparentView = finder.findRequiredView(source, R.id.transparentView, "field 'transparentView'");
        // The language recognize button also forwards its clicks to onClick.
        view = finder.findRequiredView(source, R.id.language_recognize, "field 'language_recognize' and method 'onClick'");
        target.language_recognize = (ImageView) finder.castView(view, R.id.language_recognize, "field 'language_recognize'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        view = finder.findRequiredView(source, R.id.pause, "field 'pause'");
        target.pause = (ImageView) finder.castView(view, R.id.pause, "field 'pause'");
        view = finder.findRequiredView(source, R.id.tips_longclick, "field 'tips_longclick'");
        target.tips_longclick = (ImageView) finder.castView(view, R.id.tips_longclick, "field 'tips_longclick'");
        // Delete and next both route through onClick as well, so onClick decides what each does
        // from the view it gets.
        view = finder.findRequiredView(source, R.id.del, "field 'del' and method 'onClick'");
        target.del = (ImageView) finder.castView(view, R.id.del, "field 'del'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = (ImageView) finder.castView(view, R.id.next, "field 'next'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // Only iv_album of the album views is clickable; iv_album2, image_album and album_tv are
        // bound without listeners.
        view = finder.findRequiredView(source, R.id.iv_album, "field 'iv_album' and method 'onClick'");
        target.iv_album = (RoundedImageView) finder.castView(view, R.id.iv_album, "field 'iv_album'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        view = finder.findRequiredView(source, R.id.iv_album2, "field 'iv_album2'");
        target.iv_album2 = (RoundedImageView) finder.castView(view, R.id.iv_album2, "field 'iv_album2'");
        view = finder.findRequiredView(source, R.id.image_album, "field 'image_album'");
        target.image_album = (SimpleDraweeView) finder.castView(view, R.id.image_album, "field 'image_album'");
        view = finder.findRequiredView(source, R.id.album_tv, "field 'album_tv'");
        target.album_tv = (TextView) finder.castView(view, R.id.album_tv, "field 'album_tv'");
        // The photo-mode switch also forwards to onClick.
        view = finder.findRequiredView(source, R.id.iv_ChangeToPhotoMode, "field 'iv_ChangeToPhotoMode' and method 'onClick'");
        target.iv_ChangeToPhotoMode = (ImageView) finder.castView(view, R.id.iv_ChangeToPhotoMode, "field 'iv_ChangeToPhotoMode'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // The sticker and filter buttons forward to onClick. The filter list, sticker layout, drag
        // image, sticker view, effect layout and the beauty and eye adjust views after them are
        // bound without listeners.
        view = finder.findRequiredView(source, R.id.btn_camera_sticker, "field 'btn_camera_sticker' and method 'onClick'");
        target.btn_camera_sticker = (ImageView) finder.castView(view, R.id.btn_camera_sticker, "field 'btn_camera_sticker'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        view = finder.findRequiredView(source, R.id.btn_camera_filter, "field 'btn_camera_filter' and method 'onClick'");
        target.btn_camera_filter = (ImageView) finder.castView(view, R.id.btn_camera_filter, "field 'btn_camera_filter'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // The filter list is cast to RecyclerView and the filter layout to KwEffectView, so the
        // layout must declare those classes for these ids.
        view = finder.findRequiredView(source, R.id.filter_listView, "field 'mFilterListView'");
        target.mFilterListView = (RecyclerView) finder.castView(view, R.id.filter_listView, "field 'mFilterListView'");
        target.layout_sticker = finder.findRequiredView(source, R.id.layout_sticker, "field 'layout_sticker'");
        view = finder.findRequiredView(source, R.id.sticker_drag_img, "field 'sticker_drag_img'");
        target.sticker_drag_img = (ImageView) finder.castView(view, R.id.sticker_drag_img, "field 'sticker_drag_img'");
        view = finder.findRequiredView(source, R.id.layout_stickerview, "field 'kwStickerView'");
        target.kwStickerView = (kwStickerView) finder.castView(view, R.id.layout_stickerview, "field 'kwStickerView'");
        view = finder.findRequiredView(source, R.id.layout_filter, "field 'mFilterLayout'");
        target.mFilterLayout = (KwEffectView) finder.castView(view, R.id.layout_filter, "field 'mFilterLayout'");
        target.control_layout = finder.findRequiredView(source, R.id.control_layout, "field 'control_layout'");
        // The two adjust views are cast to the app's KwFaceBeauty2View and
        // KwEyeAndThin2SeekbarView.
        view = finder.findRequiredView(source, R.id.face_beauty_adjust_layout, "field 'face_beauty_adjust_layout'");
        target.face_beauty_adjust_layout = (KwFaceBeauty2View) finder.castView(view, R.id.face_beauty_adjust_layout, "field 'face_beauty_adjust_layout'");
        view = finder.findRequiredView(source, R.id.eye_thin_adjust_layout, "field 'eye_thin_adjust_layout'");
        target.eye_thin_adjust_layout = (KwEyeAndThin2SeekbarView) finder.castView(view, R.id.eye_thin_adjust_layout, "field 'eye_thin_adjust_layout'");
        target.focusIndex = finder.findRequiredView(source, R.id.focus_index, "field 'focusIndex'");
        // These last two views get a click listener but no field, so unbind has nothing of theirs
        // to clear.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        // The whole surface layout is clickable too, so taps on the preview area reach onClick
        // with this view.
        view = finder.findRequiredView(source, R.id.camera_surface_layout, "method 'onClick'");
view.setOnClickListener(
        new DebouncingOnClickListener() {
        @Override public void doClick(
        View v
        ) {
        target.onClick(v);
        }
        });
        }

        /**
         * Nulls all 29 fields assigned in bind, in the same order; only field references are
         * cleared, and the twelve click listeners set in bind stay on their views.
         */
        @Override public void unbind(T target) {
        target.iv_tips = null;
        target.mRecordBtn = null;
        target.mIvBili = null;
        target.mIvFlash = null;
        target.tv_isrecord = null;
        target.iv_switch = null;
        target.mSurfaceView = null;
        target.transparentView = null;
        target.language_recognize = null;
        target.pause = null;
        target.tips_longclick = null;
        target.del = null;
        target.next = null;
        target.iv_album = null;
        target.iv_album2 = null;
        target.image_album = null;
        target.album_tv = null;
        target.iv_ChangeToPhotoMode = null;
        target.btn_camera_sticker = null;
        target.btn_camera_filter = null;
        target.mFilterListView = null;
        target.layout_sticker = null;
        target.sticker_drag_img = null;
        target.kwStickerView = null;
        target.mFilterLayout = null;
        target.control_layout = null;
        target.face_beauty_adjust_layout = null;
        target.eye_thin_adjust_layout = null;
        target.focusIndex = null;
        }
        }
