/*
 * Backs an album grid of Photo items: an item with an empty uri is an image loaded from its path,
 * and one with a uri is a video. Binding loads a Glide thumbnail and shows a tag for videos (with
 * the duration) and for GIFs. Image clicks go through PhotoClickListener to handleClick, which
 * acts by mode and avatarMode, while video clicks open a preview directly or after cutting the
 * clip to three seconds. Trimming and GIF-to-MP4 conversion share one lazily created FFmpeg
 * instance; each shows a progress dialog while it runs and opens CameraPreviewActivity on success.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AvatarCropActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.AlbumPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册的Adapter
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    Context context;
    private List<Photo> photos;
    /**
     * Mode 1 opens a single photo, or starts avatar cropping or GIF conversion. Modes 2 and 3 open
     * AlbumPreviewActivity on the whole list, and any other value makes image clicks do nothing.
     */
    private int mode;
    /**
     * When true, image clicks in mode 1 go to avatar cropping and video items get no click
     * listener.
     */
    private boolean avatarMode = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; bindImage uses it to return from its worker thread.
     */
    Handler handler = new Handler();

    /**
     * Created on first use by trimVideo or convertGifToMp4, then shared by both.
     */
    private com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;

    public PhotoGridAdapter(Context context, List<Photo> photos, int mode, boolean avatarMode) {
        this.context = context;
        this.photos = photos;
        this.avatarMode = avatarMode;
        this.mode = mode;
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_square, parent, false);
        return new PhotoViewHolder(view);
    }

    public void bindItem(PhotoViewHolder holder, int position) {
        if (photos == null || context == null || holder == null) {
            return;
        }
        Photo photo = photos.get(position);

        // The kind is decided only by whether getUri is empty; images are then loaded by getPath
        // and videos by getUri.
        if (TextUtils.isEmpty(photo.getUri())) {  //图片
            bindImage(holder, position, photo);
        } else {  //视频
            bindVideo(holder, photo);
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindVideo(PhotoViewHolder holder, Photo photo) {
        // 加载缩略图
        if(context!=null){
            // skipMemoryCache with the RESULT disk strategy keeps decoded thumbnails out of the
            // memory cache and stores only the resized result on disk; thumbnail(0.1f) shows a
            // tenth-size version first.
            com.bumptech.glide.Glide.with(context)
                    .load(photo.getUri())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .error(R.mipmap.album_file_error)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .into(holder.image);
        }

        holder.tag.setVisibility(View.VISIBLE);
        setTagDrawable(true, holder.tag);

        // 设置时长
        holder.tag.setText(DateUtils.setTime(photo.getDuration()));

        // Cleared first so a recycled holder keeps no listener from an earlier image item.
        holder.image.setOnClickListener(null);
        if (!avatarMode) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photo != null && !TextUtils.isEmpty(photo.getUri())) {      // 视频
                        // The duration is read from the file itself, as a string of milliseconds.
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        metadataRetriever.setDataSource(photo.getUri());

                        String duration = metadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                        try {
                            metadataRetriever.release();
                        } catch (IOException e) {
                        }
                        // A clip longer than 3000 ms, or of unknown length, is trimmed first: a
                        // 4500 ms clip goes to trimVideo, and a 2000 ms clip opens with an empty
                        // original path.
                        if (duration == null || Long.parseLong(duration) > 3 * 1000) {
                            trimVideo(photo.getUri());
                        } else {
                            CameraPreviewActivity.startWithOriginalPath(context,photo.getUri(), "");
                        }
                    }
                }
            });
        }
    }

    /**
     * Cuts the first three seconds of the video at path into the file from
     * MagicParams.getCameraFileName(1). Audio is copied and video is re-encoded as H.264 with the
     * ultrafast preset, then the result opens in CameraPreviewActivity along with the original
     * path.
     */
    private void trimVideo(String path) {
        File tempFile = MagicParams.getCameraFileName(1);
        int startPoint = 0;
        int time = 3;
        String audioCodec = "copy";
        String videoCodec = "h264";
        // Tokens are joined with a separator string and split back on it below, so each token,
        // including a path with spaces, becomes its own ffmpeg argument.
        String cmd = "-y" + "_biaoqingkejiSpilit"+"-i" + "_biaoqingkejiSpilit"+path + "_biaoqingkejiSpilit"+"-ss" + "_biaoqingkejiSpilit"+startPoint + "_biaoqingkejiSpilit"+"-t" + "_biaoqingkejiSpilit"+time + "_biaoqingkejiSpilit"+"-acodec" + "_biaoqingkejiSpilit"+audioCodec + "_biaoqingkejiSpilit"+"-vcodec" + "_biaoqingkejiSpilit"+videoCodec + "_biaoqingkejiSpilit"+"-preset" + "_biaoqingkejiSpilit"+"ultrafast" + "_biaoqingkejiSpilit"+tempFile.toString();
        com.orhanobut.logger.Logger.d("裁剪："+cmd);
        String[] args = cmd.split("_biaoqingkejiSpilit");
        com.orhanobut.logger.Logger.d("裁剪："+args.toString());
        System.currentTimeMillis();
        // If the shared FFmpeg instance is already running a command, execute throws and this trim
        // is dropped after printing the stack trace.
        try {
            if (ffmpeg == null) {
                ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(context);
            }
            if (context != null) {
                ffmpeg.execute(args, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {

                    @Override
                    public void onFailure(String message) {
                        Log.e("选中视频", "FAILED with output : ffmpeg " + message);
                        ToastUtil.show("裁剪视频处理失败");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome, so the dialog shown in onStart is dismissed
                        // on failure as well as on success.
                        ProgressDialogUtils.Cancel();
                    }

                    @Override
                    public void onSuccess(String s) {
                        CameraPreviewActivity.startWithOriginalPath(context, tempFile.toString(), path);
                    }

                    @Override
                    public void onStart() {
                        if(context!=null){
                            ProgressDialogUtils.Show(context,context.getResources().getString(R.string.LoadingString));
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        com.orhanobut.logger.Logger.d("相册Started command : ffmpeg " + message);
                    }
                });
            }
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the image by path and routes clicks through PhotoClickListener. It then checks on a
     * worker thread whether the file is a GIF and shows or hides the tag on the handler's thread.
     */
    public void bindImage(final PhotoViewHolder holder, final int position, Photo photo) {
        com.bumptech.glide.Glide.with(context).load(photos.get(position).getPath())
                .asBitmap()
                .error(R.mipmap.album_file_error)
                .skipMemoryCache(true)
                .thumbnail(0.1f)
                .into(holder.image);
        holder.image.setOnClickListener(PhotoClickListener.create(this, position, photo));

        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // The GIF check runs off the calling thread, and its result is applied through
                // handler because views may only be changed on the thread that owns them.
                if (FileUtils.isGifFile(photo.getPath())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update if the holder has since been rebound to another
                            // position, so a slow check for one photo cannot tag another.
                            if (holder.getAdapterPosition() != position) return;
                            setTagDrawable(false, holder.tag);
                            // The GIF tag shows only the drawable, so any text left from a video
                            // duration is cleared.
                            holder.tag.setText("");
                            holder.tag.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.getAdapterPosition() != position) return;
                            holder.tag.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Called through PhotoClickListener with the position and photo captured at bind time. In
     * modes 2 and 3 the list is cast to ArrayList, so it must be one or the cast throws.
     */
    void handleClick(int position, Photo photo, View view) {
        switch (mode) {
            case 1:
                if (avatarMode) {
                    String path = photos.get(position).getPath();
                    AvatarCropActivity.startWithUrl(context, path);
                } else {
                    // A GIF is first converted to MP4 and opened with the flag true; other images
                    // open directly with false.
                    if (FileUtils.isGifFile(photo.getPath())) {
                        convertGifToMp4(photo.getPath());
                    } else {
                        CameraPreviewActivity.startPhoto(context, photos.get(position).getPath(), false);
                    }
                }
                break;
            case 2:
                AlbumPreviewActivity.start(context, (ArrayList) photos, position, mode);
                break;
            case 3:
                AlbumPreviewActivity.start(context, (ArrayList) photos, position, mode);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tag;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pic);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    public void setTagDrawable(boolean video, TextView textView) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or the icon would have zero size.
        Drawable drawable = context.getResources().getDrawable(video ? R.mipmap.shipin : R.mipmap.gif_tag);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Converts the GIF at path to a silent H.264 MP4 named gif2mp4.mp4 in the same folder,
     * overwriting any earlier result, then opens it in CameraPreviewActivity with the flag true.
     * The scale filter sets the width to 420, and -2 picks an even height that keeps the aspect
     * ratio.
     */
    public void convertGifToMp4(String path) {
        File srcFile = new File(path);
        String dir = srcFile.getParent();
        String src = " " + srcFile.toString();
        File destFile = new File(dir + "/gif2mp4.mp4");
        String dest = " " + destFile.toString();
        // This string is only logged; the array below is what ffmpeg runs.
        String cmd = "-y" + " -i" + src + " -vcodec" + " h264" + " -an" + " -f" + " mp4" + " -preset" + " ultrafast" + " -vf" + " scale=420:-2,format=yuv420p" + dest;

        Log.e("命令是：", cmd);
        // Built as separate arguments, so the source and destination paths may contain spaces.
        final String[] command = {"-y", "-i", srcFile.toString(), "-vcodec", "h264", "-an", "-f", "mp4", "-preset", "ultrafast", "-vf", "scale=420:-2,format=yuv420p", destFile.toString()};
        // If a command is already running on the shared instance, the exception is swallowed, and
        // no conversion, dialog or toast happens.
        try {
            if (ffmpeg == null) {
                ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(context);
            }
            ffmpeg.execute(command, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));
                }

                @Override
                public void onSuccess(String s) {
                    CameraPreviewActivity.startPhoto(context, destFile.toString(), true);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("onProgress", "Started command : ffmpeg " + command);
                }

                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(context,context.getResources().getString(R.string.LoadingString));
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }

            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
        }
    }

}
