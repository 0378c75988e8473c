package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.ui.activity.MessageActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicsManagerActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现的
 */
public class DiscoverFragment extends BaseFragment {

    private static final String TAB_HOT = "HOT";
    private static final String TAB_NEW = "NEW";
    @Bind(R.id.iv_topic)
    ImageView ivTopic;
    private TabPagerAdapter pagerAdapter;
    @Bind(R.id.comTabLayout)
    CommonTabLayout mTabLayout;
    @Bind(R.id.iv_message)
    ImageView mIvMessage;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.rl_discover_bar)
    RelativeLayout mRlDiscoverBar;
    @Bind(R.id.iv_unread)
    ImageView mIvUnread;
    @Bind(R.id.iv_unread_1)
    ImageView mIvUnread1;
    private String[] tabTitles = {"专题"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        SystemBarHelper.immersiveStatusBar(getActivity(), 0.0F);
        SystemBarHelper.setHeightAndPadding(getActivity(), mRlDiscoverBar);
        initTabs();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        //加载数据相关
        fragments.clear();
        fragments.add(DiscoverPageFragment.newInstance(TAB_HOT));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

    }

    private void initTabs() {
        //封装tab数据
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        mTabLayout.setTabData(tabEntities);
        // 设置tab监听事件
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @OnClick({R.id.iv_message, R.id.iv_topic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, MessageActivity.class);
                }
                break;
            case R.id.iv_topic:
                PageSwitchUtil.start(context, TopicsManagerActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.RemindHolder remind) {
        boolean isUnRead = false;
        if (CommonPrefUtils.getAteMeSetting() && remind.getReminder().getAt() != 0) {
            isUnRead = true;
        }
        if (CommonPrefUtils.getCommentSetting() && remind.getReminder().getComment() != 0) {
            isUnRead = true;
        }
        if (CommonPrefUtils.getLikeSetting() && remind.getReminder().getLiked() != 0) {
            isUnRead = true;
        }
        if (isUnRead) {
            mIvUnread.setVisibility(View.VISIBLE);
        } else {
            mIvUnread.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.MessageIndex index) {
        boolean isUnRead = CommonPrefUtils.getMessageSetting() && index.getIndex() != -101;
        if (isUnRead) {
            mIvUnread1.setVisibility(View.VISIBLE);
        } else {
            mIvUnread1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
