/*
 * Backs a list of photo folders for an album picker, where each row shows a folder's name, its
 * photo count, a cover thumbnail and a check mark on the one selected index. Callers replace the
 * data with setDirectories and move the check with setSelectedIndex, and both redraw the list.
 * Rows reuse their views through a holder kept in each row view's tag.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.util.album.PhotoDirectory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片文件夹列表适配器
 */
public class FolderListAdapter extends BaseAdapter {
    /**
     * Never null: the constructor puts an empty list in place of null or empty input, and
     * setDirectories clears the list rather than assigning null.
     */
    private List<PhotoDirectory> directories;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Position whose row shows the check mark. It is not bounds-checked, so an index outside
     * 0..count-1 leaves every row unchecked.
     */
    private int selectedIndex = 0;
    private AdapterView.OnItemSelectedListener itemSelectedListener;


    public FolderListAdapter(Activity activity,List<PhotoDirectory> directories, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.activity=activity;
        // Null and empty input both become a fresh empty ArrayList, so getCount can call size()
        // without a null check.
        if (directories!=null&&directories.size()>0){
            this.directories=directories;
        }else {
            this.directories=new ArrayList<PhotoDirectory>();
        }


        // Obtained once here and reused by getView for every newly inflated row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDirectories(List<PhotoDirectory> directories){
        // A non-empty list is adopted as given, not copied.
        if (directories!=null&&directories.size()>0){
            this.directories=directories;
        }else {
            // Null or empty input clears the current list in place instead of replacing it. Any
            // other holder of that same list object therefore sees it emptied too.
            this.directories.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener){
        this.itemSelectedListener=onItemSelectedListener;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return getDirectory(position);
    }

    /**
     * No bounds check, so an out-of-range position throws from the list's get.
     */
    public PhotoDirectory getDirectory(int position){
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a folder across setDirectories.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FolderViewHolder holder;
        // A new row is inflated and its holder is built, and the holder's constructor stores
        // itself as the tag. A recycled row returns that same holder from the tag.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.adapter_folder_list_item, parent, false);
            holder=new FolderViewHolder(convertView);
        }else {
            holder= (FolderViewHolder) convertView.getTag();

        }

        PhotoDirectory directory=getDirectory(position);
        holder.nameView.setText(directory.getName());
        // The count comes from the folder's photo list. A folder with 12 photos shows 共12张.
        holder.countView.setText("共"+directory.getPhotos().size()+"张");
        // Glide loads the cover as a bitmap and first shows a thumbnail at 20% of full size. It
        // skips the memory cache and keeps only the resized result on disk.
        Glide.with(activity)
                .load(directory.getCoverPath())
                .asBitmap()
                .thumbnail(0.2f)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.coverView);

        // Both branches set visibility because a recycled row may still show the previous row's
        // check. INVISIBLE keeps the check's space, so the row layout does not shift.
        if (selectedIndex==position){
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setSelectedIndex(int selectedIndex){
        // Redraws only when the index actually changes.
        if (this.selectedIndex!=selectedIndex){
            this.selectedIndex=selectedIndex;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    private class FolderViewHolder{
         public FolderViewHolder(View root) {
            coverView = (ImageView) root.findViewById(R.id.iv_cover);
             nameView = (TextView) root.findViewById(R.id.tv_folder_name);
             countView = (TextView) root.findViewById(R.id.tv_image_count);
             checkView = (ImageView) root.findViewById(R.id.iv_folder_check);
             // Storing the holder as the tag is what lets getView recover it from a recycled row.
             root.setTag(this);
        }

        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView checkView;
    }
}
