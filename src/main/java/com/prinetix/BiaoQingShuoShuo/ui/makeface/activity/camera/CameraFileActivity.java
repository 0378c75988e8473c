/*
 * Lets the user pick one image, GIF or video with the Matisse picker and hands the result to
 * CameraPreviewActivity, converting it first when needed. initData opens the picker, and
 * onActivityResult routes the chosen path. Ordinary images go straight to preview. GIFs are
 * re-encoded to MP4, and videos longer than three seconds are cut to their first three seconds,
 * both through one lazily created FFmpeg instance. The FFmpeg callbacks show a loading dialog on
 * start, close it on finish and open the preview on success. Album folder browsing uses a popup
 * list whose adapter is rebuilt around the remembered selected index.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.album.FolderListAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.AlbumGroupAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.TimeDifferenceUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.folder.FolderPopupWindow;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.album.PhotoDirectory;
import com.prinetix.library.util.album.PhotoWithTime;
import com.prinetix.library.util.common.FileUtils;
import com.orhanobut.logger.Logger;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraFileActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult so only the picker's result is handled.
     */
    private static final int REQUEST_CODE =0;
    @Bind(R.id.pop_tag)
    View pop_tag;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.tv_album_name)
    TextView tv_album_name;
    @Bind(R.id.iv_album_switch)
    ImageView iv_album_switch;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    private final String TAG = "CameraFileActivity";
    private FolderPopupWindow albumPopup;
    private List<PhotoDirectory> albumDirectories;
    private FolderListAdapter albumAdapter;
    private FFmpeg ffmpeg;
    /**
     * Set in initData; FFmpeg creation, dialogs, toasts and preview launches all read it, so the
     * conversions depend on initData having run first.
     */
    Context context;
    AlbumGroupAdapter groupAdapter;
    List<PhotoWithTime> mediaList = new ArrayList<>();
    /**
     * Folder position handed to each new FolderListAdapter, so the highlighted album survives the
     * adapter being rebuilt.
     */
    private int selectedAlbumIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = this;

        // Any MIME type may be chosen but at most one item, so onActivityResult only ever reads
        // the first path.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves the activity as it is; a null or empty
        // selection is likewise ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                String path = mSelected.get(0);
                if (ImageUtils.isImage(path)) {
                    // Checked inside the image branch because GIFs pass isImage; the preview
                    // receives true after conversion and false for plain images.
                    if (FileUtils.isGifFile(path)){
                        //如果是gif文件，将gif转码成mp4文件
                        convertGifToMp4(path);
                    }else {
                        CameraPreviewActivity.startPhoto(this,path,false);
                    }
                } else {
                    // Anything isImage rejects is treated as video.
                    handleSelectedVideo(path);
                }
            }
        }
    }

    /**
     *
     * 将GIF转码成MP4文件
     * @param path
     */
    public void convertGifToMp4(final String path) {
        File oldFile = new File(path);
        final String oldParent = oldFile.getParent();
        // Arguments are joined with a separator token and split again below, so each ffmpeg
        // argument becomes one array entry, which requires that the path does not contain that
        // token. The filter scales to 420 pixels wide with an even height that keeps the aspect
        // ratio, yuv420p keeps the H.264 output widely playable, and -an drops audio.
        String gif2mp4 = "_biaoqingkejiSpilit" + "-i" + "_biaoqingkejiSpilit" + oldFile.toString() + "_biaoqingkejiSpilit" + "-vcodec" + "_biaoqingkejiSpilit" + "h264"
                + "_biaoqingkejiSpilit" + "-an" + "_biaoqingkejiSpilit" + "-f" + "_biaoqingkejiSpilit" + "mp4" + "_biaoqingkejiSpilit" + "-preset"
                + "_biaoqingkejiSpilit" + "ultrafast" + "_biaoqingkejiSpilit" + "-vf" + "_biaoqingkejiSpilit" + "scale=420:-2,format=yuv420p";
        // Written beside the source GIF under a fixed name; the leading -y lets ffmpeg overwrite
        // the file left by a previous conversion.
        final File newFile = new File(oldParent + "/gif2mp4.mp4");
        String cmd = "-y" + gif2mp4 + "_biaoqingkejiSpilit" + newFile.toString();
        Log.e("命令是：", cmd);
        // Because cmd starts with "-y" followed by the token, the first entry is "-y" and no empty
        // argument is produced.
        String[] command = cmd.split("_biaoqingkejiSpilit");
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }

            // If another command is still running, execute throws and the catch shows the failure
            // toast instead.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {//FAILED
                    ToastUtil.show(CameraFileActivity.this.context.getResources().getString(R.string.Gif2Mp4Failure));
                }

                @Override
                public void onSuccess(String message) {//SUCCESS
                    CameraPreviewActivity.startPhoto(CameraFileActivity.this.context, newFile.toString(),true);
                }

                @Override
                public void onProgress(String message) {//PROGRESS
                    Log.d("onProgress", "Started command : ffmpeg " + "_biaoqingkejiSpilit");
                }

                @Override
                public void onStart() {
                    // The dialog spans the whole command: it is shown in onStart and cancelled in
                    // onFinish.
                    ProgressDialogUtils.Show(context, context.getResources().getString(R.string.LoadingString));
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));
        }
    }

    //选中视频的处理
    private void handleSelectedVideo(final String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        // Duration comes back as milliseconds in a string, or null when the file lacks that
        // metadata.
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Release failures are ignored; the duration has already been read.
            retriever.release();
        } catch (IOException e) {
        }
        if (time == null) {
            // Without a known duration the clip is cut anyway, so it never exceeds three seconds.
            trimVideo(filePath);
            return;
        }
        // Example: "4500" parses to 4500, which is above 3000, so the clip is trimmed; "3000" is
        // not above the limit, and the file is previewed unchanged with an empty original path.
        long timeInMilliSecond = Long.parseLong(time);
        if (timeInMilliSecond > 3000L) {//视频时长大于3秒再截取
            trimVideo(filePath);
        } else {
            CameraPreviewActivity.startWithOriginalPath(context, filePath, "");
        }

    }
    private void trimVideo(final String originalPath) {
        // The trimmed copy goes to a fresh path from MagicParams, while the untouched source path
        // is passed along to the preview on success.
        final File newFile = MagicParams.getCameraFileName(1);
        // Uses the same token-split scheme as the GIF conversion: -ss 0 -t 3 keeps the first three
        // seconds, audio is copied without re-encoding, and video is re-encoded to H.264 with the
        // fastest preset.
        String trim = "_biaoqingkejiSpilit" + "-i" + "_biaoqingkejiSpilit" + originalPath + "_biaoqingkejiSpilit" + "-ss" + "_biaoqingkejiSpilit" +0
                +"_biaoqingkejiSpilit" + "-t" + "_biaoqingkejiSpilit" + 3 +
                "_biaoqingkejiSpilit" + "-acodec" + "_biaoqingkejiSpilit" + "copy" + "_biaoqingkejiSpilit" + "-vcodec" + "_biaoqingkejiSpilit" +
                "h264" + "_biaoqingkejiSpilit" + "-preset" + "_biaoqingkejiSpilit" + "ultrafast" + "_biaoqingkejiSpilit" + newFile.toString();
        String cmd = "-y" + trim;
        Logger.d("裁剪：" + cmd);
        String[] command = cmd.split("_biaoqingkejiSpilit");
        Logger.d("裁剪：" + Arrays.toString(command));
        System.currentTimeMillis();
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            // With no context nothing is executed and no callback fires, so no dialog or preview
            // appears.
            if (context != null) {
                ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {//FAILED
                        Log.e("选中视频", "FAILED with output : ffmpeg " + message);
                        ToastUtil.show("裁剪视频处理失败");
                    }

                    @Override
                    public void onStart() { //准备执行
                        if (CameraFileActivity.this.context != null) {
                            ProgressDialogUtils.Show(CameraFileActivity.this.context, context.getResources().getString(R.string.LoadingString));
                        }
                    }

                    @Override
                    public void onSuccess(String message) { //命令行执行完成
                        CameraPreviewActivity.startWithOriginalPath(context, newFile.toString(), originalPath);
                    }

                    @Override
                    public void onProgress(String message) { //命令在进行
                        Logger.d("相册" + "Started command : ffmpeg " + message);
                    }

                    @Override
                    public void onFinish() { //命令执行完成
                        ProgressDialogUtils.Cancel();
                    }
                });
            }
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("裁剪视频处理失败");
        }
    }

    //初始化RecyclerView
    private void initWindow() {
        // Sets full screen and a vertical list for mRv, hooks the album switch to the popup toggle
        // and the back icon to closing the activity, then logs the time elapsed since
        // setStartTime.
        TimeDifferenceUtils.setStartTime();
        setFullScreen();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);

        iv_album_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlbumPopup();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity(CameraFileActivity.this);
            }
        });

        Bundle params = new Bundle();
        params.putBoolean("SHOW_GIF", true);
        params.putBoolean("SHOW_VIDEO", true);

        Logger.d(TAG + TimeDifferenceUtils.getTimeDifference());
    }

    private void toggleAlbumPopup() {
        // Without any loaded folders there is nothing to show, so the popup stays untouched.
        if (albumDirectories == null || albumDirectories.size() == 0) {
            return;
        }
        // A new adapter is built on every toggle and given the current folder list before the
        // popup is shown or dismissed.
        initAdapter();
        albumAdapter.setDirectories(albumDirectories);
        if (albumPopup.isShowing()) {
            albumPopup.dismiss();
        } else {
            albumPopup.showAtLocation(pop_tag, Gravity.NO_GRAVITY, 0, 0);
            // After showing, the list moves to the adapter's selected folder so the current album
            // is in view.
            int index = albumAdapter.getSelectedIndex();
            albumPopup.setListSelection(index);
        }
    }

    private void initAdapter() {
        // The second argument is passed as null; selectedAlbumIndex marks which folder starts
        // selected.
        albumAdapter = new FolderListAdapter(this, null, selectedAlbumIndex);

    }


}
