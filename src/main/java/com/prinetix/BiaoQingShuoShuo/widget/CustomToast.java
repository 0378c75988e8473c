/*
 * Shows a toast with a custom layout at the screen center. One static Toast is shared by all
 * instances; each content constructor call gives it a newly inflated view and the given duration,
 * so show and setGravity act on the content set last.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.BiaoQingShuoShuo.R;

public class CustomToast {

    private static Toast toast;

    /**
     * Leaves the shared toast untouched; show then displays the last content set, or nothing if
     * none was ever built.
     */
    public CustomToast() {
    }

    public CustomToast(Context context, CharSequence content, int duration) {

        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(R.layout.custom_toast_layout, null);
        TextView tv_Content = (TextView) view.findViewById(R.id.textView1);
        tv_Content.setText(content);
        if (toast == null) {
            // The application context is kept for as long as the shared Toast exists.
            toast = new Toast(appContext);
        }
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Acts on the shared toast, so it moves the next toast of any instance until a later
     * constructor resets it to the center.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
