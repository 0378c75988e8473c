/*
 * Binds hot-topic records into rows of the discover topic list. Each row shows the topic name and
 * summary and a nested horizontal list of subject images driven by TopicSubjectImageAdapter.
 * Tapping the row header opens TopicActivity for that topic. createBaseViewHolder makes every
 * holder a SimpleViewHolder, which the cast in convert relies on.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.TopicSubjectImageAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicHotListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Function:主题adapter
 */

public class TopicAdapter extends BaseQuickAdapter {
    public TopicAdapter(List data) {
        super(R.layout.adapter_discover_topic, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be TopicHotListEntity.RecordsBean, or this cast throws ClassCastException.
        bindTopicItem((SimpleViewHolder) helper, (TopicHotListEntity.RecordsBean) item);
    }

    protected void bindTopicItem(SimpleViewHolder holder, final TopicHotListEntity.RecordsBean item) {
        // A null or empty name falls back to an empty string, so a recycled row never keeps
        // another topic's title.
        if (!TextUtils.isEmpty(item.getName())){
            holder.setText(R.id.tv_topic_title,item.getName());
        } else {
            holder.setText(R.id.tv_topic_title,"");
        }
        if (!TextUtils.isEmpty(item.getSummary())){
            holder.setText(R.id.tv_topic_desc,item.getSummary());
        } else {
            holder.setText(R.id.tv_topic_desc,"");
        }
        RecyclerView rv_subject_image = holder.getView(R.id.rv_subject_image);
        // A new nested adapter and layout manager are built on every bind, and the topic name is
        // passed to the nested adapter as its source.
        TopicSubjectImageAdapter topicSubjectImageAdapter = new TopicSubjectImageAdapter(item.getSubjects());
        topicSubjectImageAdapter.setSource(item.getName());
        rv_subject_image.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        rv_subject_image.setAdapter(topicSubjectImageAdapter);
        holder.getView(R.id.rl_adapter_topic_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the topic has no name, since TopicActivity is started by
                // name.
                if (!TextUtils.isEmpty(item.getName())){
                    TopicActivity.start(mContext,item.getName());
                }
            }
        });
    }
}
