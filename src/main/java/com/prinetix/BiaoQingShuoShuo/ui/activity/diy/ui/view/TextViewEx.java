/*
 * Plain text item for the same GifPlayable container as TextStyleView: it has no duration, has
 * nothing to release, and reports itself as unstyled.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.GifPlayable;

@SuppressLint("AppCompatCustomView")
public class TextViewEx extends TextView implements GifPlayable {

    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentX(int parentWidth) {
        int ret;
        try {
            // Returns the full measured text width, not a position centered in the parent; if
            // measuring throws, it returns 124.
            ret = (int) this.getPaint().measureText(getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            ret = 124;
        }
        return ret;
    }

    @Override
    public int getContentY(int parentWidth) {
        // A fixed value that does not depend on the parent width.
        return 48;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isStyleText() {
        return false;
    }
}
