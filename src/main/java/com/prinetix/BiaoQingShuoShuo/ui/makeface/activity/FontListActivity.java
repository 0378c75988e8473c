/*
 * Shows Chinese and English font lists as two swipeable pages, each a FontListFragment, with a
 * radio group acting as tabs. Tapping a tab selects the matching page, and swiping selects the
 * matching tab, so the two listeners keep tab and page in step from either side. The pager adapter
 * reads the activity's fragments list directly, so that list must be filled before the adapter is
 * set on the ViewPager.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.FontListFragment;

import java.util.ArrayList;

public class FontListActivity extends BaseActivity {


    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.rg)
    RadioGroup mRadioGroup;
    private FontPagerAdapter pagerAdapter;
    /**
     * Page order is fixed by insertion: index 0 is "cn" and index 1 is "en".
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        fragments.add(FontListFragment.newInstance("cn"));
        fragments.add(FontListFragment.newInstance("en"));
        pagerAdapter = new FontPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Maps tab ids to page indexes; an id other than these two changes nothing.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_cn:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_en:
                        mViewPager.setCurrentItem(1);
                        break;
                }

            }
        });
        // Swipes check the radio child at the same index as the new page. The group's children
        // must therefore be RadioButtons in page order.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton)mRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Non-static, so it serves the enclosing activity's fragments list; with the two entries
     * above, getCount returns 2.
     */
    private class FontPagerAdapter extends FragmentPagerAdapter {
        public FontPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Only the back icon is routed here, and it closes the activity.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity(this);
                break;
        }
    }
}
