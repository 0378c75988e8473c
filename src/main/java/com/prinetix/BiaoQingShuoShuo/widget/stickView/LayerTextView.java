/*
 * A text object view that carries a view id, built through static factories that set wrap-content
 * RelativeLayout parameters and the initial text. Every factory goes through createWithText, and
 * the id variants set the id after the text, so all instances made this way share the same layout
 * parameters.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LayerTextView extends TextObjectView implements ViewIdHolder {

    public static LayerTextView create(Context context) {
        return createWithText(context, "");
    }

    public static LayerTextView createWithText(Context context, String text) {
        LayerTextView ltv = new LayerTextView(context);
        ltv.setLayoutParams(defaultLayoutParams(context, text));
        ltv.setText(text);
        return ltv;
    }

    public static LayerTextView createWithIdAndText(long id, Context context, String text) {
        LayerTextView ltv = createWithText(context, text);
        ltv.setViewId(id);
        return ltv;
    }


    public static LayerTextView createWithId(long id, Context context) {
        return createWithIdAndText(id, context, "");
    }

    /**
     * Both dimensions wrap their content, whatever the text.
     */
    private static RelativeLayout.LayoutParams defaultLayoutParams(Context context, String text) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    /**
     * Id storage is delegated to this holder. Each constructor creates it, before any factory sets
     * an id.
     */
    private ViewIdHolder identity;

    public LayerTextView(Context context) {
        super(context);
        initIdentity();
    }

    public LayerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIdentity();
    }

    private void initIdentity() {
        identity = new DefaultViewIdHolder();
    }

    @Override
    public long getViewId() {
        return identity.getViewId();
    }

    @Override
    public void setViewId(long id) {
        identity.setViewId(id);
    }

}
