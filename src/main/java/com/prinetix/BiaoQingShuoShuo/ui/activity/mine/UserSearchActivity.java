/*
 * Activity that only supplies the activity_user_search layout to BaseActivity; its initData is
 * empty, so the screen shows only that layout.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.os.Bundle;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;

public class UserSearchActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
