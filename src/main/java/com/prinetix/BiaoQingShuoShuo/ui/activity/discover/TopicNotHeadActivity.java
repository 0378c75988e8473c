/*
 * Shows one topic's posts in two swipeable tabs, newest and hottest, each a TopicNotHeadFragment
 * for the topic name passed in the launching intent. initData sets up the status bar, the floating
 * add button and its slide animators, then wires the listeners and builds the tabs, in that order.
 * The add button opens the MainPlusPresenter panel. Its camera and album choices first request
 * permissions, and the permission result then opens the camera or a single-item media picker. The
 * panel is closed by calling hide() and setting it GONE 580 ms later, both on dismiss and on back
 * press.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.discover.TopicNotHeadFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MakeFacePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.widget.FloatingButton;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class TopicNotHeadActivity extends BaseActivity {
    @Bind(R.id.tabs)
    CommonTabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.title_bar)
    TitleBarLayout mTitleBar;
    @Bind(R.id.main_presenter)
    MainPlusPresenter mMainPresenter;
    @Bind(R.id.rl_topic_root)
    RelativeLayout mRlTopicRoot;

    /**
     * The floating button's Y position, read once in initData; both animators use it as the
     * button's resting end.
     */
    public float buttonY = 0F;
    public ImageView placeholderImage;
    public RelativeLayout topicLayout;
    public FloatingButton floatingButton;

    private String topicName, subtitle;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Both are null until initData builds them, so hideButton and showButton must not be called
     * before initData.
     */
    public ObjectAnimator hideAnimator = null, showAnimator = null;

    /**
     * 进入话题详情
     **/
    public static void start(Context context, String topic) {
        Intent starter = new Intent(context, TopicNotHeadActivity.class);
        // initTabs reads the topic name back from this "topic" extra.
        starter.putExtra("topic", topic);
        PageSwitchUtil.start(context, starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_not_header;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /**
         * 标题栏
         */
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // The status bar is made fully transparent (alpha 0), and the title bar's height and top
        // padding are then adjusted for it.
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mTitleBar);

        /**
         * 占位图
         */
        placeholderImage = (ImageView) findViewById(R.id.iv_topic_placeholder);
        topicLayout = (RelativeLayout) findViewById(R.id.activity_topic);
        placeholderImage.setVisibility(View.GONE);

        floatingButton = (FloatingButton) findViewById(R.id.fb_topic_add);
        buttonY = floatingButton.getY();
        // Slides the button from buttonY down to one seventh of the screen height, about 274 px on
        // a 1920 px screen. showAnimator covers the same range in reverse, and both run linearly
        // over 350 ms.
        hideAnimator = ObjectAnimator.ofFloat(floatingButton, "translationY", buttonY, DimenUtil.getScreenHeight() / 7);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(350);
        showAnimator = ObjectAnimator.ofFloat(floatingButton, "translationY", DimenUtil.getScreenHeight() / 7, buttonY);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(350);
        // setListeners runs before initTabs, so the page listener is already attached when the
        // adapter is set.
        setListeners();
        initTabs();
    }

    private void setListeners() {
        // The first listener is the back action and finishes the activity through PageSwitchUtil;
        // the second does nothing.
        mTitleBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSwitchUtil.finish(TopicNotHeadActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        floatingButton.setClickListener(new FloatingButton.ClickListener() {
            @Override
            public void onClick() {
                // The panel is made visible before show() is called; onDismiss and onBackPressed
                // set it GONE again.
                mMainPresenter.setVisibility(View.VISIBLE);
                mMainPresenter.show(TopicNotHeadActivity.this, new MainPlusPresenter.PlusActionListener() {
                    @Override
                    public void onCameraSelected() {
                        // Request code 100 marks the camera path and 200 the album path.
                        // onRequestPermissionsResult passes the result to AndPermission, which
                        // calls permissionCallback, and the callback branches on these codes.
                        com.yanzhenjie.permission.AndPermission.with(TopicNotHeadActivity.this)
                                .requestCode(100)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .send();
                    }

                    @Override
                    public void onAlbumSelected() {
                        com.yanzhenjie.permission.AndPermission.with(TopicNotHeadActivity.this)
                                .requestCode(200)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .send();
                    }

                });
            }
        });

        // This listener and the tab listener below keep the pager and the tab strip on the same
        // index in both directions, for swipes and for tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                tabs.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });

        mMainPresenter.setOnEventListener(new MainPlusPresenter.DismissListener() {
            @Override
            public void onDismiss() {
                // hide() starts at once and the panel becomes GONE 580 ms later; onBackPressed
                // repeats this same sequence.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMainPresenter.setVisibility(View.GONE);
                    }
                }, 580);
                mMainPresenter.hide();
            }
        });
    }

    private void initTabs() {
        // With no "topic" extra, topicName is null and the title reads "#null#".
        topicName = getIntent().getStringExtra("topic");
        // The topic is recorded as recently used for publishing every time this page opens.
        CommonPrefUtils.saveOnePublishTopicRecent(this, topicName);
        mTitleBar.setTitleTxt("#" + topicName + "#");
        List<String> titles = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titles.add("最新");
        titles.add("最热");
        // titles feeds both the tab strip and the adapter. Index 0 pairs "最新" with fragment type
        // "0" and index 1 pairs "最热" with "1", so the title and fragment lists must stay in the
        // same order.
        for (String tab : titles) {
            // tabEntities is a field that is only ever appended to, so this relies on initTabs
            // running once.
            tabEntities.add(new TabEntity(tab, 0, 0));
        }
        tabs.setTabData(tabEntities);
        fragmentList.add(TopicNotHeadFragment.newInstance(topicName, "0"));
        fragmentList.add(TopicNotHeadFragment.newInstance(topicName, "1"));
        // 初始化ViewPager
        MakeFacePagerAdapter adapter = new MakeFacePagerAdapter(getSupportFragmentManager(),fragmentList, titles);
        viewPager.setAdapter(adapter);
        // Puts a 6 dp gap between pages, converted to pixels.
        viewPager.setPageMargin(DimenUtil.dip2px(6.0F));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so its own callbacks receive it, before the
        // picker result is handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 22 is the album request in permissionCallback; the picked file opens as on TopicActivity.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            TopicActivity.openPicked(this, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(final int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                // Opens the camera through the panel, but only when the panel is still bound.
                if (mMainPresenter != null) {
                    mMainPresenter.openCamera();
                }
            } else if (requestCode == 200) {
                // Opens a picker for every media type with at most one item and no numbered
                // selection; the choice comes back to onActivityResult under request code 22.
                Matisse
                        .from(TopicNotHeadActivity.this)
                        .choose(MimeType.ofAll())
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(22);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The dialog leading to the app's settings appears only when a denial is permanent,
            // and it always uses code 100; an ordinary denial does nothing.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(TopicNotHeadActivity.this, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission
                        .defaultSettingDialog(TopicNotHeadActivity.this, 100)
                        .show();
            }
        }
    };

    /**
     * 悬浮按钮下移
     */
    public void hideButton() {
        hideAnimator.start();
    }

    public void showButton() {
        // Returns the button to buttonY; like hideButton, it needs the animator that initData
        // builds.
        showAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the plus panel is GONE. Otherwise it closes the
        // panel, using the same hide-then-GONE 580 ms sequence as onDismiss.
        if (mMainPresenter.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMainPresenter.setVisibility(View.GONE);
                }
            }, 580);
            mMainPresenter.hide();
        }
    }
}
