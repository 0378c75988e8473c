/*
 * Binds topic records to list cells that show the topic's cover, name and view count. Tapping a
 * cell opens the topic screen by name. convert hands each record to bindItem, which picks a random
 * placeholder for the cover before loading it.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Random;

public class TopicListAdapter extends BaseQuickAdapter<TopicListEntity.RecordsBean, SimpleViewHolder> {
    public TopicListAdapter(List<TopicListEntity.RecordsBean> data) {
        super(R.layout.item_topic_list, data);
    }

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, TopicListEntity.RecordsBean recordsBean) {
        bindItem(baseViewHolder, recordsBean);
    }

    protected void bindItem(final SimpleViewHolder holder, final TopicListEntity.RecordsBean item) {
        // Random placeholder background while the cover loads
        int placeholder = R.drawable.shape_placeholder_bg_1;
        // nextInt(7) returns 0 to 6. A 0 matches no case and keeps bg_1, so all seven backgrounds
        // are possible.
        switch (new Random().nextInt(7)) {
            case 1:
                placeholder = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholder = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholder = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholder = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholder = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholder = R.drawable.shape_placeholder_bg_7;
                break;
        }
        // Joining with "" turns the numeric view count into its decimal text before it is shown.
        holder.loadGif(R.id.iv_pic, item.getCover(), placeholder)
                .setText(R.id.tv_title, item.getName()).setText(R.id.tv_read_num, "" + item.getViewNum());

        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic is identified by its name, not an id, when the screen opens.
                TopicActivity.start(mContext, item.getName());
            }
        });
    }
}
