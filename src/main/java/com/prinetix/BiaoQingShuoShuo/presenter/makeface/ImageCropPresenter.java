/*
 * Sets up a horizontal list of crop icons taken from TextModeUtil.getCropList and shown through
 * SourceAdapter. Everything is fixed at construction. The crop label gets a click listener whose
 * body is empty, so tapping it has no effect here, and the class offers no methods for changing
 * the list afterwards.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.SourceAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;

import java.util.List;

public class ImageCropPresenter extends BaseView {
    RecyclerView recyclerView;

    public ImageCropPresenter(Context context) {
        super(context);
        // The layout has to be inflated into this view first, because initViews looks up rv and
        // tv_crop inside it.
        inflater.inflate(R.layout.layout_image_crop, this, true);
        initViews();
    }

    public ImageCropPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.layout_image_crop, this, true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.tv_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        List<Integer> icons = TextModeUtil.getCropList();
        // The adapter receives the icons in the order the util returns them, and with a horizontal
        // linear layout that is the order shown from the start edge.
        SourceAdapter adapter = new SourceAdapter(context, icons);
        recyclerView.setAdapter(adapter);
    }

}
