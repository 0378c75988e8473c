/*
 * Builds a view that inflates the source-history layout, lays its list out horizontally, and shows
 * a list of strings handed in through setHisData. A tap on the history label calls onHistoryClick,
 * which is empty here, so a subclass or anonymous override has to supply the action.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.SourceAdapter2;

import java.util.ArrayList;
import java.util.List;

public class CameraSourceHistoryPresenter extends BaseView {
    RecyclerView recyclerView;
    SourceAdapter2 adapter;
    List<String> history;

    public CameraSourceHistoryPresenter(Context context) {
        super(context);
        // The layout is attached to this view before initViews runs, because its findViewById
        // calls look for tv_history and rv inside that layout.
        inflater.inflate(R.layout.view_source_history, this, true);
        initViews();
    }

    public CameraSourceHistoryPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_source_history, this, true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHistoryClick();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts as an empty list so the field is non-null before any data arrives; nothing is
        // shown until setHisData attaches an adapter.
        history = new ArrayList<>();
    }

    public void setHisData(List<String> data) {
        // A null list is ignored and the current adapter stays. Each non-null call builds a fresh
        // adapter over the caller's list, held by reference rather than copied.
        if (data != null) {
            history = data;
            adapter = new SourceAdapter2(context, history, 3);
            recyclerView.setAdapter(adapter);
        }
    }

    public void onHistoryClick() {
    }
}
