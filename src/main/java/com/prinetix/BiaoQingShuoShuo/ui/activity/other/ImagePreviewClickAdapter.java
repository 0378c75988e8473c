package com.prinetix.BiaoQingShuoShuo.ui.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.NineGridHelper;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.NineView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class ImagePreviewClickAdapter extends NineGridHelper {
    private int statusHeight;

    public ImagePreviewClickAdapter(Context context, List<ImageInfo> imageInfos) {
        super(context, imageInfos);
        statusHeight = getStatusBarHeight(context);
    }

    @Override
    protected void layoutImages(Context context, NineView nineView, int position, List<ImageInfo> imageInfos) {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);

            View childAt;
            if (i < nineView.getMaxSize()) {
                childAt = nineView.getChildAt(i);
            } else {
                childAt = nineView.getChildAt(nineView.getMaxSize() - 1);
            }
            imageInfo.imageViewWidth = childAt.getWidth();
            imageInfo.imageViewHeight = childAt.getHeight();

            int[] points = new int[2];
            childAt.getLocationInWindow(points);
            imageInfo.imageViewX = points[0];
            imageInfo.imageViewY = points[1];

            imageInfo.imageViewY -= statusHeight;
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // 去除默认的转场动画
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
