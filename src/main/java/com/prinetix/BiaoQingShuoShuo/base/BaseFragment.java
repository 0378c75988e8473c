package com.prinetix.BiaoQingShuoShuo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: initView inflates getLayoutId() and binds it with ButterKnife;
 * lazyLoad runs once for each view made, as soon as that view exists and the fragment is shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting Activity, set by initView.
     */
    protected Context context;

    private View rootView;
    private ViewGroup container;
    /** The view is made and lazyLoad may run. */
    private boolean prepared;
    /** lazyLoad has run for the current view. */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        initView(inflater);
        this.container = null;
        prepared = true;
        checkLazyLoad();
        return rootView;
    }

    /**
     * Inflates the layout, binds its views and keeps the Activity in context.
     */
    protected void initView(LayoutInflater inflater) {
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Loads the fragment's data once its view is made and shown; the base has nothing to load.
     */
    protected void lazyLoad() {
    }

    /**
     * Runs lazyLoad if the view is made, the fragment is shown and it has not loaded yet.
     */
    public void tryLazyLoad() {
        checkLazyLoad();
    }

    private void checkLazyLoad() {
        if (prepared && !loaded && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prepared = false;
        loaded = false;
    }

    /**
     * Shows the first view and hides the others.
     */
    public void showExclusive(View shown, View... hidden) {
        for (View view : hidden) {
            if (view != null && view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
    }
}
