/*
 * Shows the user's favourites as a two-page pager with a matching tab strip: page 0 holds a
 * PraiseSubjectFragment and page 1 a PraiseImageFragment. initData sets up the title bar for an
 * immersive status bar, resets the shared arrange flag, builds the tabs, pages and adapter, and
 * then wires the listeners. Tabs and pager keep each other in step through their listeners. The
 * arrange control is hidden on page 0 and shown on other pages, and it toggles arrangeMode
 * together with its label and icon. isArrangeMode exposes the flag statically.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.ReplaceablePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseSubjectFragment;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.flyco.systembar.SystemBarHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class FavorActivity extends BaseActivity {
    /**
     * Static, so the arrange state is shared by every FavorActivity. It is reset to false whenever
     * an instance sets up its screen.
     */
    private static boolean arrangeMode = false;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_arrange)
    TextView tvArrange;
    @Bind(R.id.tab)
    CommonTabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.rl_favor_bar)
    RelativeLayout mRlFavorBar;
    @Bind(R.id.activity_xihuan)
    LinearLayout mActivityXihuan;
    @Bind(R.id.iv_favor_arrange)
    ImageView mIvFavorArrange;
    @Bind(R.id.ll_favor_arrange)
    LinearLayout mLlFavorArrange;

    /**
     * Kept so the arrange control's listener can call applySortOrder on the same fragment instance
     * that the adapter shows.
     */
    private PraiseImageFragment praiseImageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favor;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // Follows immersiveStatusBar so the bar view is sized and padded for the status bar that
        // has just been made transparent.
        SystemBarHelper.setHeightAndPadding(this, mRlFavorBar);
        arrangeMode = false;
        setupContent();
    }

    private void setupContent() {
        ArrayList<String> mTitles = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList<>();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTitles.add("主题");
        mTitles.add("表情");
        // Titles and tab entities are added in the same order as the fragments below. So tab
        // index, title index and page index all name the same page: 0 is 主题 with the subject
        // fragment, and 1 is 表情 with the image fragment.
        mTabEntities.add(new TabEntity(mTitles.get(0), 0, 0));
        mTabEntities.add(new TabEntity(mTitles.get(1),0, 0));
        tabs.setTabData(mTabEntities);
        praiseImageFragment = new PraiseImageFragment();
        mFragments.add(PraiseSubjectFragment.newInstance());
        mFragments.add(praiseImageFragment);
        ReplaceablePagerAdapter adapter = new ReplaceablePagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        viewpager.setAdapter(adapter);
        // The page margin is 6 dp converted to pixels for the device density.
        viewpager.setPageMargin(DimenUtil.dip2px(6.0F));
        setupListeners();
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavorActivity.this.finish();
            }
        });
        mLlFavorArrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips only after this branch, so applySortOrder here always receives
                // true. Entering arrange mode does not notify the fragment.
                if (arrangeMode) {
                    tvArrange.setText("整理");
                    mIvFavorArrange.setBackground(getResources().getDrawable(R.drawable.xihuan_btn_zhengli));
                    praiseImageFragment.applySortOrder(arrangeMode);
                } else {
                    tvArrange.setText("拉前");
                    mIvFavorArrange.setBackground(getResources().getDrawable(R.mipmap.laqian));
                }
                arrangeMode = !arrangeMode;
            }
        });
        tabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors the page into the tab strip, so both swiping and tapping leave the tab
                // and the page on the same index.
                tabs.setCurrentTab(i);
                // The arrange control belongs only to the image page: selecting page 0 hides it,
                // and selecting page 1 shows it. ViewPager calls this only when the page changes,
                // not for the page shown when the adapter is first set.
                if (i==0){
                    mLlFavorArrange.setVisibility(View.GONE);
                } else {
                    mLlFavorArrange.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    // 当前是否处于整理状态
    public static boolean isArrangeMode() {
        // Static, so code without a FavorActivity reference can still read whether arrange mode is
        // on.
        return arrangeMode;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK's UMShareAPI, so its callbacks for share flows
        // started from this screen can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
