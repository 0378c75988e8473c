/*
 * Shows keyword suggestions from search, one item_search_list row per WordEntity.RecordsBean, with
 * the keyword set as the text of rl_search.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.WordEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchWordAdapter extends BaseQuickAdapter{



    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        // Every item must be a WordEntity.RecordsBean, and the holder must be a SimpleViewHolder,
        // which the factory below makes sure of.
        bindWord(holder, (WordEntity.RecordsBean) item);
    }

    public SearchWordAdapter(List list) {
        super(R.layout.item_search_list, list);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    protected void bindWord(SimpleViewHolder holder, WordEntity.RecordsBean bean) {
        holder.setText(R.id.rl_search,bean.getKeyword());
    }
}
