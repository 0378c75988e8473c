/*
 * Shows a toast with a custom layout, placed a little above the screen center. A single static
 * Toast is shared by every instance: each content constructor call gives it a newly inflated view,
 * duration and gravity, so show and setGravity act on whichever content was set last.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.BiaoQingShuoShuo.R;

public class CustomPreviewToast {

    /**
     * Created by the first content constructor and reused afterwards; null until then.
     */
    private static Toast toast;

    public CustomPreviewToast() {
    }

    public CustomPreviewToast(Context context, CharSequence content, int duration) {

        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.custom_toast_layout4vidpreview, null);
        TextView tv_Content = (TextView) view.findViewById(R.id.textView1);
        tv_Content.setText(content);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setDuration(duration);
        // The negative y offset moves the toast upward from the center by the size AutoUtils
        // scales from 151.
        toast.setGravity(Gravity.CENTER, 0, -com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(151));
        toast.setView(view);
    }

    public static CustomPreviewToast makeText(Context context, CharSequence text, int duration) {
        return new CustomPreviewToast(context, text, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
