/*
 * A fragment pager whose whole title and fragment set can be swapped at runtime through
 * updateData. Titles set the page count and fragments are handed out by position.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 可更换后台数据的fragment数据适配器
 *
 */
public class ReplaceablePagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public ReplaceablePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * All old fragments are removed, and the removal is run at once with
     * executePendingTransactions. FragmentPagerAdapter looks up an existing fragment by tag before
     * calling getItem, so without this it would reattach the old fragment at each position.
     * commitAllowingStateLoss lets the swap run even after state has been saved. On the first call
     * with a null list, removal is skipped.
     */
    public void updateData(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        this.titles = titles;

        if (this.fragments != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
