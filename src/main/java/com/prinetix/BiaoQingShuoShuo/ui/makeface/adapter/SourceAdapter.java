/*
 * Shows a grid of local drawable images from a list of resource ids; tapping an image posts its
 * position as a string with code 31 through EventPoster.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;

import java.util.List;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {

    /**
     * Each entry must be a valid drawable resource id, because it is passed straight to
     * setImageResource.
     */
    private List<Integer> resIds;
    Context context;

    public SourceAdapter(Context context, List<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_source, parent, false);
        return new SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, final int position) {
        holder.imageView.setImageResource(resIds.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the bind-time position as text; for example, tapping the third cell posts
                // code 31 with "2".
                EventPoster.postCodeMessage(31, position + "");
            }
        });

    }

    @Override
    public int getItemCount() {
        // One cell per resource id.
        return resIds.size();
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public SourceViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_source);
        }
    }
}
