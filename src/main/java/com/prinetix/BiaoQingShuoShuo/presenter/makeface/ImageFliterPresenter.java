/*
 * Hosts the image filter controls and turns each user action into an event posted through
 * EventPoster, rather than calling another object directly. Picking a filter in the horizontal
 * list posts code 30 with the position. Moving the seek bar posts code 29 with the progress, and
 * tapping the filter label posts index 28. Whatever listens for these codes does the actual
 * filtering; this view keeps no filter state of its own.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.FilterAdapter2;

public class ImageFliterPresenter extends BaseView {
    RecyclerView recyclerView;
    FilterAdapter2 filterAdapter;

    public ImageFliterPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_image_fliter, this, true);
        initViews();
    }

    public ImageFliterPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_image_fliter, this, true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter2(context);
        recyclerView.setAdapter(filterAdapter);
        // The position goes out as a string, so for example position 4 becomes "4".
        filterAdapter.setListener(new FilterAdapter2.FilterSelectListener() {
            @Override
            public void onSelected(int position) {
                EventPoster.postCodeMessage(30, String.valueOf(position));
            }
        });
        findViewById(R.id.tv_fliter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPoster.postIndexHolder(28);
            }
        });

        SeekBar bar = (SeekBar) findViewById(R.id.seekBar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires on every progress change, including changes made in code where
                // fromUser is false, so a programmatic setProgress also posts an event.
                EventPoster.postCodeMessage(29, String.valueOf(progress));
            }

            // Touch start and stop are ignored; only progress values are forwarded.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
}
