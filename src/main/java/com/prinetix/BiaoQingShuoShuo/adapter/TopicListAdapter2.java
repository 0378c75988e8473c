/*
 * A RecyclerView adapter that shows topic rows from the item_topic_list layout. TopicViewHolder
 * fills each row with cover, name and view count. Tapping a row opens TopicActivity through
 * PageSwitchUtil, passing the topic name as the topic extra. A null list shows zero rows.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.utils.ImageLoadUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.List;

/**
 * 话题列表适配器
 *
 */
public class TopicListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TopicListEntity.RecordsBean> topics;
    private Context context;

    public TopicListAdapter2(Context context, List<TopicListEntity.RecordsBean> list) {
        this.context = context;
        this.topics = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_list, viewGroup, false);
        return new TopicViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TopicViewHolder holder = (TopicViewHolder) viewHolder;

        holder.bind(topics.get(position));
        // The listener reads topics at the position captured when the row was bound. After the
        // list changes, rows must be rebound through the notify calls so a tap opens the right
        // topic.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TopicActivity.class);
                intent.putExtra("topic", topics.get(position).getName());
                PageSwitchUtil.start(context,intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return topics == null ? 0 : topics.size();
    }

    /**
     * The holder keeps the Context because ImageLoadUtil needs it for every cover load.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private ImageView coverView;
        private TextView titleView;
        private TextView readNumView;
        private TextView alterView;

        public TopicViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            coverView = (ImageView) itemView.findViewById(R.id.iv_pic);
            alterView = (TextView) itemView.findViewById(R.id.tv_alter);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            readNumView = (TextView) itemView.findViewById(R.id.tv_read_num);
        }

        /**
         * The name is wrapped in hash marks, so a topic named abc shows #abc#. The view count is
         * shown as a plain number.
         */
        public void bind(TopicListEntity.RecordsBean topic) {
            ImageLoadUtil.loadImage(context, topic.getCover(), coverView);
            titleView.setText("#" + topic.getName() + "#");
            readNumView.setText(String.valueOf(topic.getViewNum()));
            // The alter view is made visible on every bind. Its click only shows a toast.
            alterView.setVisibility(View.VISIBLE);
            alterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("修改");
                }
            });
        }
    }
}
