/*
 * Sizes and loads the images of a nine-grid through FrescoLoad, and opens ImagePreviewActivity
 * when an image is tapped. For a single image, loadImage scales it to the source aspect ratio. For
 * a grid cell, loadGridImage loads a square a fixed fraction of the screen wide. openPreview sends
 * the image list, the tapped position and the tapped view's on-screen position and size, so the
 * preview screen can start from where the image sits.
 */
package com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.prinetix.BiaoQingShuoShuo.ui.activity.other.ImagePreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class ZNineGridLayout extends NineGridLayout {

    protected static final int MAX_COLUMNS = 3;

    public ZNineGridLayout(Context context) {
        super(context);
    }

    public ZNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override

    protected boolean loadImage(ZSimpleDraweeView v, String url, int size,
                                int width, int height) {

        // The switch has only a default branch, so the body runs for every random draw.
        switch (new Random().nextInt(7)) {
            default:
                // If either dimension is zero, nothing is resized or loaded and the method just
                // returns false.
                if (width != 0 && height != 0) {
                    int scaledHeight;
                    //高密度手机适当缩小缩略图宽高
                    if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                        scaledHeight = size * height / width;
                        setImageViewSize(v, size, scaledHeight);
                    } else {
                        // Above medium density the width shrinks to three quarters. For example,
                        // size 400 with a 200x300 source gives 300 wide and 300*300/200 = 450
                        // high. At medium density or lower it stays 400 wide and 600 high.
                        size = size * 3 / 4;
                        scaledHeight = size * height / width;
                        setImageViewSize(v, size, scaledHeight);
                    }
                    FrescoLoad.loadNineGifWithProgress(v, url,
                            size,
                            scaledHeight, DimenUtil.dip2px
                                    (16.0f));
                }
            return false;
        }
    }

    @Override
    protected void loadGridImage(ZSimpleDraweeView v, String url, int
            size) {
        int imageWidth;
        switch (new Random().nextInt(7)) {
            default:
                // When size equals 4, cells are screen width / 2.5 (1080 px gives 432). Otherwise
                // they are screen width / 3 (1080 px gives 360).
                if (size == 4) {
                    imageWidth = (int) (DimenUtil.getScreenWidth() * 1.0f /
                            (MAX_COLUMNS - 0.5f));
                } else {
                    imageWidth = (int) (DimenUtil.getScreenWidth() * 1.0f /
                            MAX_COLUMNS);
                }
                FrescoLoad.loadNineGifWithProgress(v, url, imageWidth, imageWidth,
                        DimenUtil.dip2px(12.0f));
        }
    }

    @Override
    protected void openPreview(int position, String url, List<ImageInfo>
            imageInfo, ZSimpleDraweeView v) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list's runtime class must be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);

        Rect frame = new Rect();
        v.getGlobalVisibleRect(frame);
        intent.putExtra("width", v.getWidth());
        intent.putExtra("height", v.getHeight());

        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }
}
