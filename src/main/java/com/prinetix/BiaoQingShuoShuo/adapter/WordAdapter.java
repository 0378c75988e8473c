/*
 * A RecyclerView adapter that shows keyword entries as #keyword# rows from the item_text layout. A
 * listener set with setOnItemClickListener gets the row view and its position when a row is
 * tapped. A null list shows zero rows.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.WordEntity;

import java.util.List;

/**
 * 话题关键词列表适配器
 */
public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WordEntity.RecordsBean> words;
    private Context context;

    private OnItemClickListener itemClickListener;

    public WordAdapter(Context context, List<WordEntity.RecordsBean> list) {
        this.context = context;
        this.words = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, viewGroup, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final WordViewHolder holder = (WordViewHolder) viewHolder;
        holder.bind(words.get(position));
        // The listener is attached only if one was set before the row was bound. Rows bound
        // earlier stay without a click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the user taps rather than taken from the bind-time
                    // parameter. This way it matches where the row sits in the latest layout even
                    // after items move.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public WordViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }

        /**
         * A keyword abc is shown as #abc#.
         */
        public void bind(WordEntity.RecordsBean word) {
            textView.setText("#" + word.getKeyword() + "#");
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A callback for row taps that receives the row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
