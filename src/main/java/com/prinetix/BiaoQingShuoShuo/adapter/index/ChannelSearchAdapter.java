/*
 * Lists channel names and gives each row add and remove controls, showing remove when the name
 * appears in selectedChannels and add otherwise. Taps on the name, add and remove are reported
 * through ChannelSearchListener, and the add and remove taps also swap the two controls at once.
 * The listener must be set before any row is tapped, since every click handler calls it.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.index;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearchAdapter extends BaseQuickAdapter<String, SimpleViewHolder> {
    public List<String> selectedChannels = new ArrayList<>();

    private ChannelSearchListener listener;

    /**
     * The given list is stored as it is, without the code-to-name conversion that
     * setSelectedChannels applies.
     */
    public ChannelSearchAdapter( List<String> data,List<String> selectedChannels) {
        super(R.layout.item_channel_search, data);
        this.selectedChannels = selectedChannels;
    }

    public void setListener(ChannelSearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(SimpleViewHolder helper, String item) {
        convertSearchItem(helper, item);
    }


    /**
     * Changes the caller's list in place and then keeps that same list. Only indices 0 to
     * min(size, 3) - 1 are checked, and a remove followed by an add at the same index keeps the
     * size. Example: ["1", "x", "0", "2"] becomes ["热门", "x", "最新", "2"]; the "2" at index 3 is
     * left unchanged.
     */
    public void setSelectedChannels(List<String> selectedChannels){
        // Replace the built-in channel codes among the first three entries with their display names
        for (int i = 0;i<(selectedChannels.size()>3?3:selectedChannels.size());i++) {
            if (selectedChannels.get(i).equals("0")) {
                selectedChannels.remove(i);
                selectedChannels.add(i,"最新");
            } else if (selectedChannels.get(i).equals("1")) {
                selectedChannels.remove(i);
                selectedChannels.add(i,"热门");
            } else if (selectedChannels.get(i).equals("2")) {
                selectedChannels.remove(i);
                selectedChannels.add(i,"关注");
            }

        }
        this.selectedChannels = selectedChannels;
    }


    protected void convertSearchItem(final SimpleViewHolder helper, final String channel) {
        helper.setText(R.id.tv_channel, channel);
        helper.addOnClickListener(R.id.tv_channel).addOnClickListener(R.id.rl_delete)
                .addOnClickListener(R.id.rl_add);
        // Reset to the add state on every bind, because holders are reused. The loop then switches
        // to remove if any entry equals channel; duplicates have the same effect as a single
        // match.
        helper.getView(R.id.rl_add).setVisibility(View.VISIBLE);
        helper.getView(R.id.rl_delete).setVisibility(View.GONE);
        for (int i = 0; i < selectedChannels.size(); i++) {
            if (selectedChannels.get(i).equals(channel)) {
                helper.getView(R.id.rl_add).setVisibility(View.GONE);
                helper.getView(R.id.rl_delete).setVisibility(View.VISIBLE);
            }
        }
        helper.getView(R.id.tv_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChannelClick(channel);
            }
        });
        helper.getView(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddChannel(channel);
                // Only the controls flip. selectedChannels is not updated here, so a later bind of
                // this row shows whatever that list holds at that time.
                helper.getView(R.id.rl_add).setVisibility(View.GONE);
                helper.getView(R.id.rl_delete).setVisibility(View.VISIBLE);
            }
        });
        helper.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveChannel(channel);
                helper.getView(R.id.rl_add).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_delete).setVisibility(View.GONE);
            }
        });
    }

    public interface ChannelSearchListener {
        void onAddChannel(String channel);

        void onRemoveChannel(String channel);

        void onChannelClick(String channel);

    }
}
