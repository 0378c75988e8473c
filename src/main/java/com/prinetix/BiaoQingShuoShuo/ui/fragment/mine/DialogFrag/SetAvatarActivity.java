/*
 * Screen with a title bar and a pager. The left title action finishes the screen. The right action
 * starts MyInfoActivity and then finishes. A static helper opens the album preview screen for a
 * list of photos, starting at a given item.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.AlbumPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.widget.HackyViewPager;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.ArrayList;

public class SetAvatarActivity extends BaseActivity {

    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    @Bind(R.id.viewPager)
    HackyViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_avatar;
    }

    /**
     * curr is the index of the photo shown first and goes under "CURR_ITEM". The list goes under
     * "MUTIL_URLS" and must hold Photo objects, which putParcelableArrayListExtra requires to be
     * Parcelable. No new-task flag is added, so context should be an Activity.
     */
    public static void launchPreview(Context context, ArrayList<Photo> urls, int curr) {

        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra("CURR_ITEM", curr);
        intent.putParcelableArrayListExtra("MUTIL_URLS", urls);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupListeners();
        initWindow();
    }

    private void initWindow() {

    }




    private void setupListeners() {

        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(SetAvatarActivity.this);
            }
        });
        mTitleLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the nickname, birthday and summary screens, this intent carries no FLAG
                // extra or data.
                final Intent intent = new Intent(SetAvatarActivity.this, MyInfoActivity.class);
                startActivity(intent);

                PageSwitchUtil.finish(SetAvatarActivity.this);
            }
        });

    }



}
