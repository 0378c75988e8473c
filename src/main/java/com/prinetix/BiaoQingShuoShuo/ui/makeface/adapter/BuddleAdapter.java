/*
 * Shows a flat list of drawable resource ids as rows of two images, and posts an event with code
 * 11 and the tapped id when either image is clicked. getItemCount works out the row count, half
 * the list rounded up, and stores it in rowCount. bindItem reads that stored value to find the
 * last row, so binding relies on a count already taken for the current list.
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

/**
 * 气泡的Adapter
 */
public class BuddleAdapter extends RecyclerView.Adapter<BuddleAdapter.BuddleViewHolder> {
    Context context;
    private List<Integer> emojiIds;
    /**
     * Row count as last worked out by getItemCount; it stays zero until that runs.
     */
    private int rowCount = 0;

    public BuddleAdapter(Context context, List<Integer> emojiIds) {
        this.context = context;
        this.emojiIds = emojiIds;
    }

    public BuddleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buddle, parent, false);
        return new BuddleViewHolder(view);
    }

    public void bindItem(BuddleViewHolder holder, final int position) {
        // Only the last row can be short. With 5 ids rowCount is 3, so row 2 shows index 4 on the
        // left and hides the right image. With 4 ids, row 1 shows indices 2 and 3.
        if (position == rowCount - 1) {
            if (emojiIds.size() % 2 == 0) {
                holder.leftImage.setImageResource(emojiIds.get(position * 2));
                holder.rightImage.setImageResource(emojiIds.get(position * 2 + 1));
                holder.rightImage.setVisibility(View.VISIBLE);
            } else {
                holder.leftImage.setImageResource(emojiIds.get(position * 2));
                holder.rightImage.setVisibility(View.GONE);
            }
        } else {
            // Made visible again because a recycled holder may come from a last row whose right
            // image was hidden.
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.leftImage.setImageResource(emojiIds.get(position * 2));
            holder.rightImage.setImageResource(emojiIds.get(position * 2 + 1));
        }

        // Each listener captures the bind-time row, so the id sent is at index row*2 for the left
        // image and row*2+1 for the right.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postCodeMessage(11, String.valueOf(emojiIds.get(position * 2)));
            }
        });

        holder.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postCodeMessage(11, String.valueOf(emojiIds.get(position * 2 + 1)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Integer division plus one for an odd remainder rounds up: 7 ids give 3 full rows and one
        // extra, so 4 rows, and an empty list gives 0.
        int mod = emojiIds.size() % 2;
        int count = emojiIds.size() / 2;
        if (mod == 0) {
            rowCount = count;
        } else {
            rowCount = count + 1;
        }
        return rowCount;
    }

    @Override
    public void onBindViewHolder(BuddleViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BuddleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class BuddleViewHolder extends RecyclerView.ViewHolder {
        ImageView leftImage;
        ImageView rightImage;

        public BuddleViewHolder(View itemView) {
            super(itemView);
            leftImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_pic2);
        }
    }
}
