/*
 * Shows a horizontal list of source-history strings, fed by setHisData, and posts index 17 through
 * EventPoster when the history label is tapped. Unlike CameraSourceHistoryPresenter, the tap goes
 * straight to the event poster rather than to an overridable method. The adapter is also built
 * with 1 instead of 3 as its last argument.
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

public class SourceHistoryPresenter extends BaseView {
    RecyclerView recyclerView;
    SourceAdapter2 adapter;
    List<String> history;

    public SourceHistoryPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_source_history, this, true);
        initViews();
    }

    public SourceHistoryPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_source_history, this, true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPoster.postIndexHolder(17);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty so the first setHisData call has a list to clear.
        history = new ArrayList<>();
    }

    public void setHisData(List<String> data) {
        if (data != null) {
            // Only before the first adapter exists is the current list cleared. After that the old
            // list is left alone, since by then it is a list a caller passed in.
            if (adapter == null) {
                history.clear();
            }
            // The field now points at the caller's list itself, so the caller and the new adapter
            // share one list.
            history = data;
            adapter = new SourceAdapter2(context, history, 1);
            recyclerView.setAdapter(adapter);
        }
    }

}
