/*
 * Horizontal history strip. It inflates its layout, posts index holder 39 when the history label
 * is tapped, and shows a list of strings through SourceAdapter2 once setHisData supplies them.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.SourceAdapter2;

import java.util.ArrayList;
import java.util.List;

public class TuyaHistoryPresenter extends BaseView {

    RecyclerView historyRecycler;
    SourceAdapter2 historyAdapter;
    List<String> historyData;

    public TuyaHistoryPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.layer_tuya_history, this, true);
        initViews();
    }

    public TuyaHistoryPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.layer_tuya_history, this, true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_history).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts index holder 39; the strip's own contents are not touched here.
                EventPoster.postIndexHolder(39);
            }
        });
        // The recycler gets its horizontal layout manager here but no adapter, so it shows nothing
        // until setHisData is called with a non-null list.
        historyRecycler = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(layoutManager);
        // Starts as an empty list, so the first call to setHisData has something to clear.
        historyData = new ArrayList<>();
    }

    /**
     * Null is ignored. The held list is cleared and replaced by a copy of the caller's list, so
     * the caller's list is left untouched and may be reused. A new adapter is built on each call.
     */
    public void setHisData(List<String> data) {
        if (data != null) {
            historyData.clear();
            historyData = new ArrayList<>(data);
            historyAdapter = new SourceAdapter2(context, historyData, 2);
            historyRecycler.setAdapter(historyAdapter);
        }
    }
}
