/*
 * A fragment pager over title and fragment lists that the caller supplies and may change in place.
 * The page count comes from the titles list, so the fragments list needs at least as many entries.
 * Each distinct title gets a stable numeric id, which FragmentPagerAdapter uses to find a fragment
 * it already created. Callers change the lists and then call notifyDataSetChanged. That call
 * assigns ids to new titles, lets the ViewPager ask getItemPosition where each live fragment now
 * sits, and then records the new title order as the baseline for the next change.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用id来跟踪数据的ViewPager适配器
 *
 */
public class IdTrackingPagerAdapter extends FragmentPagerAdapter {

    /**
     * The next id to give out. Ids start at 1 and only grow, so a title that is removed and later
     * added again keeps its old id.
     */
    private int nextId = 1;

    private List<BaseFragment> fragments;
    private List<String> titles;
    /**
     * Maps each title ever seen to its id. Duplicate titles share one id and so share one fragment
     * tag.
     */
    private Map<String, Integer> titleIds = new HashMap<String, Integer>();
    /**
     * The title order as of the last notifyDataSetChanged, used by getItemPosition to tell a moved
     * page from one that stayed put.
     */
    private List<String> shownTitles = new ArrayList<String>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public IdTrackingPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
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
     * Ids are assigned lazily. A title seen for the first time takes nextId, and later calls for
     * that title return the same number for the life of the adapter.
     */
    @Override
    public long getItemId(int position) {
        String title = (String) getPageTitle(position);
        Integer id = titleIds.get(title);
        if (id == null) {
            id = nextId++;
            titleIds.put(title, id);
        }
        return id;
    }


    /**
     * 按页面类型查找新位置，位置未变时返回POSITION_UNCHANGED
     */
    @Override
    public int getItemPosition(Object object) {
        // The fragment must carry the argument index_pager_type. The values "0", "1" and "2" stand
        // for the three fixed tab titles, and any other value is itself the tab title.
        int result = POSITION_NONE;
        String type = ((BaseFragment)object).getArguments().getString("index_pager_type");
        int oldPosition;

        if (type.equals("0")) {
            oldPosition = shownTitles.indexOf("最新");
        } else if (type.equals("1")) {
            oldPosition = shownTitles.indexOf("热门");
        } else if (type.equals("2")) {
                oldPosition = shownTitles.indexOf("关注");
        } else {
            oldPosition = shownTitles.indexOf(type);
        }

        // Example: the old order is fixed0, fixed1, X and the new order is fixed0, X. The fragment
        // for X has oldPosition 2 and newPosition 1, so the method returns 1. If X is gone it
        // returns POSITION_NONE, and the ViewPager removes that fragment.
        int newPosition = POSITION_NONE;
        for (int i = 0, c = getCount(); i < c; i++) {
            if (((type.equals("0")) && getPageTitle(i).equals("最新"))
                    || ((type.equals("1")) && getPageTitle(i).equals("热门"))
                    || ((type.equals("2")) && getPageTitle(i).equals("关注"))
                    || (getPageTitle(i).equals(type))) {
                newPosition = i;
                break;
            }
        }

        if (newPosition != POSITION_NONE) {
            if (newPosition == oldPosition) {
                result = POSITION_UNCHANGED;
            } else {
                result = newPosition;
            }
        } else {
            result = POSITION_NONE;
        }

        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Gives ids, in list order, to titles not seen before, so numbering follows list order
        // rather than the order pages are first asked for.
        for (String title : titles) {
            if (!titleIds.containsKey(title)) {
                titleIds.put(title, nextId++);
            }
        }

        super.notifyDataSetChanged();

        // The snapshot is taken after super.notifyDataSetChanged, so the getItemPosition calls
        // made during the refresh still compare against the previous order.
        shownTitles.clear();

        for (int i = 0, c = getCount(); i < c; i++) {
            shownTitles.add((String)getPageTitle(i));
        }
    }
}
