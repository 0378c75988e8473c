/*
 * Hosts two MaterialFragment lists, new and hot, in one container and switches between them by
 * showing one and hiding the other when a radio button is tapped. initWindow runs from initData
 * and must finish before any tab click, since switchTab uses the fragmentManager and fragments it
 * sets. The back icon finishes the screen and the collection label opens MyCollectionActivity.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.MaterialFragment;
import com.prinetix.library.util.common.PageSwitchUtil;

public class SourceShopActivity extends BaseActivity {

    /**
     * Each tag constant serves both as the fragment tag in the manager and as the argument given
     * to MaterialFragment.newInstance.
     */
    private static final String TAG_NEW = "new";

    private static final String TAG_HOT = "hot";

    private FragmentManager fragmentManager;

    private MaterialFragment newFragment;

    private MaterialFragment hotFragment;
    @Bind(R.id.rb_new)
    RadioButton rbNew;
    @Bind(R.id.rb_hot)
    RadioButton rbHot;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_collection)
    TextView tvCollection;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_source_shop;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        initWindow();
    }

    @OnClick({R.id.iv_back, R.id.tv_collection, R.id.rb_new, R.id.rb_hot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                PageSwitchUtil.finish(this);
                break;
            case R.id.tv_collection:
                PageSwitchUtil.start(this, MyCollectionActivity.class);
                break;
            case R.id.rb_new:
                switchTab(TAG_NEW);
                break;
            case R.id.rb_hot:
                switchTab(TAG_HOT);
                break;
        }
    }

    public void initWindow() {
        fragmentManager = getSupportFragmentManager();
        newFragment = (MaterialFragment) fragmentManager.findFragmentByTag(TAG_NEW);
        hotFragment = (MaterialFragment) fragmentManager.findFragmentByTag(TAG_HOT);
        // When the fragment manager has restored both tagged fragments, as after recreation, they
        // are reused instead of adding duplicates to the container.
        if (newFragment != null && hotFragment != null) {
            return;
        }
        newFragment = MaterialFragment.newInstance(TAG_NEW);
        hotFragment = MaterialFragment.newInstance(TAG_HOT);
        // Both fragments are added up front and kept alive in the same container; new starts
        // visible and hot hidden.
        fragmentManager.beginTransaction().add(R.id.framelayout_emoji, newFragment, TAG_NEW)
                .add(R.id.framelayout_emoji, hotFragment, TAG_HOT)
                .show(newFragment)
                .hide(hotFragment).commit();
    }

    private void switchTab(String tag) {
        // Java matches string cases with equals; a tag other than the two constants changes
        // nothing.
        switch (tag) {
            case TAG_NEW:
                fragmentManager.beginTransaction().show(newFragment).hide(hotFragment).commit();
                break;
            case TAG_HOT:
                fragmentManager.beginTransaction().show(hotFragment).hide(newFragment).commit();
                break;
        }
    }
}
