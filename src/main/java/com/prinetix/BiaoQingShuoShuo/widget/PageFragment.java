/*
 * Fragment for one numbered page. newInstance stores the page number in its arguments, onCreate
 * reads it back, and onCreateView inflates one fixed layout without attaching it, leaving the
 * fragment system to add it to the container.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.R;

public class PageFragment extends Fragment {

    public static final String ARG_PAGE_KEY = "ARG_PAGE";
    private int page;
    private View rootView;

    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_KEY, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments is null otherwise.
        page = getArguments().getInt(ARG_PAGE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_hot_follow_discovery, container, false);
    }



}
