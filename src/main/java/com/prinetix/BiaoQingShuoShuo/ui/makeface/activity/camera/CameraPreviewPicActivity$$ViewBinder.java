/*
 * Wires CameraPreviewPicActivity's layout into its fields and its click handler. bind looks up
 * eleven views by id, casts each to its field's type and stores it, and gives nine views a
 * DebouncingOnClickListener that forwards to target.onClick, where the view's id picks the action.
 * unbind only nulls the eleven fields and leaves the listeners on the views. bind needs the layout
 * already inflated, because findRequiredView fails for a missing id and uses the description
 * string to name the field or method in that error.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.RangeSeekBar;
import com.prinetix.BiaoQingShuoShuo.widget.TranslucentView;

/**
 * T is bounded by the activity so the binder can write its package-private fields directly; those
 * fields therefore cannot be private.
 */
public class CameraPreviewPicActivity$$ViewBinder<T extends CameraPreviewPicActivity>
        implements ButterKnife.ViewBinder<T>
{
    /**
     * target is final because the anonymous listeners capture it, so each click calls back into
     * the same activity instance the views were bound to.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // iv_save is both a field and a click source, so the view is found once, cast for the
        // field and then given its listener; the description names both uses.
        View saveView = finder.findRequiredView(source, R.id.iv_save, "field \'iv_save\' and method \'onClick\'");
        target.iv_save = (ImageView)finder.castView(saveView, R.id.iv_save, "field \'iv_save\'");
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // posted re-enable has run, so a rapid double tap reaches onClick once.
        saveView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        // castView reports a view of the wrong type as an error naming the field, so a changed
        // element type in the layout fails here at bind time rather than later at use.
        target.mScrollView = (HorizontalScrollView)finder.castView(finder.findRequiredView(source,
                R.id.horizontalScrollView, "field \'mScrollView\'"), R.id.horizontalScrollView, "field \'mScrollView\'");
        target.mDoubleProgress = (TranslucentView)finder.castView(finder.findRequiredView(source,
                R.id.translucent, "field \'mDoubleProgress\'"), R.id.translucent, "field \'mDoubleProgress\'");
        target.mRangSeekBar = (RangeSeekBar)finder.castView(finder.findRequiredView(source,
                R.id.rangSeekBar, "field \'mRangSeekBar\'"), R.id.rangSeekBar, "field \'mRangSeekBar\'");
        target.mpic = (ImageView)finder.castView(finder.findRequiredView(source, R.id.pic, "field \'mpic\'"),
                R.id.pic, "field \'mpic\'");
        target.mLayoutContainer = (LinearLayout)finder.castView(finder.findRequiredView(source,
                R.id.layout_container, "field \'mLayoutContainer\'"), R.id.layout_container, "field \'mLayoutContainer\'");
        target.mLayoutVideo = (FrameLayout)finder.castView(finder.findRequiredView(source,
                R.id.layout_video_photo_dispaly_area, "field \'mLayoutVideo\'"), R.id.layout_video_photo_dispaly_area,
                "field \'mLayoutVideo\'");

        // The play-mode and edit icons follow the same find, cast and listen steps as save.
        View playModeView = finder.findRequiredView(source, R.id.iv_play_mode, "field \'mIvPlayMode\' and method \'onClick\'");
        target.mIvPlayMode = (ImageView)finder.castView(playModeView, R.id.iv_play_mode, "field \'mIvPlayMode\'");
        playModeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        View editView = finder.findRequiredView(source, R.id.iv_edit, "field \'mIvEdit\' and method \'onClick\'");
        target.mIvEdit = (ImageView)finder.castView(editView, R.id.iv_edit, "field \'mIvEdit\'");
        editView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        target.mLayoutEdit = (LinearLayout)finder.castView(finder.findRequiredView(source, R.id.layout_edit,
                "field \'mLayoutEdit\'"), R.id.layout_edit, "field \'mLayoutEdit\'");
        // This is the last field set here; the six views after it get listeners only and no field,
        // so unbind has nothing to clear for them.
        target.mLayoutCheck = (FrameLayout)finder.castView(finder.findRequiredView(source, R.id.layout_check,
                "field \'mLayoutCheck\'"), R.id.layout_check, "field \'mLayoutCheck\'");
        ((View)finder.findRequiredView(source, R.id.tv_cancel, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_ok, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        ((View)finder.findRequiredView(source, R.id.iv_check, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        ((View)finder.findRequiredView(source, R.id.back, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        ((View)finder.findRequiredView(source, R.id.share_layout, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
        ((View)finder.findRequiredView(source, R.id.iv_chongpai, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.onClick(p1);
            }
        });
    }

    /**
     * Nulls exactly the eleven fields bind set, which drops the activity's references to its
     * views; the click listeners are left in place.
     */
    @Override
    public void unbind(T target)
    {
        target.iv_save = null;
        target.mScrollView = null;
        target.mDoubleProgress = null;
        target.mRangSeekBar = null;
        target.mpic = null;
        target.mLayoutContainer = null;
        target.mLayoutVideo = null;
        target.mIvPlayMode = null;
        target.mIvEdit = null;
        target.mLayoutEdit = null;
        target.mLayoutCheck = null;
    }
}
