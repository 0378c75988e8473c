/*
 * Lists followed users with avatar, name and a VIP mark, and lets the user toggle a selection tick
 * on each row. Selection is kept as a list of names that callers read through getSelectedNames.
 * Because names are the key, two users with the same name are selected or cleared together.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.publish;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FollowUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendsAteAdapter extends BaseQuickAdapter {

    private List<String> selectedNames = new ArrayList<>();

    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    public List<String> getSelectedNames() {
        return selectedNames;
    }

    private List<FollowUserEntity.RecordsBean> users = new ArrayList<>();

    public FriendsAteAdapter(List data) {
        super(R.layout.item_friends_select, data);
        // Keeps the same list that was given to the base adapter, so rows can be looked up by
        // layout position.
        users = data;
    }


    protected void bindUser(SimpleViewHolder holder, FollowUserEntity.RecordsBean bean) {

        holder.loadAvatar(R.id.iv_avatar, bean.getAvatar()).
                setText(R.id.tv_name, bean.getName());

        // Type "1" hides the VIP mark; any other value shows it.
        if (bean.getType().equals("1")){
            holder.getView(R.id.iv_vip).setVisibility(View.GONE);
        }else {
           holder.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
        }

        final int position = holder.getLayoutPosition();
        final String name = users.get(position).getName();
        if (selectedNames.contains(name)){
            holder.setVisible(R.id.iv_sel, true);
        }else {
            holder.setVisible(R.id.iv_sel, false);
        }

        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the name and updates the tick at once. notifyItemChanged then rebinds
                // the row, which sets the tick again from selectedNames.
                if (selectedNames.contains(name)) {
                    selectedNames.remove(name);
                    holder.setVisible(R.id.iv_sel, false);
                } else {
                    holder.setVisible(R.id.iv_sel, true);
                    selectedNames.add(name);
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindUser((SimpleViewHolder)baseViewHolder,(FollowUserEntity.RecordsBean)o);
    }
}
