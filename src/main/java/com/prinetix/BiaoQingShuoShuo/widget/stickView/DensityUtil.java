package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;

/**
 * dp to pixel conversion for the sticker views.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
