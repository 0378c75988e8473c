/*
 * A wheel adapter that shows each string from the inherited list as text in the wheel_item layout.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelAdapter2;

/**
 * 滚轮适配器
 *
 */
public class WheelItemAdapter extends WheelAdapter2<String> {

    private Context context;

    public WheelItemAdapter(Context context) {
        this.context = context;
    }

    static class WheelItemHolder {
        TextView nameView;
    }

    /**
     * A row view is reused when convertView is given, and the holder kept in its tag saves a
     * findViewById on each bind. Inflating with a null parent drops the layout params of the
     * inflated root.
     */
    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        WheelItemHolder holder;
        if (convertView == null) {
            holder = new WheelItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (WheelItemHolder) convertView.getTag();
        }
        holder.nameView.setText(list.get(position));
        return convertView;
    }
}
