/*
 * Shows a list of text strings whose layout depends on a type given at construction.
 * ButterKnife.bind fills mRv from the inflated layout. setItems then picks a grid or a linear
 * layout manager and attaches a new TextAdapter. Inflating and binding must both finish before
 * setItems, since that method uses mRv.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextChildPresenter extends BaseView {
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Stays 0 when the AttributeSet constructor is used, so that path always gets the two-column
     * grid.
     */
    private int layoutType = 0;
    private List<String> items;
    private boolean pending = false;
    TextAdapter adapter;

    public TextChildPresenter(Context context, int type) {
        super(context);
        inflater.inflate(R.layout.fragment_makeface_text, this, true);
        // Stored here and only read later by setItems, so the type cannot change after
        // construction.
        layoutType = type;
        initViews();
    }

    public TextChildPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.fragment_makeface_text, this, true);
        initViews();
    }

    private void initViews() {
        // Must follow inflation, because the generated binder looks up rv in the inflated tree and
        // throws if it is missing.
        ButterKnife.bind(this);
    }

    public void setItems(List<String> temps) {
        items = new ArrayList<>();
        items = temps;
        GridLayoutManager gridLayoutManager;
        LinearLayoutManager manager;
        // types 0 and 1 show a two-column grid, 2 and 3 a vertical list
        switch (layoutType) {
            case 0:
            case 1:
                gridLayoutManager = new GridLayoutManager(getContext(), 2);
                mRv.setLayoutManager(gridLayoutManager);
                break;
            case 2:
            case 3:
                manager = new LinearLayoutManager(getContext());
                mRv.setLayoutManager(manager);
                break;
        }
        // A layoutType outside 0 to 3 skips both branches, so this method sets no layout manager
        // before attaching the adapter.
        adapter = new TextAdapter(getContext(), items);
        mRv.setAdapter(adapter);
    }
}
