/*
 * Shows topic search results as item_search_topic_list rows, each with a cover over a random
 * placeholder, the topic name wrapped in '#', and its view count. The separator line is hidden on
 * the first row. Unless the adapter has an item click listener, tapping a row opens
 * TopicNotHeadActivity for a topic with no cover, and TopicActivity otherwise.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class SearchTopicAdapter extends BaseQuickAdapter {


    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        // Every item must be a TopicListEntity.RecordsBean, or the cast throws ClassCastException.
        bindTopic(holder, (TopicListEntity.RecordsBean) item);
    }

    public SearchTopicAdapter(List list) {
        super(R.layout.item_search_topic_list, list);
    }

    protected void bindTopic(final SimpleViewHolder holder, final TopicListEntity.RecordsBean bean) {
        // The switch has no default, so this starting value stands in for it. nextInt(7) only
        // returns 0 to 6, and each of those sets a placeholder.
        int gifDefault = R.drawable.shape_placeholder_bg_1;
        Random random = new Random();
        int nextInt = random.nextInt(7);
        switch (nextInt) {
            case 0:
                gifDefault = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                gifDefault = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                gifDefault = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                gifDefault = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                gifDefault = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                gifDefault = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                gifDefault = R.drawable.shape_placeholder_bg_7;
                break;
        }
        // The first row has no line above it; the others show one. Both branches are set because
        // rows are recycled.
        if (holder.getPosition() == 0) {
            holder.getView(R.id.view_search_topic_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_search_topic_line).setVisibility(View.VISIBLE);
        }
        // A topic named "cats" shows as "#cats#", and the view count is turned into text. The last
        // argument is an empty string.
        holder.loadGifWithExtra(R.id.iv_pic, bean.getCover(), gifDefault,"")
                .setText(R.id.tv_title, "#" + bean.getName() + "#")
                .setText(R.id.tv_read_num,bean.getViewNum()+"");

        // A screen that gives the adapter a row click (the publish topic picker) keeps it.
        if (getOnItemClickListener() == null) holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty is true for a null or empty cover, so both of those open the screen
                // without a header.
                if (TextUtils.isEmpty(bean.getCover())) {
                    TopicNotHeadActivity.start(mContext,bean.getName());
                } else {
                    TopicActivity.start(mContext, bean.getName());
                }
            }
        });
    }
}
