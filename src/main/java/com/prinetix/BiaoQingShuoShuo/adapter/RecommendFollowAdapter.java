/*
 * Shows recommended users as selectable rows and tracks which of them have been picked. Tapping a
 * row flips the selected flag on its record, updates the check view, and adds or removes the user
 * id in selectedUids. The listener hears hasFollow after a selection leaves the list non-empty and
 * onEmpty when a deselection empties it. Selection is stored on the records, so rebinding a row
 * restores its check state.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowAdapter extends BaseQuickAdapter<RecommendUserEntity.DataBean.RecordsBean,
        SimpleViewHolder> {
    public RecommendFollowAdapter(List<RecommendUserEntity.DataBean.RecordsBean> data) {
        super(R.layout.item_rec_follow, data);
    }

    /**
     * Ids of selected users, in the order they were picked. The getter hands out this same list
     * and the setter replaces it, so the caller must keep the records' flags and this list in
     * agreement.
     */
    private List<String> selectedUids = new ArrayList<>();
    private FollowChangeListener listener;

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, RecommendUserEntity.DataBean.RecordsBean recordsBean) {
        bindItem(baseViewHolder, recordsBean);
    }

    protected void bindItem(final SimpleViewHolder holder, final RecommendUserEntity.DataBean.RecordsBean bean) {
        holder.loadAvatar(R.id.sdv_avatar, bean.getAvatar());
        holder.setText(R.id.tv_username, bean.getName());
        holder.setViewSelected(R.id.tv_selected, bean.isSelected());
        holder.getView(R.id.ll_rec_follow_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    holder.setViewSelected(R.id.tv_selected, bean.isSelected());
                    // Removes only the first matching id, then stops.
                    for (int i = 0; i < selectedUids.size(); i++) {
                        if (selectedUids.get(i).equals(bean.getUid())) {
                            selectedUids.remove(i);
                            break;
                        }
                    }

                    // The listener is called without a null check, so setListener must run before
                    // any row is tapped.
                    if (selectedUids.size() == 0) {
                        listener.onEmpty();
                    }
                } else {
                    bean.setSelected(true);
                    holder.setViewSelected(R.id.tv_selected, bean.isSelected());
                    // The scan keeps an id from being added twice, for example when a list given
                    // to the setter already holds it.
                    boolean exist = false;
                    for (int i = 0; i < selectedUids.size(); i++) {
                        if (selectedUids.get(i).equals(bean.getUid())) {
                            exist = true;
                        }
                    }

                    if (!exist) {
                        selectedUids.add(bean.getUid());
                    }
                    if (selectedUids.size() != 0) {
                        listener.hasFollow();
                    }
                }

            }
        });
    }

    public List<String> getSelectedUids() {
        return selectedUids;
    }

    public void setSelectedUids(List<String> selectedUids) {
        this.selectedUids = selectedUids;
    }

    public void setListener(FollowChangeListener listener) {
        this.listener = listener;
    }

    public interface FollowChangeListener {
        void hasFollow();

        void onEmpty();
    }
}
