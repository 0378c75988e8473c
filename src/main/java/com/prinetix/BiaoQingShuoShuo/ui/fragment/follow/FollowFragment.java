package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MakeFacePagerAdapter;
import com.flyco.systembar.SystemBarHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow feeds in two tabs: dynamics of the users followed (FollowPageFragment) and the
 * newest dynamics (FollowNewFragment). Each page handles the login state itself.
 */
public class FollowFragment extends BaseFragment {
    @Bind(R.id.rl_follow_bar)
    RelativeLayout mRlFollowBar;
    @Bind(R.id.tab_follow)
    CommonTabLayout mTabLayout;
    @Bind(R.id.vp_follow)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        SystemBarHelper.immersiveStatusBar(getActivity(), 0.0F);
        SystemBarHelper.setHeightAndPadding(getActivity(), mRlFollowBar);
        initTabs();
    }

    private void initTabs() {
        // Titles, tab entries and pages share one order, so tab n shows page n.
        List<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("最新");
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : titles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        mTabLayout.setTabData(tabEntities);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FollowPageFragment.newInstance());
        fragments.add(FollowNewFragment.newInstance());
        mViewPager.setAdapter(new MakeFacePagerAdapter(getChildFragmentManager(), fragments, titles));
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
            }
        });
    }
}
