/*
 * Supplies a list of channel name strings to an AdapterView, inflating one
 * item_publish_topic_channel cell per row. Cells are reused through a holder stored in the view
 * tag. Each cell's padding leaves a 2 px gap to the right and below, and every fourth position
 * drops the right gap.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.publish;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicChannelAdapter extends BaseAdapter  {
    private int columnCount;

    /**
     * 栏目名称列表
     */
    private List<String> items;

    /**
     * 上下文
     */
    private Activity activity;

    private LayoutInflater inflater;


    /**
     * A null or empty list is replaced by a new ArrayList, so items is never null.
     */
    public PublishTopicChannelAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        if(items!=null&&items.size()>0){
            this.items = items;
        }else {
            this.items = new ArrayList<>();
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<String> items) {
        // A non-empty list is adopted as it is. A null or empty list clears the current list in
        // place, which also empties any list a caller passed in earlier.
        if(items!=null&&items.size()>0){
            this.items = items;
        }else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_publish_topic_channel, parent, false);
            holder = new ChannelViewHolder(convertView);
        }
        else {
            // A recycled view already carries its ChannelViewHolder, which the holder's
            // constructor set as the tag.
            holder = (ChannelViewHolder) convertView.getTag();
        }

        //init holder.layoutView padding

        if ((position + 1) % 4 != 0) {
            // Positions 3, 7 and 11 give (position + 1) % 4 == 0 and lose the right padding;
            // positions 0, 1 and 2 keep 2 px.
            holder.layoutView.setPadding(0, 0, 2, 2);
        }else {
            holder.layoutView.setPadding(0, 0, 0, 2);
        }

        holder.nameView.setText(items.get(position));
        return convertView;
    }


    private class ChannelViewHolder {

        TextView nameView;
        View layoutView;

        public ChannelViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.channel_name);
            layoutView = convertView.findViewById(R.id.layout);
            convertView.setTag(this);
        }
    }
}
