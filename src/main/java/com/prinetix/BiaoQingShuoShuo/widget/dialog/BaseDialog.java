/*
 * Dialog base that keeps the creating Context and a LayoutInflater taken from it in protected
 * fields, so subclasses can inflate their content in their own constructors once super has
 * returned.
 */
package com.prinetix.BiaoQingShuoShuo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

/**
 * 基本dialog
 * 继承与Dialog
 */
public class BaseDialog extends Dialog {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
