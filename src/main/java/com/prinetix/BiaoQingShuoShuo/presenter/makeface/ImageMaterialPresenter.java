/*
 * Shows a horizontal list of material records through GifAdapter, with a crop label beside it.
 * setMaterials must be called to fill the list; until then the RecyclerView has a layout manager
 * but no adapter. A tap on the crop label calls onCropClick, which is empty here and left for an
 * override to fill.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.GifAdapter;

import java.util.List;

public class ImageMaterialPresenter extends BaseView {
    RecyclerView recyclerView;

    public ImageMaterialPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.layout_image_material, this, true);
        initViews();
    }

    public ImageMaterialPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.layout_image_material, this, true);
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
                onCropClick();
            }
        });
    }

    public void setMaterials(List<MaterialListEntity.RecordsBean> data) {
        // Each call builds a new adapter over the given records and replaces the previous one.
        GifAdapter adapter = new GifAdapter(context, data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hook for the crop label; this base version does nothing.
     */
    public void onCropClick() {
    }

}
