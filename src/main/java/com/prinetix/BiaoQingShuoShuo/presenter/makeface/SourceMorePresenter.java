/*
 * Shows a horizontal list of strings for one material category and watches touches on it. An
 * upward swipe opens MaterialDetailActivity for the current material and then posts index 17, and
 * the back icon posts the same index. setData supplies both the strings and the material; until it
 * is called with non-null data, material stays null and swipes do nothing. The touch listener and
 * setData share the material field, and the listener uses downX, downY and canOpenDetail to track
 * one gesture at a time.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.SourceAdapter2;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.MaterialDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SourceMorePresenter extends BaseView {
    RecyclerView recyclerView;
    SourceAdapter2 adapter;
    List<String> items;
    /**
     * Where the current gesture's ACTION_DOWN landed, in the list's own coordinates; each move is
     * measured from here.
     */
    float downX, downY;
    /**
     * Stops one gesture from opening the detail more than once. Only ACTION_UP or ACTION_CANCEL
     * sets it back to true.
     */
    private boolean canOpenDetail = true;
    /**
     * The record handed to the detail screen; only setData assigns it.
     */
    MaterialCategoryListEntity.RecordsBean material;

    public SourceMorePresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_more_source, this, true);
        initViews();
    }

    public SourceMorePresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_more_source, this, true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPoster.postIndexHolder(17);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Held as this view's own list, so setData can refill it without touching the caller's
        // list.
        items = new ArrayList<>();
        // an upward swipe on the list opens the material detail once per gesture
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float moveY = event.getY();
                float moveX = event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = moveY;
                        downX = moveX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float realY = moveY - downY;
                        float realX = moveX - downX;
                        // Example: a down at (100, 500) and a move to (130, 420) give realX 30 and
                        // realY -80, which passes; a move to (170, 420) gives realX 70 and fails.
                        // Y grows downward, so a negative realY is an upward drag. Both limits are
                        // strict, so a distance of exactly 60 does not count.
                        if (Math.abs(realX) < 60 && realY < -60 && material != null && canOpenDetail) {
                            MaterialDetailActivity.start(context, material);
                            canOpenDetail = false;
                            // canOpenDetail is already false here, so later moves in the same drag
                            // cannot start the activity a second time.
                            EventPoster.postIndexHolder(17);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        canOpenDetail = true;
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so its horizontal
                // scrolling keeps working during a swipe.
                return false;
            }
        });
    }

    public void setData(List<String> data, MaterialCategoryListEntity.RecordsBean material) {
        // A null list changes nothing, not even the material. A non-null list has its elements
        // copied into items, so later changes to the caller's list do not reach the adapter.
        if (data != null) {
            this.material = material;
            items.clear();
            items.addAll(data);
            adapter = new SourceAdapter2(context, items, 1);
            recyclerView.setAdapter(adapter);
        }
    }

}
