/*
 * Lists material records as a grid or list of GIF tiles, one GifImageHolder per record, each
 * loaded from the record's fullImage URL. A tap on a tile's layout is reported to an optional
 * GifItemClickListener along with the adapter position.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;

import java.util.List;

public class GifListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private GifItemClickListener listener;
    private Context context;
    private List<MaterialListEntity.RecordsBean> items;

    /**
     * items must not be null, because getItemCount calls size on it directly.
     */
    public GifListAdapter(Context context, List<MaterialListEntity.RecordsBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return GifImageHolder.create(LayoutInflater.from(context).inflate(R.layout.item_gif, parent, false), context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only one holder type is ever created, so this check passes for every holder this adapter
        // makes.
        if (holder instanceof GifImageHolder) {
            GifImageHolder gifImageHolder = (GifImageHolder) holder;
            gifImageHolder.loadGif(items.get(position).fullImage);
            // position is captured when the tile is bound, and the listener field is read when the
            // tile is tapped, so a listener set after binding still receives clicks.
            gifImageHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(GifItemClickListener listener) {
        this.listener = listener;
    }

    public interface GifItemClickListener {
        void onItemClick(View view, int position);
    }
}
