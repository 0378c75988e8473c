/*
 * A state-saving fragment pager over caller-supplied title and fragment lists, with the page count
 * taken from the titles. A live fragment is matched to its page when its subject_detail_page_id
 * argument equals a page title. notifyDataSetChanged refreshes the ViewPager first and only then
 * records the new title order, so getItemPosition, called during that refresh, compares each
 * fragment's old index with its new one.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用id来跟踪顺序的ViewPager适配器
 *
 */
public class IdTrackingStatePagerAdapter extends FragmentStatePagerAdapter {

    private int nextId = 1;

    private List<BaseFragment> fragments;
    private List<String> titles;
    private Map<String, Integer> titleIds = new HashMap<String, Integer>();
    /**
     * The title order from the last notifyDataSetChanged, the baseline for getItemPosition.
     */
    private List<String> shownTitles = new ArrayList<String>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public IdTrackingStatePagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The method returns POSITION_UNCHANGED when the fragment's page id is at its old index, and
     * the new index when it has moved. It returns POSITION_NONE when no title matches, and the
     * ViewPager then destroys the fragment. The fragment must carry the argument
     * subject_detail_page_id.
     */
    @Override
    public int getItemPosition(Object object) {
        String pageId = ((BaseFragment) object).getArguments().getString("subject_detail_page_id");
        int oldPosition = shownTitles.indexOf(pageId);
        for (int i = 0, c = getCount(); i < c; i++) {
            if (getPageTitle(i).equals(pageId)) {
                if (i == oldPosition) {
                    return POSITION_UNCHANGED;
                } else {
                    return i;
                }
            }
        }

        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        for (String title : titles) {
            if (!titleIds.containsKey(title)) {
                titleIds.put(title, nextId++);
            }
        }
        super.notifyDataSetChanged();

        // Rebuilt after the super call so the refresh above still sees the previous order.
        shownTitles.clear();

        for (int i = 0, c = getCount(); i < c; i++) {
            shownTitles.add((String) getPageTitle(i));
        }
    }
}
