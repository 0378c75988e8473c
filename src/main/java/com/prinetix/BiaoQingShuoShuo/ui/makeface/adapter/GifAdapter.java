/*
 * Shows a grid of GIF materials with Fresco. Each bind picks one of seven placeholder backgrounds
 * at random, then loads the record's fullImage. Tapping a cell posts that image URL with code 41
 * through EventPoster.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {

    Context context;
    private List<MaterialListEntity.RecordsBean> records;

    public GifAdapter(Context context, List<MaterialListEntity.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gif, parent, false);
        return new GifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GifViewHolder holder, final int position) {
        // An initial value only, since the switch below replaces it.
        int resId = R.drawable.shape_placeholder_bg_1;
        // nextInt(7) returns 0 to 6 and each value has a case, so every bind sets resId. A new
        // Random on each bind means a row can get a different placeholder each time it is rebound.
        switch (new Random().nextInt(7)) {
            case 0:
                resId = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                resId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                resId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                resId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                resId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                resId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                resId = R.drawable.shape_placeholder_bg_7;
                break;
        }
        // The random placeholder is passed with the GIF url; the last argument is an empty string.
        FrescoLoad.loadGif(holder.gifImage, records.get(position).fullImage, resId, "");
        // The lambda captures the bind-time position, which matches the row only until items shift
        // without a rebind.
        holder.gifImage.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Code 41 tags the message for receivers, and the payload is the GIF's full image URL.
        EventPoster.postCodeMessage(41, records.get(position).fullImage);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public class GifViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView gifImage;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_source);
        }
    }
}
