/*
 * Collection screen that only sets itself full screen and reacts to taps on its back and upload
 * rows.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.library.util.common.PageSwitchUtil;

public class MyCollectionActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_upload)
    LinearLayout llUpload;
    @Bind(R.id.activity_my_emoji)
    RelativeLayout activityMyEmoji;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_emoji;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
    }

    /**
     * Both ids reach here through the binder's listeners; only ll_back acts, finishing the screen,
     * while ll_upload falls to default and does nothing.
     */
    @OnClick({R.id.ll_back, R.id.ll_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                PageSwitchUtil.finish(this);
                break;
            default:
                break;
        }
    }


}
