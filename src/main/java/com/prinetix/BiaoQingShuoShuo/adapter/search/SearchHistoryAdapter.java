/*
 * Shows search-history entries in a single-layout list, where each row's delete icon is routed to
 * the adapter's child click listener.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SearchHistoryEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @description 搜索历史
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryEntity, SimpleViewHolder> {

    public SearchHistoryAdapter(List<SearchHistoryEntity> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(SimpleViewHolder helper, SearchHistoryEntity item) {
        bindHistoryItem(helper, item);
    }

    protected void bindHistoryItem(SimpleViewHolder helper, final SearchHistoryEntity searchHistoryEntity) {
        helper.setText(R.id.tv_history, searchHistoryEntity.getHistory())
                .addOnClickListener(R.id.iv_delete);

        // The divider is hidden only on the entry flagged isLast, not the last position, so the
        // list builder must set that flag. Both branches set visibility because rows are recycled.
        if (searchHistoryEntity.isLast()){
            helper.setVisible(R.id.view_line,false);
        }else {
            helper.setVisible(R.id.view_line,true);
        }


    }
}
