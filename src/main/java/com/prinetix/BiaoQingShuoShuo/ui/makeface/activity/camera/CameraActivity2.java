/*
 * Runs a camera screen with a live face-tracked preview. A short press on the record button takes
 * a photo, and a long press records a video segment; further long presses add segments up to 3000
 * ms in total before the result opens in CameraPreviewActivity. CameraHolder opens the hardware
 * camera in onResume, releases it in onPause and hands it to mSurfaceView, while
 * KiwiTrackerWrapper supplies the listener that the filter, sticker and beauty panels report to.
 * Segments are kept in mRecordBtn.videoRecordModes; finishing remuxes each one to MPEG-TS, one
 * FFmpeg command at a time, and then concatenates them. Media picked in the Matisse gallery is
 * routed by type: GIFs are converted to MP4, videos over three seconds are trimmed, and other
 * images go straight to preview, while messageHandler drives the progress bar and the blinking
 * recording dot.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.camera.VideoRecordMode;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.CameraSurfaceView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KiwiTrackerWrapper;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwEffectView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwEyeAndThin2SeekbarView;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.KwFaceBeauty2View;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.kwStickerView;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.PreferencesUtils;
import com.prinetix.BiaoQingShuoShuo.utils.TimeDifferenceUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.msc.JsonParser;
import com.prinetix.BiaoQingShuoShuo.widget.CustomToast;
import com.prinetix.BiaoQingShuoShuo.widget.camera.CustomRecordButton;
import com.prinetix.library.util.FileUtils4stickercamera;
import com.prinetix.library.util.IOUtil;
import com.prinetix.library.util.Image4CameraUtils;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.ScreenUtils;
import com.prinetix.library.util.album.MediaStoreHelper;
import com.prinetix.library.util.common.FileUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.blankj.utilcode.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.draviria.camera.utils.camera.CameraHelper;
import com.draviria.camera.utils.camera.CameraInfo2;
import com.draviria.ui.OnCameraDoneListener;
import com.draviria.ui.OnCameraPhotoListener;
import com.draviria.ui.OnViewEventListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PreviewSizeProvider so mSurfaceView can ask for the preview size currently set on the
 * open camera; the answer comes from CameraHolder.
 */
public class CameraActivity2 extends BaseActivity implements CameraSurfaceView.PreviewSizeProvider {
    private static final String TAG = "CameraActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera2;
    }


    /**
     * Receives the opened camera from CameraHolder.startPreview and carries out recording and
     * photo capture. Its touch listener, set in initFocusTouch, closes panels and focuses on taps.
     */
    @Bind(R.id.surfaceView)
    CameraSurfaceView mSurfaceView;//显示效果


    /**
     * 录制按钮
     */
    @Bind(R.id.btn_camera_shutter)
    CustomRecordButton mRecordBtn;

    /**
     * 闪光灯
     */
    @Bind(R.id.iv_flash)
    ImageView mIvFlash;


    /**
     * 语音识别
     */
    @Bind(R.id.language_recognize)
    ImageView language_recognize;

    /**
     * 播放暂停
     */
    @Bind(R.id.pause)
    ImageView pause;

    /**
     * 长按录制提示
     */
    @Bind(R.id.tips_longclick)
    ImageView tips_longclick;


    /**
     * Shows the current aspect ratio icon; updateBiliIcon picks the image from biliValue.
     */
    @Bind(R.id.iv_bili)
    ImageView mIvBili;

    /**
     * 视频录制，滤镜，贴纸区域
     */
    @Bind(R.id.control_layout)
    View control_layout;

    /**
     * 滤镜
     */
    @Bind(R.id.layout_filter)
    KwEffectView mFilterLayout;

    /**
     * 表情贴纸
     */
    @Bind(R.id.layout_sticker)
    View layout_sticker;

    /**
     * 表情贴纸内容区域
     */
    @Bind(R.id.layout_stickerview)
    kwStickerView kwStickerView;


    @Bind(R.id.filter_listView)
    RecyclerView mFilterListView;

    @Bind(R.id.album_tv)
    TextView album_tv;

    @Bind(R.id.image_album)
    SimpleDraweeView image_album;

    //录制后阶段
    /**
     * 删除已经录制的视频片段
     */
    @Bind(R.id.del)
    ImageView del;

    /**
     * 下一步
     */
    @Bind(R.id.next)
    ImageView next;

    /**
     * 透明布局
     */
    @Bind(R.id.transparentView)
    View transparentView;

    /**
     * Label shown while recording; message 2 of messageHandler adds and removes a red dot drawable
     * on its right side to make it blink.
     */
    @Bind(R.id.tv_isrecord)
    TextView tv_isrecord;

    /**
     * Assigned in initCamera and used for toasts, dialogs, FFmpeg and preview launches. It stays
     * null until initCamera runs, which onPause checks before saving preferences.
     */
    private Context context;


    /**
     * 录制，照相按钮
     * 录制按钮右边的图标
     */
    @Bind(R.id.iv_ChangeToPhotoMode)
    ImageView iv_ChangeToPhotoMode;


    /**
     * 左下角封面图片
     */
    @Bind(R.id.iv_album)
    RoundedImageView iv_album;


    /**
     * 左下角封面图片2
     */
    @Bind(R.id.iv_album2)
    RoundedImageView iv_album2;


    /**
     * 前置后置摄像头切换
     */
    @Bind(R.id.iv_switch)
    ImageView iv_switch;

    /**
     * 美颜调节
     */
    @Bind(R.id.face_beauty_adjust_layout)
    KwFaceBeauty2View face_beauty_adjust_layout;


    /**
     * 瘦脸，磨皮
     */
    @Bind(R.id.eye_thin_adjust_layout)
    KwEyeAndThin2SeekbarView eye_thin_adjust_layout;


    @Bind(R.id.btn_camera_sticker)
    ImageView btn_camera_sticker;

    @Bind(R.id.btn_camera_filter)
    ImageView btn_camera_filter;

    /**
     * UI states understood by applyUiState, each deciding which toolbar views are visible. They
     * are plain ints, so any other value leaves the views as they are, apart from the mode icon
     * that applyUiState hides after every switch.
     */
    private final int modeIdle = 0;
    private final int modeVideo = 1;
    private final int modeRecord = 2;
    private final int modeDelete = 3;
    private final int modeLock = 4;
    private final int modeDone = 5;


    int currentMode = modeVideo;

    //视频录制最长时间
    private int maxRecordDuration = 3000;


    //循环的标识
    private boolean blinkToggle = true;

    //启用记录
    private boolean canRecord = true;

    /**
     * 是否开启美颜
     */
    private boolean beautyMode = false;

    /**
     * 拍摄模式
     */
    private int captureMode = 1;

    private int mediaRequestCode = 11;

    /**
     * 摄像头切换
     */
    private CameraHolder cameraHolder;
    private KiwiTrackerWrapper trackerWrapper;
    private OnViewEventListener viewEventListener;
    private CameraHelper cameraHelper;

    /**
     * Panel and record-button animators are built lazily on first use and then reused. Every start
     * is skipped while the same animator is still running, so repeated taps do not restart a slide
     * midway. recordUpAnimator is the one moveRecordButtonDown plays, shifting the button down by
     * indicatorSize; recordDownAnimator brings it back to zero.
     */
    private ObjectAnimator recordShrinkAnimator;
    private ObjectAnimator recordExpandAnimator;
    private ObjectAnimator filterShowAnimator;
    private ObjectAnimator stickerShowAnimator;
    private ObjectAnimator filterHideAnimator;
    private ObjectAnimator stickerHideAnimator;
    private ObjectAnimator recordUpAnimator;
    private ObjectAnimator recordDownAnimator;
    /**
     * Base duration in milliseconds for panel slides and the record button swap; the icon size
     * change in animateRecordButton uses half of it.
     */
    private int animationDuration = 200;

    private com.zhihu.matisse.internal.model.AlbumCollection matisseHelper;

    /**
     * Distance in pixels (35 dp) that the record button is shifted down while a filter or sticker
     * panel is open. moveRecordButtonUp tests for a non-zero translation to know the shift is in
     * place.
     */
    private int indicatorSize = SizeUtils.dp2px(35);

    /**
     * Horizontal positions for the record button and the mode icon during the swap in
     * animateRecordButton. They are computed once from the screen width with int arithmetic before
     * widening to float. For a 1080 px screen where the scaled sizes stay 210, 80, 90 and 145:
     * rightOffsetX is 540 + 105 + 80 = 725, leftOffsetX is 540 - 72 = 468, centerLeftX is 540 -
     * 105 = 435 and centerRightX is 540 + 105 + 80 + 45 - 105 = 665.
     */
    int buttonWidth = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(210);
    float rightOffsetX = ScreenUtils.getScreenWidth() / 2 + buttonWidth / 2 + com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(80);
    float leftOffsetX = ScreenUtils.getScreenWidth() / 2 - com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(145) / 2;
    float centerLeftX = ScreenUtils.getScreenWidth() / 2 - buttonWidth / 2;
    float centerRightX = ScreenUtils.getScreenWidth() / 2 + buttonWidth / 2 + com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(80) + com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90) / 2 - buttonWidth / 2;

    private static final double DRAG_RATIO = 0.15;
    /**
     * Y of the previous touch on the sticker drag handle. Each move adds the difference from it to
     * the panel's translation and then stores the new Y.
     */
    private float lastTouchY;
    /**
     * Read from the "isBackForward" preference in readPreferences and written back in onPause.
     */
    private int backForward = 0;
    /**
     * A true value means recognition is off: prepareLanguageRecognition then skips listening and
     * updateLanguageIcon shows the off image. toggleLanguageRecognize flips it and onPause saves
     * it.
     */
    private boolean languageRecognize = false;

    private int screenWidth = ScreenUtils.getScreenWidth();
    private final String activityTag = "CameraActivity";
    private int screenHeight = ScreenUtils.getScreenHeight();

    /**
     * 语音文字识别对应
     */
    private HashMap<String, String> recognizedWords = new LinkedHashMap<>();

    /**
     * Handler处理消息：录制进度条与录制中的闪烁提示
     */
    private Handler messageHandler = new Handler() {
        // Loaded on the first blink that needs it and then kept, so the drawable is not fetched
        // every 500 ms.
        private Drawable redDot;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //当前是录制
                case 0:
                    // Once a release away from the pause zone sets recordCancelled, the tick
                    // neither updates progress nor posts itself again, which ends the loop.
                    if (!recordCancelled) {
                        // The running segment's elapsed time plus the earlier segments is compared
                        // with the limit. With maxRecordDuration 3000, earlier segments worth 1200
                        // and this one at 1800 ms, 1800 >= 3000 - 1200 stops recording and fills
                        // the bar. At 1500 ms the bar shows 2700 and the tick repeats after 20 ms.
                        long recordDuration = System.currentTimeMillis() - recordStartTime;
                        float videoAllTime = mRecordBtn.getVideoAllTime();
                        Logger.d("offtime：" + videoAllTime);
                        if (recordDuration >= maxRecordDuration - videoAllTime) {
                            messageHandler.removeMessages(0);
                            mRecordBtn.setProgressDuration(maxRecordDuration);
                            // Passing true makes stopRecording run finishRecording once the file
                            // is written, so reaching the limit leads straight to joining and
                            // preview.
                            stopRecording(true);
                        } else {
                            Log.e("videoAllTime", videoAllTime + "");
                            mRecordBtn.setProgressDuration(recordDuration + videoAllTime);
                            messageHandler.sendEmptyMessageDelayed(0, 20);
                        }
                    }
                    break;
                // Flips transparentView between gone and visible every 100 ms, rescheduling itself
                // until the message is removed.
                case 1:
                    if (blinkToggle) {
                        blinkToggle = !blinkToggle;
                        if (transparentView != null)
                            transparentView.setVisibility(View.GONE);
                    } else {
                        blinkToggle = !blinkToggle;
                        if (transparentView != null)
                            transparentView.setVisibility(View.VISIBLE);
                    }
                    messageHandler.sendEmptyMessageDelayed(1, 100);
                    break;
                //录制中红点闪烁
                case 2:
                    if (blinkToggle) {
                        blinkToggle = blinkToggle ? false : true;
                        if (tv_isrecord != null) tv_isrecord.setCompoundDrawables(null, null, null, null);
                    } else {
                        blinkToggle = blinkToggle ? false : true;
                        if (tv_isrecord != null) {
                            if (redDot == null)
                                redDot = getResources().getDrawable(R.drawable.shape_oval_red);
                            // setCompoundDrawables draws a drawable only when its bounds are set,
                            // so the bounds are sized to the drawable's minimum width and height
                            // first.
                            redDot.setBounds(0, 0, redDot.getMinimumWidth(), redDot.getMinimumHeight());
                            tv_isrecord.setCompoundDrawables(null, null, redDot, null);
                        }
                    }
                    messageHandler.sendEmptyMessageDelayed(2, 500);
                    break;
            }
        }
    };


    @OnClick({2131820890, 2131820904, 2131820903, 2131820873, 2131820878, 2131820876, 2131820901, 2131820877,
            2131820875, 2131820889, 2131820891, 2131820879})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击页面隐藏提示
            case R.id.activity_camera:
                tipsAnimator.cancel();
                iv_tips.setVisibility(View.GONE);
                break;
            case R.id.iv_flash:
                if (!permissionGranted) {
                    showPermissionToast();
                    return;
                }
                toggleFlash();
                break;
            case R.id.language_recognize:
                if (!permissionGranted) {
                    showPermissionToast();
                    return;
                }
                toggleLanguageRecognize();
                break;
            case R.id.iv_back:
                PageSwitchUtil.finish(this);
                break;
            case R.id.iv_switch:
                if (!permissionGranted) {
                    showPermissionToast();
                    return;
                }
                switchCamera2();
                break;
            case R.id.iv_bili:
                toggleBili();
                break;
            case R.id.camera_surface_layout:
                hidePanelsAndResetButton();
                break;
            case R.id.del:
                deleteLastSegment();
                break;
            case R.id.next:
                finishRecording();
                break;
            case R.id.iv_ChangeToPhotoMode:
                if (!permissionGranted) {
                    showPermissionToast();
                    return;
                }
                animateRecordButton(true);
                break;
            case R.id.iv_album:
                // The picker opens only while neither panel is visible, so tapping the album while
                // a panel is open does nothing. It allows a single image or video, offers
                // in-picker capture through the app's FileProvider authority and returns its
                // result to onActivityResult under mediaRequestCode.
                if (mFilterLayout.getVisibility() != View.VISIBLE && layout_sticker.getVisibility() != View.VISIBLE) {
                    com.zhihu.matisse.Matisse.from(this).choose(com.zhihu.matisse.MimeType.ofAll()).capture(true)
                            .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true,
                                    "com.prinetix.BiaoQingShuoShuo.FileProvider"))
                            .theme(R.style.Matisse_Dracula).countable(false).maxSelectable(1)
                            .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine()).thumbnailScale(0.5f)
                            .forResult(mediaRequestCode);
                }
                break;
            case R.id.btn_camera_sticker:
                showStickerPanel();
                Logger.d("贴纸模式:" + mRecordBtn.mode);
                break;
            case R.id.btn_camera_filter:
                showFilterPanel();
                Logger.d("贴纸模式:" + mRecordBtn.mode);
                break;
        }
    }

    /**
     * 保存在本地的路径
     */
    private String currentFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mediaRequestCode is the request code passed to the picker in onClick.
        if (requestCode == mediaRequestCode && resultCode == RESULT_OK) {
            // maxSelectable(1) in the picker means at most one path, so only the first entry is
            // used; an empty or null list leaves the screen unchanged.
            List<String> pathList = com.zhihu.matisse.Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                String path = pathList.get(0);
                boolean image = ImageUtils.isImage(path);
                // GIFs count as images here, so they are separated first and converted to MP4.
                // Other images open as photos with the flag false, and anything that is not an
                // image is handled as video.
                if (image) {
                    if (FileUtils.isGifFile(path)) {
                        convertGifToMp4(path);
                    } else {
                        CameraPreviewActivity.startPhoto(context, path, false);
                    }
                } else {
                    handleVideoPath(path);
                }
            }
        }
    }

    /**
     * 将gif转化成mp4
     *
     * @param path
     */
    public void convertGifToMp4(String path) {
        // Arguments are built by prefixing every token with a marker string and splitting on it,
        // so a path containing spaces stays one argument. The result is -y -i <gif> -vcodec h264
        // -an -f mp4 -preset ultrafast -vf scale=420:-2,format=yuv420p <dir>/gif2mp4.mp4. That
        // gives width 420 with an even height keeping the aspect ratio, no audio, and yuv420p
        // pixels. -y lets the fixed output name next to the source be overwritten on every
        // conversion.
        File file = new File(path);
        String parent = file.getParent();
        String commandStart = "_cmdSplitToken" + "-i";
        String in = "_cmdSplitToken" + file.toString();
        String codec = "_cmdSplitToken" + "-vcodec";
        String codecTypeValue = "_cmdSplitToken" + "h264";
        String no_a = "_cmdSplitToken" + "-an";
        String format = "_cmdSplitToken" + "-f";
        String fValue = "_cmdSplitToken" + "mp4";
        String preset = "_cmdSplitToken" + "-preset";
        String presetValue = "_cmdSplitToken" + "ultrafast";
        String vf = "_cmdSplitToken" + "-vf";
        String vfValue = "_cmdSplitToken" + "scale=420:-2,format=yuv420p";
        File output = new File(parent + "/gif2mp4.mp4");
        String outputFile = "_cmdSplitToken" + output.toString();
        String cmd = "-y" + commandStart + in + codec + codecTypeValue + no_a + format + fValue + preset + presetValue + vf + vfValue + outputFile;
        Log.e("命令是：", cmd);
        // The string begins with "-y" directly, so the first element of the split is "-y" and no
        // empty argument is produced.
        final String[] cmdStr = cmd.split("_cmdSplitToken");
        try {
            // The FFmpeg instance is shared with trimVideo and the segment joining code, and is
            // created by whichever use comes first.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            // onStart shows the loading dialog and onFinish closes it, bracketing the conversion.
            // On success the converted MP4 opens in the preview as a photo with the flag true.
            ffmpeg.execute(cmdStr, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));
                }

                @Override
                public void onSuccess(String message) {
                    CameraPreviewActivity.startPhoto(context, output.toString(), true);
                }

                @Override
                public void onProgress(String message) {
                    Log.d("onProgress", "Started command : ffmpeg " + "_cmdSplitToken");

                }

                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(context, context.getResources().getString(R.string.LoadingString));
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));

        }
    }

    /**
     * The duration is read from the file's metadata as a string of milliseconds; release is
     * declared to throw IOException, so the exception is caught and ignored. For example, "4500"
     * goes to trimVideo, while "2800" opens the preview with the file as it is and an empty
     * original path.
     */
    private void handleVideoPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // Without a known duration the clip is cut anyway, so it never exceeds three seconds.
        if (duration == null || Long.parseLong(duration) > 3000) {
            trimVideo(path);
        } else {
            CameraPreviewActivity.startWithOriginalPath(context, path, "");
        }
    }

    /**
     * Builds -y -i <path> -ss 0 -t 3 -acodec copy -vcodec h264 -preset ultrafast <output>. This
     * keeps the first three seconds, copies the audio stream unchanged and re-encodes video with
     * H.264. Tokens are joined with a marker and split on it, as in convertGifToMp4, so spaces in
     * the path survive. On success the preview receives the trimmed file together with the
     * original path.
     */
    private void trimVideo(final String path) {
        File output = MagicParams.getCameraFileName(1);
        String commandStart = "_cmdSplitToken" + "-i";
        String in = "_cmdSplitToken" + path;
        String startTime = "_cmdSplitToken" + "-ss";
        String startTimeValue = "_cmdSplitToken" + "0";
        String toTime = "_cmdSplitToken" + "-t";
        String toTimeValue = "_cmdSplitToken" + "3";
        String acodec = "_cmdSplitToken" + "-acodec";
        String acodecValue = "_cmdSplitToken" + "copy";
        String codecTypeValue = "_cmdSplitToken" + "-vcodec";
        String codecTypeValue2 = "_cmdSplitToken" + "h264";
        String preset = "_cmdSplitToken" + "-preset";
        String presetValue = "_cmdSplitToken" + "ultrafast";
        String outputFile = "_cmdSplitToken" + output.toString();
        String cmd = "-y" + commandStart + in + startTime + startTimeValue + toTime + toTimeValue + acodec + acodecValue +
                codecTypeValue + codecTypeValue2 + preset + presetValue + outputFile;
        Logger.d("裁剪：" + cmd);
        final String[] cmdStr = cmd.split("_cmdSplitToken");
        Logger.d("裁剪：" + cmdStr.toString());
        long startTim = System.currentTimeMillis();
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            // With context still null the command is not started, so no dialog or callback
            // follows.
            if (context != null) {
                ffmpeg.execute(cmdStr, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        Log.e("选中视频", "FAILED with output : ffmpeg " + message);
                        ToastUtil.show("裁剪视频处理失败");
                    }

                    @Override
                    public void onStart() {
                        if (CameraActivity2.this.context != null) {
                            ProgressDialogUtils.Show(context, context.getResources().getString(R.string.LoadingString));
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        CameraPreviewActivity.startWithOriginalPath(context, output.toString(), path);
                    }

                    @Override
                    public void onProgress(String message) {
                        Logger.d("相册Started command : ffmpeg " + message);

                    }

                    @Override
                    public void onFinish() {
                        ProgressDialogUtils.Cancel();
                    }
                });
            }

        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("裁剪视频处理失败");
        }

    }

    /**
     * 隐藏view
     */
    private void hidePanelsAndResetButton() {
        hideFilterPanel();
        hideStickerPanel();
        if (mRecordBtn.mode == mRecordBtn.modeLong) {
            moveRecordButtonUp();
            mRecordBtn.resetState();
        }
    }

    /**
     * The panel gets the tracker's listener so slider changes reach the face tracker, and
     * setAdjustValues seeds the sliders with the values the tracker reported.
     */
    public void showFaceBeauty(int level, float white, float blur, float baohe, float fennen) {
        face_beauty_adjust_layout.setVisibility(View.VISIBLE);
        face_beauty_adjust_layout.setOnEventListener(viewEventListener);
        face_beauty_adjust_layout.setAdjustValues(level, white, blur, baohe, fennen);
    }

    /**
     * Does nothing while the filter panel is already visible. Otherwise performClick on the filter
     * bar button selects that tab inside the panel, the sticker panel is made invisible, the panel
     * slides up from the height of control_layout to zero, and the record button is shifted down.
     */
    public void showFilterPanel() {
        if (mFilterLayout.getVisibility() != View.VISIBLE) {
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setOnEventListener(viewEventListener);
            findViewById(R.id.btn_bar_filter).performClick();
            layout_sticker.setVisibility(View.INVISIBLE);
            if (filterShowAnimator == null) {
                filterShowAnimator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", control_layout.getHeight(), 0);
                filterShowAnimator.setDuration(animationDuration);
            }
            if (!filterShowAnimator.isRunning()) {
                filterShowAnimator.start();
            }
            moveRecordButtonDown();
        }
    }

    /**
     * Unlike showFilterPanel this has no visibility check, so each call reloads the stickers and
     * replays the slide unless the animator is still running.
     */
    public void showStickerPanel() {
        layout_sticker.setVisibility(View.VISIBLE);
        kwStickerView.setOnEventListener(viewEventListener);
        mFilterLayout.setVisibility(View.GONE);
        kwStickerView.loadStickers();
        if (stickerShowAnimator == null) {
            stickerShowAnimator = ObjectAnimator.ofFloat(layout_sticker, "translationY", control_layout.getHeight(), 0);
            stickerShowAnimator.setDuration(animationDuration);
        }
        if (!stickerShowAnimator.isRunning()) {
            stickerShowAnimator.start();
        }
        moveRecordButtonDown();
    }

    /**
     * Acts only when the button is at its resting position. modeLong marks that a panel pushed the
     * button down; hidePanelsAndResetButton and onLongPressStart look for it to undo the shift.
     */
    public void moveRecordButtonDown() {
        if (mRecordBtn.getTranslationY() == 0) {
            if (recordUpAnimator == null) {
                recordUpAnimator = ObjectAnimator.ofFloat(mRecordBtn, "translationY", 0, indicatorSize);
                recordUpAnimator.setDuration(animationDuration);
            }
            if (!recordUpAnimator.isRunning()) {
                recordUpAnimator.start();
            }
            mRecordBtn.setMode(mRecordBtn.modeLong);
            mRecordBtn.shrink();
        }
    }

    /**
     * Reverses moveRecordButtonDown when the button is shifted: it slides the button back to zero,
     * returns it to modeNone and animates its radius back.
     */
    public void moveRecordButtonUp() {
        if (mRecordBtn.getTranslationY() != 0) {
            if (recordDownAnimator == null) {
                recordDownAnimator = ObjectAnimator.ofFloat(mRecordBtn, "translationY", indicatorSize, 0);
                recordDownAnimator.setDuration(animationDuration);
            }
            if (!recordDownAnimator.isRunning()) {
                recordDownAnimator.start();
            }
            mRecordBtn.setMode(mRecordBtn.modeNone);
            mRecordBtn.animateRadiusReset();
        }
    }

    /**
     * The panel is made invisible from the animator's end listener, so it stays visible while
     * sliding out. The listener is attached once, when the animator is created.
     */
    public void hideStickerPanel() {
        if (layout_sticker.getVisibility() == View.VISIBLE) {
            if (stickerHideAnimator == null) {
                stickerHideAnimator = ObjectAnimator.ofFloat(layout_sticker, "translationY", 0, control_layout.getHeight());
                stickerHideAnimator.setDuration(animationDuration);
                stickerHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layout_sticker.setVisibility(View.INVISIBLE);
                    }
                });
            }
            if (!stickerHideAnimator.isRunning()) {
                stickerHideAnimator.start();
            }
        }
    }


    /**
     * Besides sliding the filter panel out and making it gone at the end, this hides the beauty
     * and eye/thin slider panels immediately, without waiting for the slide.
     */
    public void hideFilterPanel() {
        if (mFilterLayout.getVisibility() == View.VISIBLE) {
            if (filterHideAnimator == null) {
                filterHideAnimator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0, control_layout.getHeight());
                filterHideAnimator.setDuration(animationDuration);
                filterHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFilterLayout.setVisibility(View.GONE);
                    }
                });
            }
            if (!filterHideAnimator.isRunning()) {
                filterHideAnimator.start();
            }
            eye_thin_adjust_layout.setVisibility(View.GONE);
            face_beauty_adjust_layout.setVisibility(View.GONE);
        }
    }

    public void showPermissionToast() {
        ToastUtil.show("请开启相机和录音权限");
    }

    /**
     * Swaps the record button with the mode icon, and does nothing while a previous swap is still
     * animating. In the record function, the icon grows from 90 to 145 scaled units in half the
     * duration. At the same time the button slides from centerLeftX to centerRightX and the icon
     * from rightOffsetX to leftOffsetX, and after half the duration the button leaves the record
     * function. The other branch plays the same moves backwards and switches the icon image back
     * when its size animation ends.
     */
    private void animateRecordButton(boolean clicked) {
        if ((recordShrinkAnimator == null || !recordShrinkAnimator.isRunning())
                && (recordExpandAnimator == null || !recordExpandAnimator.isRunning())) {
            if (mRecordBtn.getIsRecordFunction()) {
                /**
                 * 点击开始变的时候
                 */
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ChangeToPhotoMode.getLayoutParams();
                iv_ChangeToPhotoMode.setLayoutParams(params);
                iv_ChangeToPhotoMode.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_ChangeToPhotoMode.setImageDrawable(getResources().getDrawable(R.drawable.selector_camera_photo_mode_after));
                ValueAnimator valueAnimator = ValueAnimator.ofInt(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90),
                        com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(145));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int curValue = (int) animation.getAnimatedValue();
                        params.width = curValue;
                        params.height = curValue;
                        iv_ChangeToPhotoMode.setLayoutParams(params);
                    }
                });
                valueAnimator.setDuration(animationDuration / 2);
                valueAnimator.start();
                PropertyValuesHolder positionXHolder = PropertyValuesHolder.ofFloat("x", centerLeftX, centerRightX);
                PropertyValuesHolder alphaXHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f, 1.0f);
                PropertyValuesHolder rightPositionXHolder = PropertyValuesHolder.ofFloat("x", rightOffsetX, leftOffsetX);
                PropertyValuesHolder rightAlphaXHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f, 1.0f);
                recordExpandAnimator = ObjectAnimator.ofPropertyValuesHolder(mRecordBtn, positionXHolder, alphaXHolder);
                recordExpandAnimator.setDuration(animationDuration).start();
                ObjectAnimator rightButtonObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_ChangeToPhotoMode, rightPositionXHolder, rightAlphaXHolder);
                rightButtonObjectAnimator.setDuration(animationDuration).start();
                rightButtonObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {

                    }
                });
                mRecordBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Delayed by half the animation so the button changes function mid-swap;
                        // the isRunning guards above still block a new swap until the full
                        // duration has passed.
                        mRecordBtn.setIsRecordFunction(false);
                    }
                }, animationDuration / 2);
            } else {
                // A click on the icon (clicked true) when it is not in record function calls
                // finishRecording2. A touch cancel (clicked false) reverses the swap instead.
                if (clicked && !mRecordBtn.getIsRecordFunction()) {
                    finishRecording2();
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ChangeToPhotoMode.getLayoutParams();
                    iv_ChangeToPhotoMode.setScaleType(ImageView.ScaleType.FIT_XY);
                    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f);
                    PropertyValuesHolder leftPositionXHolder = PropertyValuesHolder.ofFloat("x", centerRightX, centerLeftX);
                    PropertyValuesHolder rightPositionXHolder = PropertyValuesHolder.ofFloat("x", leftOffsetX, rightOffsetX);
                    PropertyValuesHolder rightScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f);
                    recordShrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(mRecordBtn, leftPositionXHolder, scaleXHolder);
                    recordShrinkAnimator.setDuration(animationDuration).start();
                    ObjectAnimator rightButtonObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_ChangeToPhotoMode, rightPositionXHolder, rightScaleXHolder);
                    rightButtonObjectAnimator.setDuration(animationDuration).start();
                    rightButtonObjectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(145), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90));
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int curValue = (int) animation.getAnimatedValue();
                            params.width = curValue;
                            params.height = curValue;
                            iv_ChangeToPhotoMode.setLayoutParams(params);
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            iv_ChangeToPhotoMode.setImageDrawable(getResources().getDrawable(R.drawable.selector_camera_photo_mode_before));
                        }
                    });
                    valueAnimator.setDuration(animationDuration);
                    valueAnimator.start();
                    iv_ChangeToPhotoMode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecordBtn.setIsRecordFunction(true);
                        }
                    }, animationDuration / 2);
                }
            }
            animationDuration = 200;
        } else {
            return;
        }
    }

    /**
     * Zero segments leave nothing to do, and a single segment is already a complete file that is
     * shown directly without FFmpeg. With several, the chain converts them in order: three
     * segments run splits 0, 1 and 2 and then concatSegments.
     */
    private void finishRecording() {
        if (mRecordBtn.videoRecordModes.size() == 0) {
            return;
        }
        if (mRecordBtn.videoRecordModes.size() == 1) {
            showRecordedVideo(mRecordBtn.videoRecordModes.get(0).getPath());
            return;
        }
        /**
         * 先将ts文件分割: ffmpeg runs one command at a time, so each split starts the next one
         * from its onSuccess, and the last one starts concatSegments.
         */
        splitVideoToTs(mRecordBtn.videoRecordModes.get(0), 0);
    }

    /**
     * Builds the concat list as each segment's ts path followed by "|", for example
     * "a.ts|b.ts|c.ts|" for three segments. The first path is kept so the joined output lands in
     * the same directory.
     */
    private void concatSegments() {
        String firstPath = "";
        String multiPath = "";
        for (VideoRecordMode videoRecordMode : mRecordBtn.videoRecordModes) {
            if (TextUtils.isEmpty(firstPath)) {
                firstPath = videoRecordMode.getTspath();
            }
            multiPath = multiPath + videoRecordMode.getTspath() + "|";
        }
        concatVideos(firstPath, multiPath);
    }

    /**
     * ts文件合并
     *
     * @param firstTsPath
     * @param path
     */
    private void concatVideos(String firstTsPath, String path) {
        String cmd;
        File file = new File(firstTsPath);
        String parent = file.getParent();
        String ins = " concat:" + path;
        String outs = parent + "/contact.mp4";
        String output = " " + outs;
        cmd = "-y -i" + ins + " -c copy -bsf:a aac_adtstoasc" + output;
        Log.e("命令是：", cmd);
        final String[] cmdStr = cmd.split(" ");
        try {
            // On success the joined file goes to showRecordedVideo; on failure only a toast is
            // shown and the UI stays in its current state.
            ffmpeg.execute(cmdStr, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, "FAILED with output : ffmpeg " + message);
                    ToastUtil.show("ffmpeg is failure");
                }

                @Override
                public void onSuccess(String message) {
                    showRecordedVideo(outs);
                }

                @Override
                public void onProgress(String message) {
                    Log.d(TAG, "Started command : ffmpeg " + cmdStr);

                }

                // The dialog calls are posted with runOnUiThread, so they work whichever thread
                // delivers the callback.
                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.Show(context, getResources().getString(R.string.LoadingString));
                        }
                    });
                    Log.d(TAG, "Started command : ffmpeg " + cmdStr);

                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.Cancel();
                        }
                    });
                    Log.d(TAG, "Finished command : ffmpeg " + cmdStr);
                }
            });

        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show("ffmpeg is failure");

        }
    }

    /**
     * 根据切割的MP4 生成ts
     *
     * @param videoRecordMode
     * @param
     */
    private synchronized void splitVideoToTs(VideoRecordMode videoRecordMode, int currentPos) {
        Logger.d("分段加载：" + videoRecordMode.getPath());
        File file = new File(videoRecordMode.getPath());
        String parent = file.getParent();
        String oldPath = videoRecordMode.getPath();
        String fullFileName = file.getName();
        StringBuilder order = new StringBuilder();
        order.append("-y")
                .append(" -i")
                .append(" " + oldPath)
                .append(" -c")
                .append(" copy")
                .append(" -bsf:v")
                .append(" h264_mp4toannexb")
                .append(" -preset ultrafast").append(" -f mpegts");
        // The .ts name reuses the segment's base name when the file name has exactly one dot, and
        // otherwise falls back to the position. "seg_2.mp4" becomes "seg_2.ts", while "a.b.mp4" at
        // position 1 becomes "normalsplit_1.ts".
        String[] split = fullFileName.split("\\.");
        String tsOutName = split.length == 2 ? split[0] : "normalsplit_" + currentPos;
        String tsOutputPath = parent + "/" + tsOutName + ".ts";
        // The ts path is stored on the segment, where concatSegments reads it after the last split.
        videoRecordMode.setTspath(tsOutputPath);
        order.append(" " + tsOutputPath);
        String cmd = order.toString();
        Log.e("命令是：", cmd);
        final String[] cmdStr = cmd.split(" ");
        Logger.d("currentTimeMillis" + System.currentTimeMillis());
        try {
            // This creates the shared ffmpeg instance. concatVideos uses the field without a null
            // check and only runs after the splits have succeeded.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            ffmpeg.execute(cmdStr, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, "FAILED with output : ffmpeg " + message);
                    ToastUtil.show("readCountConvert ts is failure");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String message) {
                    // currentPos is the index just converted; with three segments, position 2
                    // fails the test 3 < 3 and the join starts.
                    if (currentPos + 1 < mRecordBtn.videoRecordModes.size()) {
                        splitVideoToTs(mRecordBtn.videoRecordModes.get(currentPos + 1), currentPos + 1);
                    } else {
                        concatSegments();
                    }
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("readCountConvert ts is failure");
        }
    }

    /**
     * 删除上个录制的视频片段
     */
    private void deleteLastSegment() {
        if (!mRecordBtn.isDeleteMode() || !(mRecordBtn.videoRecordModes.size() > 0)) {//切换删除模式
            if (mRecordBtn.videoRecordModes.size() > 0) {
                mRecordBtn.setDeleteMode(true);
            }
        } else {//删除时长，然后切换普通模式
            mRecordBtn.videoRecordModes.remove(mRecordBtn.videoRecordModes.size() - 1);
            mRecordBtn.setProgressDuration(mRecordBtn.getVideoAllTime());
            mRecordBtn.removeLastSegment();
            mRecordBtn.setDeleteMode(false);
        }
        if (mRecordBtn.videoRecordModes.size() == 0) {
            mRecordBtn.reset();
            applyUiState(modeLock);
        }
    }

    /**
     * CameraHolder releases the current camera, moves to the next id and reopens; the surface view
     * and the tracker then get the new id so effects follow. Id 1 hides the flash button;
     * otherwise flashOn is cleared and the icon updated, so the UI shows flash off for the newly
     * opened camera.
     */
    private void switchCamera2() {
        cameraHolder.switchCameraId();
        mSurfaceView.setmCurrentCameraId(cameraHolder.cameraId);
        Log.d("onSwitchCamera", cameraHolder.cameraId + "");
        trackerWrapper.getTrackerManager().switchCamera(cameraHolder.cameraId);

        if (cameraHolder.cameraId == 1) {
            mIvFlash.setVisibility(View.GONE);
        } else {
            flashOn = false;
            updateFlashIcon();
            mIvFlash.setVisibility(View.VISIBLE);
        }
    }

    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation;
    }

    /**
     * The toast text is picked from the value before the flip; then the flag is inverted and the
     * icon refreshed.
     */
    private void toggleLanguageRecognize() {
        if (languageRecognize) {
            CustomToast.makeText(context, "开启语音识别", Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(context, "关闭语音识别", Toast.LENGTH_SHORT).show();
        }
        languageRecognize = languageRecognize ? false : true;
        updateLanguageIcon(languageRecognize);
    }


    /**
     * 更新语音识别icon标志
     *
     * @param languageRecognize
     */
    private void updateLanguageIcon(boolean languageRecognize) {
        // True shows the off image, matching prepareLanguageRecognition, which does not listen
        // when the flag is true.
        if (languageRecognize) {
            language_recognize.setImageResource(R.mipmap.language_recognize_off);
        } else {
            language_recognize.setImageResource(R.mipmap.language_recognize_on);
        }
    }

    /**
     * whether or not the device has a camera
     *
     * @return
     */
    private boolean hasCamera(Context context) {
        return context
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Sets the surface's layout size to a square of the screen width. CameraHelper is built before
     * CameraHolder because the holder's methods depend on it, and the tracker is created with the
     * holder's starting id 1. The camera itself is opened later by resumePreview in onResume. The
     * listener returned by the tracker is stored in viewEventListener and handed to each panel
     * when it is shown; its callbacks post to the UI thread before changing views.
     */
    private void initCameraController() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.width = size.x;
        params.height = size.x;
        cameraHelper = new CameraHelper(this);
        cameraHolder = new CameraHolder();
        trackerWrapper = new KiwiTrackerWrapper(this, cameraHolder.cameraId);
        trackerWrapper.onActivityCreate(this);
        mSurfaceView.setKwTrackerWrapper(trackerWrapper);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.setZOrderMediaOverlay(true);
        initFocusTouch();
        viewEventListener = trackerWrapper.createEventListener(new KiwiTrackerWrapper.KiwiEventCallback() {
            @Override
            public void onFilterTypeSelected(int type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Filter type 1 hides both adjustment panels, type 2 hides the eye/thin
                        // panel and type 3 hides the beauty panel.
                        if (type == 1) {
                            face_beauty_adjust_layout.setVisibility(View.GONE);
                            eye_thin_adjust_layout.setVisibility(View.GONE);
                        }
                        if (type == 2) {
                            eye_thin_adjust_layout.setVisibility(View.GONE);
                        }
                        if (type == 3) {
                            face_beauty_adjust_layout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onBeautyAdjust2(final int level, final float white, final float remove, final float baohe, final float fennen) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Level -1 closes the beauty panel. Any other level hides the eye/thin
                        // panel and opens the beauty panel with the reported values, so these
                        // callbacks show at most one of the two.
                        if (level == -1) {
                            face_beauty_adjust_layout.setVisibility(View.GONE);
                        } else {
                            eye_thin_adjust_layout.setVisibility(View.GONE);
                            Logger.d("level:" + level + ",white:" + white + ",remove:" + remove + ",baohe:" + baohe + ",fennen:" + fennen);
                            showFaceBeauty(level, white, remove, baohe, fennen);
                        }

                    }
                });
            }

            @Override
            public void onFaceAdjust2(final int level, final float white, final float remove) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same pattern mirrored: -1 closes the eye/thin panel, and other
                        // levels hide the beauty panel and show this one with its listener and
                        // values.
                        if (level == -1) {
                            eye_thin_adjust_layout.setVisibility(View.GONE);
                        } else {
                            face_beauty_adjust_layout.setVisibility(View.GONE);
                            eye_thin_adjust_layout.setOnEventListener(viewEventListener);
                            eye_thin_adjust_layout.setAdjustValues(level, white, remove);
                            eye_thin_adjust_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the surface's own size once it has been laid out; while either side is still zero it
     * falls back to the full display size.
     */
    private Point getSurfaceSize() {
        Logger.d("resolution,getSurfaceViewSize:w" + mSurfaceView.getWidth() + ",h:" + mSurfaceView.getHeight());
        Point result = new Point();
        if (mSurfaceView.getWidth() > 0 && mSurfaceView.getHeight() > 0) {
            result.set(mSurfaceView.getWidth(), mSurfaceView.getHeight());
        } else {
            getWindowManager().getDefaultDisplay().getSize(result);
        }
        return result;
    }

    @Override
    public Camera.Size getPreviewSize2() {
        return cameraHolder.getPreviewSize3();
    }


    /**
     * focus touch
     */

    private static final int MAX_PREVIEW_PIXELS = 480 * 320;
    @Bind(R.id.focus_index)
    View focusIndex;

    /**
     * Every touch on the surface first closes panels. On ACTION_DOWN the point becomes fractions
     * of the surface: a tap at (270, 540) on a 1080 x 1080 surface gives x 0.25 and y 0.5. If
     * autofocus fails, continuous-video focus is set instead. The focus ring appears only for
     * camera id 0, offset 60 px up and left from the touch; it shrinks from double size over 800
     * ms and is then hidden. Returning true consumes every event.
     */
    private void initFocusTouch() {
        //单点对焦，增加“点击对焦”功能。
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanelsAndResetButton();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        float touchPositionX = event.getX();
                        float touchPositionY = event.getY();
                        final float x = event.getX() / mSurfaceView.getWidth();
                        final float y = event.getY() / mSurfaceView.getHeight();
                        focusAt(x, y, new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    Log.e(TAG, String.format("Focus OK, pos: % g, % g", x, y));
                                } else {
                                    cameraHolder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                            }
                        });
                        if (cameraHolder.cameraId == 0) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(focusIndex.getLayoutParams());
                            params.setMargins((int) touchPositionX - 60, (int) touchPositionY - 60, 0, 0);
                            focusIndex.setLayoutParams(params);
                            focusIndex.setVisibility(View.VISIBLE);
                            ScaleAnimation sa = new ScaleAnimation(2f, 1f, 2f, 1f,
                                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            sa.setDuration(800);
                            focusIndex.startAnimation(sa);
                            focusIndex.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    focusIndex.setVisibility(View.INVISIBLE);
                                }
                            }, 800);
                        }
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Swaps the axes and mirrors x: the holder gets y as its x and 1 - x as its y, so the tap at
     * (0.25, 0.5) reaches focusAtPoint as (0.5, 0.75).
     */
    public void focusAt(float x, float y, Camera.AutoFocusCallback callback) {
        cameraHolder.focusAt(y, 1.0f - x, callback);
    }

    /**
     * Set true when a segment is released away from the pause zone, which ends the message 0 loop.
     * It is set false again on a release inside the zone and in the modeDone state.
     */
    private boolean recordCancelled;

    /**
     * The button enforces the same total limit as the progress loop, and its gestures go to
     * RecordButtonGestureListener.
     */
    private void initRecordButton() {
        mRecordBtn.setMaxDuration(maxRecordDuration);
        mRecordBtn.setOnGestureListener(new RecordButtonGestureListener());
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        initCamera(savedInstanceState);
        setFullScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts true and is cleared when permissions are denied. The camera-related buttons and the
     * record gestures check it and call showPermissionToast instead of acting.
     */
    private boolean permissionGranted = true;
    private Bundle savedBundle;


    /**
     * Request code 100 marks this activity's request, and on success the camera setup is repeated.
     * When a permission is permanently denied, a dialog leading to the system settings is shown
     * with the same code.
     */
    private com.yanzhenjie.permission.PermissionListener permissionListener = new com.yanzhenjie.permission.PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            Logger.d("PermissionListener_onSucceed");
            if (requestCode == 100) {
                initCamera(savedBundle);
                permissionGranted = true;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            permissionGranted = false;
            Logger.d("PermissionListener_onFailed");
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(CameraActivity2.this, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(CameraActivity2.this, 100)
                        .show();
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to AndPermission, which calls permissionListener with the granted or
        // denied lists.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    /**
     * ButterKnife.bind has to run before initWindow, because initWindow and everything it calls
     * use the bound views. Without a camera nothing is bound and the activity finishes.
     */
    public void initCamera(Bundle savedInstanceState) {
        TimeDifferenceUtils.setStartTime();
        context = this;
        if (hasCamera(context)) {
            ButterKnife.bind(this);
            initWindow();
            readPreferences(savedInstanceState);
        } else {
            ToastUtil.show("当前设配没有摄像头");
            finish();
        }
        Logger.d("CameraActivity,初始化时间:" + TimeDifferenceUtils.getTimeDifference());
    }

    /**
     * 加载封面图片
     *
     * @param savedInstanceState
     */
    public void loadCoverImage(Bundle savedInstanceState) {
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", true);
        mediaStoreArgs.putBoolean("SHOW_VIDEO", true);
        MediaStoreHelper.getPhotoDirs(this, mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(final String coverPath) {
                Logger.d("coverPath:" + coverPath);
                if (!TextUtils.isEmpty(coverPath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(coverPath).asBitmap().thumbnail(0.2f).centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                    .into(iv_album);
                        }
                    });
                }

            }
        }, false);
    }


    /**
     * Restores the voice flag, the beauty flag and backForward saved by onPause, then loads the
     * album cover.
     */
    public void readPreferences(Bundle savedInstanceState) {
        //导入配置文件
        languageRecognize = PreferencesUtils.getBoolean(context, "isOPEN_LANGUAGE_RECOGNIZE");
        updateLanguageIcon(languageRecognize);

        beautyMode = PreferencesUtils.getBoolean(context, "isOPEN_BEAUTY_MODE");

        backForward = PreferencesUtils.getInt(context, "isBackForward", 0);

        loadCoverImage(savedInstanceState);//加载封面图片
    }

    /**
     * Order matters here. Views are set to the idle state and sized first, then the record button
     * gets its listener. updateFlashVisibility must follow initCameraController because it reads
     * cameraHolder.
     */
    public void initWindow() {
        applyUiState(modeIdle);
        adjustChangeModeSize();
        adjustAlbumSizes();
        initRecordButton();
        initCameraController();
        updateFlashVisibility();
        setupStickerDrag();
    }


    /**
     * 拖拽
     */
    @Bind(R.id.sticker_drag_img)
    ImageView sticker_drag_img;
    private String dragTag = "sticker_drag_img";

    /**
     * The handle moves the sticker panel with the finger: a down event stores Y, and every other
     * non-up event adds the change since the last Y to the panel's translation. On release, a
     * panel dragged more than 100 px down slides out and is removed; otherwise it springs back to
     * zero. A 150 px drag closes it; an 80 px drag does not.
     */
    private void setupStickerDrag() {
        sticker_drag_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getY();
                    Logger.d("dragAction,ACTION_DOWN_lastY:" + lastTouchY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.d("dragAction,ACTION_UP_lastY:" + lastTouchY);
                    layout_sticker.post(new Runnable() {
                        @Override
                        public void run() {
                            float translationY = layout_sticker.getTranslationY();
                            Logger.d("up:translationY==" + translationY);
                            if (translationY > 100) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(layout_sticker, "translationY", translationY, control_layout.getHeight());
                                animator.setDuration(animationDuration);
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        layout_sticker.setVisibility(View.GONE);
                                    }
                                });
                                animator.start();
                                // Also returns the record button to its place and mode, as tapping
                                // the preview does.
                                hidePanelsAndResetButton();
                            } else {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(layout_sticker, "translationY", translationY, 0);
                                animator.setDuration(animationDuration);
                                animator.start();
                            }
                        }
                    });
                } else {
                    float y = event.getY();
                    float offsetY = (y - lastTouchY);
                    Logger.d("dragAction,ACTION_MOVE_lastY:" + lastTouchY + "offset:" + offsetY + ",lastY:" + lastTouchY + ",y:" + y + ",current:" + layout_sticker.getTranslationY());
                    layout_sticker.setTranslationY(offsetY + layout_sticker.getTranslationY());
                    lastTouchY = y;
                }
                return true;
            }
        });
    }

    /**
     * Logs gestures on the sticker area. onScroll subtracts distanceY because GestureDetector
     * reports the previous position minus the current one, so the panel follows the finger. Tap
     * and fling return false and leave those events unconsumed.
     */
    public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.d(dragTag + ",onSingleTapUp");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.d(dragTag + ",onFling");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Logger.d(dragTag + ",onShowPress");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger.d(dragTag + ",distanceX:" + distanceX + ",distanceY:" + distanceY + ",current:" + layout_sticker.getTranslationY() + ",最后的数值：" + (layout_sticker.getTranslationY() - distanceY));
            Logger.d("y1:" + e1.getY() + ",y2:" + e2.getY());
            layout_sticker.post(new Runnable() {
                @Override
                public void run() {
                    layout_sticker.setTranslationY(layout_sticker.getTranslationY() - distanceY);
                }
            });
            return true;
        }
    }

    /**
     * Flash is offered only for camera id 0, the same id that toggleFlash and setFlashMode accept.
     */
    private void updateFlashVisibility() {
        if (cameraHolder.cameraId == 0) {
            mIvFlash.setVisibility(View.VISIBLE);
        } else {
            mIvFlash.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the cover thumbnail to 90 scaled units and iv_album2 to 94.
     */
    public void adjustAlbumSizes() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_album.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_album2.getLayoutParams();
        layoutParams.width = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90);
        layoutParams.height = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90);
        layoutParams2.width = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(94);
        layoutParams2.height = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(94);

        iv_album.setLayoutParams(layoutParams);
        iv_album2.setLayoutParams(layoutParams2);
    }

    /**
     * Back closes an open panel instead of leaving. The panels slide out, the button returns, and
     * super.onKeyDown is skipped for that press, so the default back handling does not run. Other
     * keys, and a back press with no panel open, go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int filterVisibility = mFilterLayout.getVisibility();
            int stickerVisibility = layout_sticker.getVisibility();
            if (filterVisibility == View.VISIBLE || stickerVisibility == View.VISIBLE) {
                hideFilterPanel();
                hideStickerPanel();
                moveRecordButtonUp();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    /**
     * Sets the mode icon to 90 scaled units, the starting size of the grow animation in
     * animateRecordButton.
     */
    public void adjustChangeModeSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ChangeToPhotoMode.getLayoutParams();
        layoutParams.width = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90);
        layoutParams.height = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90);
        iv_ChangeToPhotoMode.setLayoutParams(layoutParams);
    }

    @Bind(R.id.iv_tips)
    ImageView iv_tips;
    private ObjectAnimator tipsAnimator;


    @Override
    protected void onResume() {
        super.onResume();
        if (trackerWrapper != null) {
            trackerWrapper.onActivityResume(this);
        }
        if (cameraHolder != null) {
            cameraHolder.resumePreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackerWrapper != null) {
            trackerWrapper.onActivityPause(this);
        }
        if (cameraHolder != null) {
            cameraHolder.pausePreview();
        }
        if (context != null) {
            PreferencesUtils.putBoolean(context, "isOPEN_BEAUTY_MODE", beautyMode);
            PreferencesUtils.putBoolean(context, "isOPEN_LANGUAGE_RECOGNIZE", languageRecognize);
            PreferencesUtils.putBoolean(context, "isPhotoOrVideo", !mRecordBtn.getIsRecordFunction());
            PreferencesUtils.putInt(context, "isBackForward", backForward);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trackerWrapper != null) {
            trackerWrapper.onActivityDestroy(this);
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置相机显示方向
     */
    private void applyCameraRotation(Camera.Parameters parameters, Camera camera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }
    }


    /**
     * Finds setDisplayOrientation by reflection; any failure is logged and the orientation left as
     * it was.
     */
    private void setDisplayOrientation(Camera camera, int angle) {
        Method setOrientation;
        try {
            setOrientation = camera.getClass().getMethod("setDisplayOrientation",
                    int.class);
            if (setOrientation != null)
                setOrientation.invoke(camera, angle);
        } catch (Exception e1) {
            Log.e("Came_e", "图像出错");
        }
    }

    /**
     * Flips beautyMode and tells the user the new state.
     */
    private void toggleBeauty() {
        if (beautyMode) {
            beautyMode = false;
            CustomToast.makeText(context, "关闭美颜模式", Toast.LENGTH_SHORT).show();
        } else {
            beautyMode = true;
            CustomToast.makeText(context, "开启美颜模式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 闪光
     */
    boolean flashOn; //是否开户闪光

    private boolean flashOnCapture = false;
    /**
     * Index 0 turns the flash off; index 1 is torch mode, which keeps the light on continuously
     * rather than firing once.
     */
    String[] flashModes = new String[]{
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_TORCH
    };


    /**
     * Only camera id 0 changes flash; on other ids the tap is ignored.
     */
    private void toggleFlash() {
        if (cameraHolder.cameraId == 0) {
            flashOn = !flashOn;
            if (flashOn) {
                cameraHolder.setFlashMode(flashModes[1]);
            } else {
                cameraHolder.setFlashMode(flashModes[0]);
            }
            updateFlashIcon();
        }
    }

    private void resetQuality() {
        qualityLevel = 1;
        updateFlashIcon();
    }


    /**
     * 画面比例：34、43、11
     */
    private int biliValue = 34;

    private void applyBiliValue(int value) {

    }

    /**
     * Cycles 34, 43, 11 and back to 34; a value outside those three stays as it is, and capture
     * mode 2 leaves the ratio unchanged.
     */
    private void toggleBili() {
        if (captureMode == 2) return;
        if (biliValue == 34) {
            biliValue = 43;
        } else if (biliValue == 43) {
            biliValue = 11;
        } else if (biliValue == 11) {
            biliValue = 34;
        }
        applyBiliValue(biliValue);
        updateBiliIcon();
    }

    private void updateBiliIcon() {
        switch (biliValue) {
            case 34:
                mIvBili.setImageResource(R.mipmap.bili34);
                break;
            case 43:
                mIvBili.setImageResource(R.mipmap.bili43);
                break;
            case 11:
                mIvBili.setImageResource(R.mipmap.bili11);
                break;
        }
    }

    private int qualityLevel = 1;

    private void updateFlashIcon() {
        if (flashOn) {
            mIvFlash.setImageResource(R.mipmap.flash_on);
        } else {
            mIvFlash.setImageResource(R.mipmap.flash_off);
        }
    }


    /**
     * Return code of startListening; startSpeechListening treats 0 as started and shows any other
     * value in an error toast.
     */
    private int recognizerStatus = 0;

    /**
     * 调用录像
     */

    private void startVideoCapture() {
        if (captureMode == 2) {
            finishRecording2();
        } else {
            Logger.d("openLanguage_takeVideoOrPic");

            prepareLanguageRecognition();
            if (mRecordBtn.videoRecordModes.size() == 0) {
                currentFilePath = MagicParams.getCameraFileName(1).toString();
            } else {
                currentFilePath = MagicParams.getCameraFileName4Split(mRecordBtn.videoRecordModes.size()).toString();
            }
            Log.d("调用录像", "调用录像,file:" + currentFilePath.toString());
            if (TextUtils.isEmpty(currentFilePath)) {
                ToastUtil.show("创建文件失败");
            } else {
                // The first progress tick is queued before recordStartTime is set. When this runs
                // on the UI thread, the tick cannot be handled until the method returns, by which
                // time the start time is in place.
                messageHandler.sendEmptyMessageAtTime(0, 0);
                mSurfaceView.startRecord(true, currentFilePath);
                recordStartTime = System.currentTimeMillis();
                mRecordBtn.addProgressPoint();
                // Each segment is appended with its start time and path; onTouchUp later fills in
                // its duration and splitVideoToTs its ts path.
                VideoRecordMode mode = new VideoRecordMode();
                mode.setStartTime(recordStartTime);
                mode.setPath(currentFilePath);
                mRecordBtn.videoRecordModes.add(mode);
            }
        }
    }


    /**
     * Builds a path under Pictures/表情说说 named IMG_ plus the time to the second in yyyyMMdd_HHmmss
     * form, returning null when the folder cannot be created. Two calls within the same second
     * give the same name.
     */
    public File getPhotoFile() {
        File photoFile = null;
        String photoFilePath = null;
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "表情说说");
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        photoFilePath = folder.getPath() + File.separator + imageFileName;
        photoFile = new File(photoFilePath);

        return photoFile;
    }

    /**
     * 录制开始时间
     */
    private long recordStartTime;

    /**
     * Stops listening and the progress loop without touching the segment list.
     */
    private void resetRecording() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
        messageHandler.removeMessages(0);
    }


    /**
     * Receives the record button's gestures. A long press starts a segment and a short click takes
     * a photo; move and release decide between pausing and finishing, and cancel reverses the mode
     * swap.
     */
    private class RecordButtonGestureListener implements CustomRecordButton.CustomRecordButtonListener {


        /**
         * 长安状态
         * 1.录制前，页面icon滤镜与表情贴纸需要消失
         * 2.处理器状态改变
         * 3.录制按钮效果改变
         */
        @Override
        public void onLongPressStart() {
            // A long press while a panel has pushed the button first closes the panels and returns
            // the button before recording starts.
            if (mRecordBtn.mode == mRecordBtn.modeLong) {
                mRecordBtn.mode = mRecordBtn.modeRecord;
                hideStickerPanel();
                hideFilterPanel();
                moveRecordButtonUp();
                mRecordBtn.shrink();
            }
            mRecordBtn.setBtnAlpha(1f);
            if (!permissionGranted) {
                showPermissionToast();
                return;
            }
            // When canRecord is false after a finished session, the press does nothing until
            // modeDone re-enables it.
            if (canRecord) {
                mRecordBtn.setMode(mRecordBtn.modeRecord);
                applyUiState(modeRecord);
                mRecordBtn.setRecordPressed(true);
                // Coming out of delete mode must clear it; otherwise the next delete tap would
                // remove a segment at once instead of arming deletion.
                if (mRecordBtn.isDeleteMode()) {//从删除模式切换过来，需要切换到长按模式
                    mRecordBtn.setDeleteMode(false);
                }
                updatePauseIcon(false);
                pause.setAlpha(1f);
                mRecordBtn.setMaxDuration(maxRecordDuration);
                captureVideoOrPhoto();
            }
        }

        /**
         * 短按拍照
         */
        @Override
        public void onShortClick() {
            if (!permissionGranted) {
                showPermissionToast();
                return;
            }
            if (!canRecord) {
                return;
            }
            // The photo is saved as JPEG to getCameraFileName(10). onPhotoSaved runs on the UI
            // thread with only the path, so the bitmap can be recycled right after posting.
            // modeLong is kept, so a panel-shifted button stays in that state.
            if (captureMode == 1) {
                if (mRecordBtn.mode != mRecordBtn.modeLong) {
                    mRecordBtn.setMode(mRecordBtn.modePhoto);
                }
                mSurfaceView.takePhoto(true, new OnCameraPhotoListener() {
                    @Override
                    public void onTakeSuccess(Bitmap bmp, byte[] datas) {
                        if (bmp != null) {
                            final File file = MagicParams.getCameraFileName(10);
                            Logger.d("裁剪图片:y-1,bmp.getWidth():" + bmp.getWidth() + ",bmp.getHeight:" + bmp.getHeight());
                            if (ImageUtils.save(bmp, file.toString(), Bitmap.CompressFormat.JPEG)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPhotoSaved(file.toString());
                                    }
                                });
                                bmp.recycle();
                            } else {
                                ToastUtil.show("保存失败");
                            }
                        }
                    }
                });
                return;
            }
        }

        @Override
        public void onProgressFull() {
            messageHandler.removeMessages(0);
        }

        /**
         * 松手
         * 录制状态停下来
         * 1.录制按钮提示长安删除录制的视频
         * 2.结束处理器状态mode
         * 3.关闭摄像头录制
         *
         * @param e
         */
        @Override
        public void onTouchUp(MotionEvent e,
                              long currentDuration, int validRecordWidth) {
            if (!permissionGranted) {
                showPermissionToast();
                return;
            }
            // A press shorter than validRecordWidth only shows the long-press tip and leaves the
            // recording state untouched.
            if (currentDuration < validRecordWidth) {//短按
                showLongClickTips();
            } else {//完整录制
                messageHandler.removeMessages(0);
                //触摸点位置
                float x = e.getX();
                float y = e.getY();
                Log.e("ACTION_MOVE", "x" + x + ",y=" + y);
                // Release zone in button coordinates: 50 px either side of the centre and up to
                // 100 px above the top edge. For a 300 px wide button it is x 100 to 200 and y
                // -100 to 0.
                float leftXLimit = (mRecordBtn.getMeasuredWidth() / 2) - 50;
                float rightXLimit = (mRecordBtn.getMeasuredWidth() / 2) + 50;
                float topYLimit = -100;
                float bottomYLimit = 0;
                // Released over the pause icon: the segment's duration is stored and the file is
                // stopped without finishing. The button then enters delete mode, so del and next
                // can act on the kept segments. A segment started at 10000 and released at 11250
                // gets duration 1250.
                if (x >= leftXLimit && x <= rightXLimit && y >= topYLimit && y <= bottomYLimit) {//松手位置在按钮上方，切换到删除状态
                    applyUiState(modeDelete);
                    //时间点
                    if (mRecordBtn.videoRecordModes.size() > 0) {
                        VideoRecordMode videoRecordMode = mRecordBtn.videoRecordModes.get(mRecordBtn.videoRecordModes.size() - 1);
                        long offTime = System.currentTimeMillis() - videoRecordMode.getStartTime();
                        videoRecordMode.setDuration(offTime);
                        Logger.d("offtime," + (mRecordBtn.videoRecordModes.size() - 1) + ":时长：" + offTime);
                    }
                    recordCancelled = false;
                    stopRecording(recordCancelled);
                    mRecordBtn.setMode(mRecordBtn.modeDelete);
                } else {
                    // Released elsewhere: the duration is stored and recordCancelled ends the
                    // progress loop. Recording is disabled until modeDone, and stopRecording(true)
                    // joins the segments and opens the preview once the file is written.
                    if (mRecordBtn.videoRecordModes.size() > 0) {
                        VideoRecordMode videoRecordMode = mRecordBtn.videoRecordModes.get(mRecordBtn.videoRecordModes.size() - 1);
                        long offTime = System.currentTimeMillis() - videoRecordMode.getStartTime();
                        videoRecordMode.setDuration(offTime);
                    }
                    recordCancelled = true;
                    disableRecording();
                    stopRecording(recordCancelled);
                    messageHandler.removeMessages(0);
                }
            }
        }

        @Override
        public void onTouchMove(MotionEvent e) {
            // Highlights the pause zone while the finger is over it. This zone uses the scaled
            // radius: for a radius of 80 it spans 40 px either side of the centre and up to 80 px
            // above the top. onTouchUp tests its own fixed-pixel zone.
            if (mRecordBtn.getMode() == mRecordBtn.modeRecord || mRecordBtn.getMode() == mRecordBtn.modeDelete) {
                float x = e.getX();
                float y = e.getY();
                Log.e("ACTION_MOVE", "x" + x + ",y=" + y);
                int buttonRadius = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(80);
                float leftXLimit = (mRecordBtn.getMeasuredWidth() / 2) - buttonRadius / 2;
                float rightXLimit = (mRecordBtn.getMeasuredWidth() / 2) + buttonRadius / 2;
                float topYLimit = -buttonRadius;
                float bottomYLimit = 0;
                if (x >= leftXLimit && x <= rightXLimit && y >= topYLimit && y <= bottomYLimit) {
                    updatePauseIcon(true);
                    mRecordBtn.setLongPressState();
                } else {
                    updatePauseIcon(false);
                    mRecordBtn.shrink();
                }
                if (mRecordBtn.getMode() == mRecordBtn.modeDelete) {
                    mRecordBtn.setLongPressState();
                }
            }
        }

        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onTouchCancel() {
            // A cancelled touch plays the reverse swap, because clicked is false.
            animateRecordButton(false);
        }
    }

    /**
     * The big icon marks the finger being over the pause zone; the small one marks it being
     * outside.
     */
    private void updatePauseIcon(boolean isLongPressState) {
        if (isLongPressState) {
            pause.setImageResource(R.mipmap.longclick_pause_big);
        } else {
            pause.setImageResource(R.mipmap.longclick_pause_small);
        }
    }


    /**
     * Bounds are decoded first without pixels to get the size; the square side is the shorter
     * edge, and the longer edge gives the x range. For a 4000 x 3000 JPEG, cropSize becomes 3000;
     * with mirrorFlag 1 the square is (1000, 0, 4000, 3000), otherwise (0, 0, 3000, 3000).
     * cropSize is a field that decodeRegion reads, so it must be set before that call. Any
     * exception there returns null, and the bitmap is recycled only after a successful save.
     */
    public String saveCroppedPhoto(byte[] secondData) throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(secondData, 0, secondData.length, opt);
        cropSize = (opt.outHeight > opt.outWidth) ? opt.outWidth : opt.outHeight;
        int useWidth = (opt.outHeight > opt.outWidth) ? opt.outHeight : opt.outWidth;
        opt.inJustDecodeBounds = false;
        Rect rect;
        if (mirrorFlag == 1) {
            rect = new Rect(useWidth - cropSize, 0, useWidth, cropSize);
        } else {
            rect = new Rect(0, 0, cropSize, cropSize);
        }
        String savePath = null;
        Bitmap croppedBitmap;
        try {
            croppedBitmap = decodeRegion(secondData, rect);
        } catch (Exception e) {
            return null;
        }
        savePath = Image4CameraUtils.saveToFile(
                FileUtils4stickercamera.getInst().getSystemPhotoPath(), true,
                croppedBitmap);
        if (savePath != null) {
            croppedBitmap.recycle();
        }
        return savePath;
    }

    private Bundle pictureBundle = null;
    private int cropSize = 2000;
    private int mirrorFlag = 0;

    /**
     * Decodes just the square region rather than the whole picture, then rotates it 90 degrees
     * about its centre; for mirrorFlag 1 it also flips the result vertically. The source bitmap is
     * recycled when createBitmap returned a new one. A failed region decode leaves bitmap null, so
     * createBitmap throws, which saveCroppedPhoto turns into a null result.
     */
    private Bitmap decodeRegion(byte[] pictureData, Rect rect) {
        System.gc();
        Bitmap bitmap = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(pictureData);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bis,
                    false);
            try {
                bitmap = decoder.decodeRegion(rect, new BitmapFactory.Options());
            } catch (IllegalArgumentException e) {

            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(bis);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90, cropSize / 2, cropSize / 2);
        if (mirrorFlag == 1) {
            matrix.postScale(1, -1);
        }
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, cropSize, cropSize,
                matrix, true);
        if (dstbmp != bitmap) {
            bitmap.recycle();
        }

        return dstbmp;
    }

    /**
     * Joins recognized pieces in arrival order; with nothing recognized it returns an empty
     * string.
     */
    private String collectRecognizedText() {
        StringBuffer sb = new StringBuffer();
        for (String key : recognizedWords.keySet()) {
            sb.append(recognizedWords.get(key));
        }
        String s = sb.toString();
        Logger.d("CameraActivity,语音识别：" + s);
        return s;
    }

    /**
     * The done callback is posted to the UI thread. An empty path means the file failed and shows
     * a toast. Otherwise, when finishAfterStop is true, listening stops and finishRecording joins
     * the segments. The progress loop is removed at once, before the file is done.
     */
    private void stopRecording(boolean finishAfterStop) {
        mSurfaceView.stopRecord(false, new OnCameraDoneListener() {
            @Override
            public void onRecordVideoDone(String path) {
                CameraActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.show("录制异常");
                        } else if (finishAfterStop) {
                            if (speechRecognizer != null) {
                                speechRecognizer.stopListening();
                            }
                            finishRecording();
                        }
                    }
                });
            }
        });
        messageHandler.removeMessages(0);
    }


    /**
     * onPreExecute shows the loading dialog, and onPostExecute passes the result to onPhotoSaved,
     * which closes it.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, String> {
        private byte[] pictureBytes;

        protected String doInBackground(Void... params) {

            return encodePhoto(params);
        }

        protected String encodePhoto(Void[] params) {
            return null;
        }


        protected void onPreExecute() {

            ProgressDialogUtils.Show(context, getResources().getString(R.string.LoadingString));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onSavedPath(result);
        }

        protected void onSavedPath(String result) {
            onPhotoSaved(result);
        }

        SaveImageTask(byte[] pictureBytes) {
            this.pictureBytes = pictureBytes;
        }
    }

    /**
     * Only capture mode 1 starts a video segment from a long press.
     */
    private void captureVideoOrPhoto() {
        if (captureMode == 1) {
            startVideoCapture();
        }
    }

    /**
     * Handles the raw data from Camera.takePicture().
     */
    private final class PictureSaveCallback implements Camera.PictureCallback {
        public void onPictureTaken(byte[] pictureData, Camera camera) {
            pictureBundle = new Bundle();
            pictureBundle.putByteArray("bytes", pictureData);
            new SaveImageTask(pictureData).execute(new Void[0]);
            camera.startPreview();
        }
    }


    /**
     * Closes any loading dialog. With a path, the UI is reset to modeDone and the photo opens in
     * the preview; with an empty path, a failure toast appears.
     */
    private void onPhotoSaved(String savedPath) {
        ProgressDialogUtils.Cancel();
        if (!TextUtils.isEmpty(savedPath)) {
            applyUiState(modeDone);
            CameraPreviewActivity.startPhoto(context, savedPath, false);
        } else {
            ToastUtil.show("拍照失败，请稍后重试！");
        }
    }

    private void finishRecording2() {

    }

    /**
     * Posted to the UI thread so camera and FFmpeg callbacks can call it. modeRecord restarts the
     * red-dot blink, and modeDelete shows del and next and fades the pause icon over 500 ms.
     * modeLock resets the button, and modeDone also resets recordCancelled and re-enables
     * recording.
     */
    public void applyUiState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    /****初始化****/
                    case modeIdle:
                        btn_camera_filter.setVisibility(View.VISIBLE);
                        btn_camera_sticker.setVisibility(View.VISIBLE);
                        tv_isrecord.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        del.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                        iv_album.setVisibility(View.VISIBLE);
                        iv_album2.setVisibility(View.VISIBLE);
                        album_tv.setVisibility(View.VISIBLE);
                        break;
                    case modeVideo:
                        next.setVisibility(View.GONE);
                        iv_album.setVisibility(View.GONE);
                        iv_album2.setVisibility(View.GONE);
                        album_tv.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        del.setVisibility(View.GONE);
                        iv_ChangeToPhotoMode.setVisibility(View.GONE);
                        break;
                    case modeRecord:
                        btn_camera_filter.setVisibility(View.GONE);
                        btn_camera_sticker.setVisibility(View.GONE);
                        tv_isrecord.setVisibility(View.VISIBLE);
                        messageHandler.removeMessages(2);
                        messageHandler.sendEmptyMessageAtTime(2, 0);
                        pause.setVisibility(View.VISIBLE);
                        del.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                        iv_album.setVisibility(View.GONE);
                        iv_album2.setVisibility(View.GONE);
                        album_tv.setVisibility(View.GONE);
                        iv_ChangeToPhotoMode.setVisibility(View.GONE);
                        break;
                    case modeDelete:
                        btn_camera_filter.setVisibility(View.GONE);
                        btn_camera_sticker.setVisibility(View.GONE);
                        tv_isrecord.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        del.setVisibility(View.VISIBLE);
                        next.setVisibility(View.VISIBLE);
                        iv_album.setVisibility(View.GONE);
                        iv_album2.setVisibility(View.GONE);
                        album_tv.setVisibility(View.GONE);
                        iv_ChangeToPhotoMode.setVisibility(View.GONE);
                        updatePauseIcon(true);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pause, "alpha", 1.0f, 0f);
                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                        break;
                    case modeLock:
                        btn_camera_filter.setVisibility(View.VISIBLE);
                        btn_camera_sticker.setVisibility(View.VISIBLE);
                        iv_ChangeToPhotoMode.setVisibility(View.VISIBLE);
                        tv_isrecord.setVisibility(View.GONE);
                        pause.setVisibility(View.GONE);
                        del.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                        iv_album.setVisibility(View.VISIBLE);
                        iv_album2.setVisibility(View.VISIBLE);
                        album_tv.setVisibility(View.VISIBLE);
                        mRecordBtn.resetState();
                        break;
                    case modeDone:
                        btn_camera_filter.setVisibility(View.VISIBLE);
                        btn_camera_sticker.setVisibility(View.VISIBLE);
                        iv_ChangeToPhotoMode.setVisibility(View.VISIBLE);
                        tv_isrecord.setVisibility(View.GONE);
                        mRecordBtn.reset();
                        pause.setVisibility(View.GONE);
                        del.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                        iv_album.setVisibility(View.VISIBLE);
                        iv_album2.setVisibility(View.VISIBLE);
                        album_tv.setVisibility(View.VISIBLE);
                        recordCancelled = false;
                        mRecordBtn.resetState();
                        enableRecording();
                        break;
                }
                // Runs after every case, so the mode icon ends hidden in all states.
                iv_ChangeToPhotoMode.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 语音识别
     */

    private SpeechRecognizer speechRecognizer;
    /**
     * Results go to handleRecognizerResult, and errors appear as a long toast with the SDK's plain
     * description.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d("onVolumeChanged:", "");
        }

        /**
         * 返回识别结果
         * @param recognizerResult 返回结果
         * @param isLast
         */
        @Override
        public void onResult(final RecognizerResult recognizerResult, boolean isLast) {
            handleRecognizerResult(recognizerResult);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.d("onEvent:", "");
        }

        @Override
        public void onError(SpeechError speechError) {
            String msg = speechError.getPlainDescription(true);
            Toast.makeText(context, "错误" + msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("yuyin_onBeginOfSpeech:", "" + System.currentTimeMillis());
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("yuyin_onEndOfSpeech", "" + System.currentTimeMillis());
        }
    };


    /**
     * The text is parsed by JsonParser and the sn read separately. When the JSON cannot be parsed,
     * sn stays null and the text is stored under the null key, replacing any earlier null-key
     * text.
     */
    private void handleRecognizerResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("yuyin" + "语音识别," + "Result:" + text + "," + System.currentTimeMillis());
        recognizedWords.put(sn, text);
    }


    /**
     * A true flag means off: the recognizer reference is dropped and no listening starts.
     * Otherwise the recognizer is created once and reused, and listening starts with fresh
     * parameters. Earlier text is cleared in both cases, so text from earlier segments is dropped
     * before the preview reads it.
     */
    private void prepareLanguageRecognition() {
        if (languageRecognize) {
            Logger.d("openLanguage__closemode");
            speechRecognizer = null;
            recognizedWords.clear();
        } else {
            Logger.d("openLanguage__openmode");
            recognizedWords.clear();
            if (speechRecognizer == null) {
                speechRecognizer = SpeechRecognizer.createRecognizer(context, null);
            }
            startSpeechListening();
        }
    }

    /**
     * Parameters are reset, then cloud recognition with JSON results is set. lag is fixed to
     * "mandarin", so the Chinese branch is taken with that accent. Punctuation is switched off,
     * and the audio is saved as WAV to iat.wav in the Pictures/表情说说 folder.
     */
    public void startSpeechListening() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            speechRecognizer.setParameter("language", "en_us");
        } else {
            // 设置语言
            speechRecognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            speechRecognizer.setParameter("accent", lag);
        }
        // 设置语音前端点
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点
        speechRecognizer.setParameter("vad_eos", "2000");
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", "0");
        // 设置音频保存格式与路径
        speechRecognizer.setParameter("audio_format", "wav");
        speechRecognizer.setParameter("asr_audio_path",
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES +
                                "/" + "表情说说") + "/iat.wav");

        // 开始听写，开始语音识别
        recognizerStatus = speechRecognizer.startListening(recognizerListener);
        // 0 means listening started and the user is prompted to speak; other codes are shown in
        // the error toast.
        if (recognizerStatus != 0) {
            Toast.makeText(context, "听写失败,错误码：" + recognizerStatus, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "请开始说话…", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from modeDone in applyUiState; disableRecording is called when a segment is released
     * away from the pause zone.
     */
    public void enableRecording() {
        canRecord = true;
    }

    public void disableRecording() {
        canRecord = false;
    }


    /**
     * The tip is made visible when the 2 s fade starts and gone when it ends.
     */
    private void showLongClickTips() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tips_longclick, "alpha", 1.0f, 0f);
        objectAnimator.setDuration(2000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tips_longclick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (tips_longclick != null) {
                    tips_longclick.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();
    }

    /**
     * Runs 500 ms later through btn_camera_filter's queue. The file must exist and be non-empty;
     * setDataSource throws a RuntimeException for a file it cannot read, which becomes the failure
     * toast. isPairVideo is true when the button is in modePhoto. modeDone is applied in every
     * outcome, so the UI resets even after a failure.
     */
    private void showRecordedVideo(final String path) {
        btn_camera_filter.postDelayed(new Runnable() {
            @Override
            public void run() {
                String recognizedText = collectRecognizedText();
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        try {
                            retriever.release();
                        } catch (IOException e) {
                        }
                        boolean isPairVideo = mRecordBtn.getMode() == mRecordBtn.modePhoto;
                        CameraPreviewActivity.startWithText(context, path, recognizedText, isPairVideo);
                    } catch (RuntimeException exception) {
                        exception.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("视频录制不成功，请重新录制");
                            }
                        });
                    }

                } else {
                    ToastUtil.show("视频录制不成功，请重新录制");
                }
                applyUiState(modeDone);
            }
        }, 500);
    }


    /**
     * FFmpeg
     */
    private FFmpeg ffmpeg;

    /**
     * 相机的打开、切换、闪光与对焦
     */
    private class CameraHolder {
        private Camera camera;
        private int cameraId = 1;

        public void resumePreview() {
            startPreview(cameraId);
        }

        public void pausePreview() {
            releaseCamera();
        }

        public void switchCameraId() {
            releaseCamera();
            // Cycles through the available ids: with two cameras, 1 becomes 0 and 0 becomes 1;
            // with one camera the id becomes 0.
            cameraId = (cameraId + 1) % cameraHelper.getNumberOfCameras();
            startPreview(cameraId);
        }

        public void setFlashMode(String flashMode) {
            if (cameraId == 0 && camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }

        /**
         * Opens the camera, picks a preview size through CameraHelper, and applies its FPS range
         * and continuous-picture focus when supported. setParameters and setCamera are posted to
         * the UI thread, where the display orientation and facing are read for the surface view.
         */
        private void startPreview(int id) {
            // openCamera returns null and only logs when the open fails; then there is no preview.
            camera = openCamera(id);
            if (camera == null) {
                return;
            }
            final Camera.Parameters parameters = camera.getParameters();
            final Camera.Size previewSize = cameraHelper.getOptimalPreviewSize(camera, 720, 720, 1080);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            Logger.d("手机分辨率，width--" + previewSize.width + ",height--" + previewSize.height);
            int[] fpsRange = CameraHelper.getPhotoPreviewFpsRange(parameters);
            Log.d("Tracker", "setPreviewFpsRange:" + fpsRange[0] + " " + fpsRange[1]);
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                parameters.setFocusMode("continuous-picture");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    camera.setParameters(parameters);
                    int displayOrientation = cameraHelper.getCameraDisplayOrientation(CameraActivity2.this, cameraId);
                    CameraInfo2 info = new CameraInfo2();
                    cameraHelper.getCameraInfo(cameraId, info);
                    boolean isFront = info.facing == 1;
                    mSurfaceView.setCamera(camera, displayOrientation, false, isFront, previewSize.width,
                            previewSize.height, info.facing);
                }
            });
        }

        private Camera openCamera(int id) {
            Camera opened = null;
            try {
                opened = cameraHelper.openCamera(id);
            } catch (Exception e) {
                Log.e("Tracker", "can not open camera,id:" + id + ",error:" + e.toString());
            }
            return opened;
        }

        /**
         * The preview callback is cleared before release so no frame arrives for a released
         * camera, and the field is nulled so later calls see no camera.
         */
        private void releaseCamera() {
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        private Camera.Size getPreviewSize3() {
            return camera.getParameters().getPreviewSize();
        }

        /**
         * Uses a focus area ratio of 0.2, that is 200 units on the camera's -1000 to 1000 scale.
         */
        public void focusAt(float x, float y, Camera.AutoFocusCallback callback) {
            focusAtPoint(x, y, 0.2f, callback);
        }

        /**
         * Modes the camera does not list as supported are ignored.
         */
        public synchronized void setFocusMode(String focusMode) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes().contains(focusMode)) {
                    parameters.setFocusMode(focusMode);
                    camera.setParameters(parameters);
                }
            }
        }

        /**
         * Maps fractions from 0 to 1 onto the camera area range -1000 to 1000. With x 0.5, y 0.75
         * and area 200: left = 1000 - 1000 - 200 = -200, top = 1500 - 1000 - 200 = 300, right = 0
         * and bottom = 500, each clamped to the range. Any running autofocus is cancelled, the
         * mode becomes auto with that area at weight 800, and autoFocus reports to the callback.
         * Without metering areas a plain autofocus runs, and camera errors are logged.
         */
        public synchronized void focusAtPoint(float x, float y, float areaRatio, Camera.AutoFocusCallback callback) {
            if (camera == null) {
                Log.e(TAG, "Error: focus after release.");
            } else {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    int areaSize = (int) (areaRatio * 1000.0f);
                    int left = (int) (x * 2000.0f - 1000.0f) - areaSize;
                    int top = (int) (2000.0f * y - 1000.0f) - areaSize;
                    Rect rect = new Rect();
                    rect.left = Math.max(left, -1000);
                    rect.top = Math.max(top, -1000);
                    rect.right = Math.min(left + areaSize, 1000);
                    rect.bottom = Math.min(areaSize + top, 1000);
                    List<Camera.Area> areas = new ArrayList<>();
                    Logger.d("对焦区域：left" + rect.left + "right" + rect.right + ",top:"
                            + rect.top + ",bottom:" + rect.bottom);
                    areas.add(new Camera.Area(rect, 800));
                    try {
                        camera.cancelAutoFocus();
                        parameters.setFocusMode("auto");
                        parameters.setFocusAreas(areas);
                        camera.setParameters(parameters);
                        camera.autoFocus(callback);
                    } catch (Exception e) {
                        Log.e(TAG, "Error: focusAtPoint failed: " + e.toString());
                    }
                } else {
                    Log.i(TAG, "The device does not support metering areas...");
                    try {
                        camera.autoFocus(callback);
                    } catch (Exception e) {
                        Log.e(TAG, "Error: focusAtPoint failed: " + e.toString());
                    }
                }
            }
        }
    }

}
