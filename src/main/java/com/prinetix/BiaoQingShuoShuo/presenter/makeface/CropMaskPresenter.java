/*
 * Shows a crop panel with two crop surfaces, a mask-based image crop and a free path crop, and
 * reports the outcome through a CropResultListener. setMaskBitmap picks which surface is visible
 * and loads the bitmap into the mask view. The crop button then asks the mask view for its cropped
 * image and passes it on, while the close button only signals closing. The listener is optional;
 * with none set, the results of both buttons are dropped.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;
import com.prinetix.BiaoQingShuoShuo.widget.CropImageView;
import com.prinetix.BiaoQingShuoShuo.widget.PathCropView;

import java.util.List;

public class CropMaskPresenter extends BaseView {
    CropImageView maskView;
    PathCropView pathView;
    /**
     * Receives the close and crop results. It may stay null, and each callback is null-checked
     * before use.
     */
    public CropResultListener cropResultListener;
    List<Integer> cropBgList;

    public CropMaskPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_crop_mask, this, true);
        initViews();
    }

    public CropMaskPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_crop_mask, this, true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        findViewById(R.id.iv_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCropClick(view);
            }
        });
        maskView = (CropImageView) findViewById(R.id.mask_view);
        pathView = (PathCropView) findViewById(R.id.path_view);
        // Backgrounds are looked up by the same index passed to setMaskBitmap, so this list must
        // line up with the caller's index numbering.
        cropBgList = TextModeUtil.getCropBgList();
    }

    void onCloseClick(View view) {
        if (cropResultListener != null) {
            cropResultListener.onCloseClick();
        }
    }

    void onCropClick(View view) {
        Bitmap result;
        // The crop is taken from the mask view whichever surface setMaskBitmap made visible.
        result = maskView.getCropImage();
        if (cropResultListener != null) {
            cropResultListener.onCropped(result);
        }
    }

    // index 0 does nothing, 1 shows the free path crop, others use the matching mask background
    public void setMaskBitmap(Bitmap bitmap, int index) {
        if (index == 0) {
        } else if (index == 1) {
            pathView.setVisibility(VISIBLE);
            maskView.setVisibility(GONE);
        } else {
            pathView.setVisibility(GONE);
            maskView.setVisibility(VISIBLE);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // The index must be below cropBgList.size(), or get throws IndexOutOfBoundsException;
            // for example, index 2 uses the third background.
            maskView.setCropBackground(cropBgList.get(index));
            // Passes a fixed 200 by 200 size along with the drawable, after the background has
            // been set.
            maskView.setDrawable(drawable, 200, 200);
        }
    }

    public void setmOnCropResult(CropResultListener mOnCropResult) {
        this.cropResultListener = mOnCropResult;
    }

    /**
     * Callback pair for the panel: onCloseClick for the close button, and onCropped with the
     * bitmap returned by the mask view.
     */
    public interface CropResultListener {
        void onCloseClick();

        void onCropped(Bitmap bitmap);
    }
}
