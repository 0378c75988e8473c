/*
 * Builds a horizontal list of bubble images from TextModeUtil.getBuddleList, shown through
 * BuddleAdapter. The list is filled once in the constructors, and the class has no other methods,
 * so that util call is the only source of its content.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.BuddleAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;

import java.util.List;

public class TextBuddlePresenter extends BaseView {
    RecyclerView recyclerView;

    public TextBuddlePresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_rv, this, true);
        initViews();
    }

    public TextBuddlePresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_rv, this, true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Runs after view_rv has been inflated, since rv lives there; the adapter is attached at
        // once, so the list is filled as soon as the view is laid out.
        List<Integer> buddles = TextModeUtil.getBuddleList();
        BuddleAdapter adapter = new BuddleAdapter(context, buddles);
        recyclerView.setAdapter(adapter);
    }

}
