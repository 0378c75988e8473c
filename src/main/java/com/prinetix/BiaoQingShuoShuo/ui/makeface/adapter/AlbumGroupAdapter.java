/*
 * Shows photos grouped into sections, one row per PhotoWithTime entry. Each row holds the group's
 * time text, a photo count and a nested four-column grid backed by its own PhotoGridAdapter. The
 * context, maxCount and multiSelect values given to the constructor are passed unchanged to every
 * nested grid adapter. setAlbums replaces the list and redraws every row.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.util.album.PhotoWithTime;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so the framework callbacks take the base ViewHolder
 * and must cast it to AlbumListHolder.
 */
public class AlbumGroupAdapter extends RecyclerView.Adapter {
    private List<PhotoWithTime> albums;
    private boolean multiSelect = false;
    Context context;
    private int maxCount;


    /**
     * The cast works because createHolder is the only source of holders for this adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumListHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * albums may be null, and getItemCount then reports zero rows, but setAlbums must supply a
     * list before any row is bound.
     */
    public  AlbumGroupAdapter(Context c, List<PhotoWithTime> albums, int maxCount, boolean multiSelect){
        this.context=c;
        this.albums=albums;
        this.multiSelect=multiSelect;
        this.maxCount=maxCount;
    }

    public void setAlbums(List<PhotoWithTime> albums){
        this.albums=albums;
        this.notifyDataSetChanged();
    }
    public class AlbumListHolder extends RecyclerView.ViewHolder{

        RecyclerView photoList;
        TextView dateText,countText;
        public AlbumListHolder(View itemView) {
            super(itemView);
            photoList=itemView.findViewById(R.id.rv_photo);
            dateText=itemView.findViewById(R.id.tv_date);
            countText=itemView.findViewById(R.id.tv_total);
        }
    }
    /**
     * viewType is ignored because every row uses the same item_album_list layout.
     */
    public AlbumListHolder createHolder(ViewGroup parent, int viewType){
        View v=LayoutInflater.from(context).inflate(R.layout.item_album_list,parent,false);
        return new AlbumListHolder(v);
    }


    /**
     * A new PhotoGridAdapter and GridLayoutManager are built on every bind, so a recycled row
     * never keeps the previous group's photos. For example, a group with 9 photos shows them in
     * three grid rows of 4, 4 and 1, and its count label shows 9 followed by a fixed text suffix.
     */
    public void bindHolder(@NonNull AlbumListHolder holder, int position){
        PhotoGridAdapter photoGridAdapter=new PhotoGridAdapter(context,albums.get(position).getPhotos(),maxCount,multiSelect);
        GridLayoutManager gm=new GridLayoutManager(context,4);
        holder.photoList.setLayoutManager(gm);
        holder.photoList.setAdapter(photoGridAdapter);
        holder.countText.setText(albums.get(position).getPhotos().size()+"张照片");
        holder.dateText.setText(albums.get(position).getTime());
    }


    @Override
    public int getItemCount() {
        return albums==null?0:albums.size();
    }
}
