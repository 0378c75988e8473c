package com.prinetix.BiaoQingShuoShuo.ui.fragment.like;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.ReplaceablePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseSubjectFragment;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.onBaseView.EmptyView;
import com.flyco.systembar.SystemBarHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "喜欢" tab of the main screen: the posts (PraiseSubjectFragment) and the stickers
 * (PraiseImageFragment) the user liked, in two pages. On the sticker page an edit toggle puts the
 * grid in selection mode; ending it moves the chosen stickers to the front. Logged out, the pages
 * give way to a login prompt until a login arrives.
 */
public class LikeFragment extends BaseFragment {
    /**
     * Read by ImageAdapter while it binds; static so the adapter needs no reference to this tab.
     */
    private static boolean editMode = false;

    @Bind(R.id.rl_like_bar)
    RelativeLayout mRlLikeBar;
    @Bind(R.id.tab_like)
    CommonTabLayout mTabLayout;
    @Bind(R.id.ll_like_arrange)
    LinearLayout mLlLikeArrange;
    @Bind(R.id.iv_like_arrange)
    ImageView mIvLikeArrange;
    @Bind(R.id.tv_like_arrange)
    TextView mTvLikeArrange;
    @Bind(R.id.vp_like)
    ViewPager mViewPager;
    @Bind(R.id.ev_like_login)
    EmptyView mEvLikeLogin;

    private PraiseSubjectFragment praiseSubjectFragment;
    private PraiseImageFragment praiseImageFragment;

    /**
     * Whether the sticker grid is in selection mode.
     */
    public static boolean isEditMode() {
        return editMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        SystemBarHelper.immersiveStatusBar(getActivity(), 0.0F);
        SystemBarHelper.setHeightAndPadding(getActivity(), mRlLikeBar);
        editMode = false;
        setupPages();
        setupListeners();
        showLoginState(UserInfoUtil.checkNativeUserOnline(context));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setupPages() {
        // Titles, tab entries and pages share one order, so tab n shows page n.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.add("主题");
        titles.add("表情");
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        mTabLayout.setTabData(tabEntities);
        praiseSubjectFragment = PraiseSubjectFragment.newInstance();
        praiseImageFragment = new PraiseImageFragment();
        fragments.add(praiseSubjectFragment);
        fragments.add(praiseImageFragment);
        mViewPager.setAdapter(new ReplaceablePagerAdapter(getChildFragmentManager(), titles, fragments));
        mViewPager.setPageMargin(DimenUtil.dip2px(6.0F));
        mEvLikeLogin.setImage(R.mipmap.unlogin);
        mEvLikeLogin.setText("报告！没有登录上去");
        showEditMode();
    }

    private void setupListeners() {
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                // Only the sticker page can be arranged.
                mLlLikeArrange.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
        mLlLikeArrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the event, because the grid rebinds from isEditMode()
                // while it handles it: true shows the selection marks, false moves the chosen
                // stickers to the front and leaves selection mode.
                editMode = !editMode;
                showEditMode();
                EventBus.getDefault().post(new EventMessages.Selected(editMode));
            }
        });
    }

    private void showEditMode() {
        if (editMode) {
            mTvLikeArrange.setText("拉前");
            mIvLikeArrange.setImageResource(R.mipmap.laqian);
        } else {
            mTvLikeArrange.setText("整理");
            mIvLikeArrange.setImageResource(R.drawable.xihuan_btn_zhengli);
        }
    }

    /**
     * Logged in shows the pages; logged out shows the login prompt in their place.
     */
    private void showLoginState(boolean online) {
        if (online) {
            mEvLikeLogin.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mLlLikeArrange.setVisibility(mViewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
        } else {
            mEvLikeLogin.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mLlLikeArrange.setVisibility(View.GONE);
        }
    }

    /**
     * true after a login: both pages load the new user's likes; false after a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Enabled event) {
        if (mViewPager == null) {
            return;
        }
        showLoginState(event.getValue());
        if (event.getValue()) {
            praiseSubjectFragment.onRefresh();
            praiseImageFragment.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
