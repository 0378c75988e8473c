/*
 * Provides a placeholder view that inflates the view_unlogin layout, binds its button, logo and
 * text, and opens a login dialog when the button is tapped. Callers adjust the button's
 * visibility, the image and the text through the setters.
 */
package com.prinetix.BiaoQingShuoShuo.widget.onBaseView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.widget.StateButton;

public class EmptyView extends BaseView {
    @Bind(R.id.btn_login)
    StateButton mBtnLogin;
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.tv_text)
    TextView mTvText;

    public EmptyView(Context context) {
        super(context);
        // The layout is inflated before initViews because ButterKnife.bind can only find the child
        // views once they exist.
        inflater.inflate(R.layout.view_unlogin, this, true);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_unlogin, this, true);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        mBtnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context field inherited from BaseView, which must be an Activity or
                // this cast throws.
                HistoryLoginUtil.showWhichLoginDialog((Activity) context);
            }
        });
    }


    public void setButtonVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden button takes no layout space.
        int visibility = visible ? VISIBLE : GONE;
        mBtnLogin.setVisibility(visibility);
    }

    public void setImage(int resId){
        mIvLogo.setImageResource(resId);
    }

    public void setText(String text){
        // Null or empty text is ignored, leaving the previous text shown.
        if (!TextUtils.isEmpty(text)){
            mTvText.setText(text);
        }
    }
}
