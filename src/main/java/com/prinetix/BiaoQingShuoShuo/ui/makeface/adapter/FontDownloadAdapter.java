/*
 * Lists downloadable fonts, each with a preview image and a download button. Tapping a button
 * starts an xUtils HTTP download of the full font into the font folder, saved as the record's name
 * plus .ttf, unless the shared flag shows a download is running. The download callbacks animate
 * the button, report progress, hide the button on success and show a toast on failure.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.FontListEntity;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ArrowDownloadButton;

import java.io.File;
import java.util.List;

public class FontDownloadAdapter extends RecyclerView.Adapter<FontDownloadAdapter.FontDownloadViewHolder> {
    Context context;
    private List<FontListEntity.RecordsBean> records;
    /**
     * Shared by every row; onStart sets it and success or failure clears it, and while it is true
     * all download taps do nothing.
     */
    private boolean downloading=false;

    public FontDownloadAdapter(Context context, List<FontListEntity.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public FontDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontDownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font_list,parent,false));
    }

    @Override
    public void onBindViewHolder(FontDownloadViewHolder holder, final int position) {
        final FontListEntity.RecordsBean recordsBean = records.get(position);
        // Glide loads the record's sample image as the row preview.
        com.bumptech.glide.Glide.with(context).load(recordsBean.getSample()).into(holder.previewImage);
        // Made visible on every bind because a recycled holder may have had it hidden by a
        // finished download.
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloading){
                } else {
                    // fonts/NAME.ttf, the file the text styles read the font from
                    File file = MagicParams.getFontDownloadFile(context, recordsBean.getName());
                    // Passes the target directory with a trailing separator; downloadFont appends
                    // the name and .ttf to rebuild the file path.
                    downloadFont(holder.downloadButton, recordsBean.getName(), recordsBean.getFullFont(), file.getParent() + File.separator);
                }
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public int getItemCount() {
        return records.size();
    }


    //下载字体
    private void downloadFont(final ArrowDownloadButton button, final String name, String url, String path) {
        // With autoResume and autoRename both false, the download starts from the beginning and
        // writes to exactly this file name.
        new com.lidroid.xutils.HttpUtils().download(url, path +name +".ttf", false, false, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {
            @Override
            public void onStart() {
                downloading=true;
                button.startAnimating();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The fraction done, from 0 to 1: 512 of 2048 bytes gives 0.25. If total is 0,
                // float division gives NaN or infinity instead of throwing.
                final float progress = ((float) current) / ((float) total);
                button.setProgress(progress);
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
                // INVISIBLE keeps the button's space, so the row layout does not shift.
                button.setVisibility(View.INVISIBLE);
                downloading = false;
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                ToastUtil.show("下载失败,请重试");
                // Clearing the flag lets the user tap again after the failure message.
                downloading = false;
            }
        });
    }



    public class FontDownloadViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        ArrowDownloadButton downloadButton;
        RelativeLayout rootLayout;

        public FontDownloadViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            downloadButton = (ArrowDownloadButton) itemView.findViewById(R.id.down_botton);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
