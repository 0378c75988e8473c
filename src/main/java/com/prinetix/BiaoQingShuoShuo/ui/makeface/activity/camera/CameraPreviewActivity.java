/*
 * Lets the user edit one photo or video before sharing, saving or publishing it. The user can drag
 * and pinch the media inside the display area, place a single text sticker and pick a watermark.
 * For a video the user can also trim a range and choose forward, reverse or ping-pong playback and
 * a speed. The static flags isVideo, isFromDiy and isOriginalVideo are written by the start
 * methods before the Intent is sent and read while the screen is set up; being static, a flag a
 * launcher leaves alone keeps its value from the previous launch. Drag and pinch keep cropX,
 * cropY, cropWidth and cropHeight as fractions of the frame, and saveMode, set by the tapped
 * button, decides at the end of each asynchronous export whether the result is shared, scanned
 * into the album or handed to publishing.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.adapter.video.OverlayAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.share.ShareAdapter;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.styleModel;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextStylePresenter;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ContainerView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.IntentUtils;
import com.prinetix.BiaoQingShuoShuo.utils.KeyboardUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ShareUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.CustomPreviewToast;
import com.prinetix.BiaoQingShuoShuo.widget.RangeSeekBar;
import com.prinetix.BiaoQingShuoShuo.widget.TranslucentView;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.TextObjectView;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.ScreenUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Preview and edit screen for one captured photo or video. Video work runs as chained ffmpeg
 * commands, each started from the previous one's onSuccess: trim (cropVideoDuration), play mode
 * (reverse, ping-pong), export (crop, resize, speed, watermark, then GIF or album). Only one
 * ffmpeg command can run at a time, so the chains stay strictly sequential.
 */
public class CameraPreviewActivity extends BaseActivity {
    /**
     * Shows the current preview file. Its scale and translation are the user's zoom and pan, which
     * updateCropValues and the crop methods read back when a video is exported.
     */
    @Bind(R.id.videoView)
    VideoView mVideoView;
    /**
     * Shows the icon for playMode. Code that rolls playMode back after a busy ffmpeg also resets
     * this icon, so the two stay in step.
     */
    @Bind(R.id.iv_play_mode)
    ImageView mIvPlayMode;
    /**
     * Trim controls. startThumbnailExtraction shows them through showThumbnailPaths, and cancel,
     * OK and cropAndSave swap back to mLayoutCheck.
     */
    @Bind(R.id.layout_edit)
    View mLayoutEdit;
    @Bind(R.id.sticker_layout)
    ScaleView mStickerLayout;
    @Bind(R.id.video_thumb_rv)
    RecyclerView video_thumb_rv;
    /**
     * Overlay holding the text EditText. It is shown with the soft keyboard while editing and
     * hidden again by commitInputText or the cancel button.
     */
    @Bind(R.id.input_layout)
    View input_layout;
    @Bind(R.id.input)
    EditText input;
    @Bind(R.id.mode_layout)
    View mode_layout;
    /**
     * Row of thumbnail ImageViews inside horizontalScrollView. The scroll offset of that view, not
     * of this row, is what cropAndSave turns into a trim start.
     */
    @Bind(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.tv_totaltime)
    TextView tv_totaltime;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.iv_check)
    ImageView iv_check;
    @Bind(R.id.layout_check)
    RelativeLayout mLayoutCheck;
    /**
     * Max is videoDuration in milliseconds, and progressHandler sets the playback position on it
     * every 100 ms.
     */
    @Bind(R.id.video_seekbar)
    SeekBar video_seekbar;
    /**
     * Its two handles report values from 0 to 100 to rangeListener, which mirrors them into
     * translucent.
     */
    @Bind(R.id.rangSeekBar)
    RangeSeekBar videoRangSeekBar;
    /**
     * Holds the trim handles as percentages (first and second value, 0 to 100). showTrimLength,
     * cropAndSave and the loop-on-completion seek all read the range from here.
     */
    @Bind(R.id.translucent)
    TranslucentView translucent;
    @Bind(R.id.changeTextMode)
    ImageView changeTextMode;
    @Bind(R.id.deleteText)
    ImageView deleteText;
    @Bind(R.id.logolayout)
    View logolayout;
    @Bind(R.id.close_share_bottom)
    View close_share_bottom;
    @Bind(R.id.share_rv_layout)
    View share_rv_layout;
    @Bind(R.id.close_textstyle_rv_bottom)
    View close_textstyle_rv_bottom;
    /**
     * Hosts the TextStylePresenter. Its visibility is used throughout as the open or closed state
     * of the style panel.
     */
    @Bind(R.id.textstyle_rv_layout)
    RelativeLayout textstyle_rv_layout;
    @Bind(R.id.close_overlay_bottom)
    View close_overlay_bottom;
    @Bind(R.id.overlay_rv_layout)
    View overlay_rv_layout;

    @Bind(R.id.share_rv)
    RecyclerView share_rv;
    @Bind(R.id.overlay_rv)
    RecyclerView overlay_rv;
    @Bind(R.id.overlay_iv)
    ImageView overlay_iv;
    @Bind(R.id.overlay_tv)
    TextView overlay_tv;
    /**
     * Drawn into a bitmap by overlayWatermark and laid over the exported video, so what it shows
     * ends up in the output.
     */
    @Bind(R.id.textLayout)
    RelativeLayout textLayout;
    /**
     * Root view watched by SoftKeyBroadManager to detect the keyboard opening and closing.
     */
    @Bind(R.id.allLayout)
    View allLayout;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.share)
    ImageView share;
    /**
     * Receives every touch for pan and pinch. For photos it is also the layer drawn into the
     * exported bitmap.
     */
    @Bind(R.id.layout_video_photo_dispaly_area)
    ViewGroup layout_video_photo_dispaly_area;

    @Bind(R.id.iv_back4photo)
    ImageView iv_back4photo;
    @Bind(R.id.photoview)
    ImageView mphotoview;

    @Bind(R.id.leftTopOverlay)
    View leftTopOverlay;
    @Bind(R.id.speed_control_layout)
    View speed_control_layout;
    @Bind(R.id.video_speed_layout)
    View video_speed_layout;
    /**
     * Highlight that slides under the selected speed button. Its translationX targets are set per
     * button in onClick.
     */
    @Bind(R.id.btn_speed_sel_bg)
    ImageView btn_speed_sel_bg;
    @Bind(R.id.btn_veryslow)
    TextView btn_veryslow;
    @Bind(R.id.btn_slow)
    TextView btn_slow;
    @Bind(R.id.btn_standard)
    TextView btn_standard;
    @Bind(R.id.btn_fast)
    TextView btn_fast;
    @Bind(R.id.btn_veryfast)
    TextView btn_veryfast;
    @Bind(R.id.iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_ok)
    TextView tvOk;

    /**
     * Set in initFFmpeg. showUnsupportedDialog and the ffmpeg progress dialogs use it, so it is
     * null until a video has been loaded.
     */
    private Activity activity;
    private static final String ACTION_TAG = "ACTION_TAG";
    private boolean isSquare;
    private String photoPath;
    private String assetPath = "";
    /**
     * 1 plays positivePath forward, 2 plays reversePath, 3 plays pingpangPath. togglePlayMode
     * cycles 1 to 2 to 3 to 1, and processVideo picks the export source from the same value.
     */
    private int playMode = 1;
    /**
     * cropVideoDuration replaces it with the trimmed file, after which reverse and ping-pong are
     * built from the trimmed clip.
     */
    private String positivePath;//正序的path
    /**
     * Source for metadata, thumbnails and trimming. setupMedia falls back to positivePath when no
     * separate original was passed in.
     */
    private String originalPath;
    /**
     * reversePath, normalTsPath, reverseTsPath and pingpangPath are fixed names (reverse.mp4,
     * normal.ts, reverse.ts, pingpang.mp4) in positivePath's folder, so each run overwrites the
     * previous result.
     */
    private String reversePath;
    private String normalTsPath;
    private String reverseTsPath;
    private String pingpangPath;
    /**
     * Created in initVideoPlayer and pointed at the trimmed file after a trim. It is released in
     * onDestroy, and concatPingPong uses null here to tell that the player was never set up.
     */
    MediaMetadataRetriever metadataRetriever;
    /**
     * Read once: initVideoPlayer only fills it while it is 0. Later loads of the reversed or
     * ping-pong file therefore keep the first clip's length.
     */
    private long videoDuration;//视频的总时长
    private FFmpeg ffmpeg;
    /**
     * Cleared when a pinch begins and set again scrollRestoreDuration ms after it ends. This stops
     * one-finger scrolls from moving the view while two fingers are scaling it.
     */
    private boolean isTouchEnabled = true;
    /**
     * videoWidth, videoHeight and videoRotation come from the original file's metadata, the
     * rotation in degrees. The crop math swaps width and height when the rotation is not a
     * multiple of 180.
     */
    private long videoWidth;
    private long videoHeight;
    private long videoRotation;
    private static final String POSITIVE_PATH_KEY = "POSITIVE_PATH";
    private static final String ORIGINAL_PATH_KEY = "ORIGINAL_PATH";
    private static final String TEXT_KEY = "text";
    private static final String FFMPEG_TAG = "ffmpeg";
    /**
     * One window of the trim strip spans this many milliseconds (3 s). Clips longer than this
     * scroll the strip and use the long-clip formulas in showTrimLength and cropAndSave.
     */
    private long thumbIntervalMs = 3000;
    /**
     * Frames per second for the ffmpeg thumbnail pass, computed in startThumbnailExtraction so the
     * number of frames matches what generateThumbnails expects.
     */
    private float frameRate;
    /**
     * Full opacity for real text. Placeholder text uses the dimmer placeholderTextAlpha and
     * placeholderStrokeAlpha (153).
     */
    private int textAlpha = 255;
    private int scrollRestoreDuration = 500;
    /**
     * maxOffsetX and maxOffsetY are the largest allowed absolute translation, computed by
     * computeScaleBounds before scrollRestore clamps against them.
     */
    private float maxOffsetX;
    private float maxOffsetY;
    /**
     * Predicted thumbnail file paths. They are kept after the first extraction, so reopening trim
     * mode reuses them instead of running ffmpeg again.
     */
    private List<String> thumbPaths=new ArrayList<>();
    /**
     * When true, loadSelectedVideo switches to reverse without first setting up the player. The
     * reverse command's onSuccess then toggles again into ping-pong and clears the flag, so such a
     * video opens in ping-pong mode.
     */
    private static boolean isOriginalVideo;
    private String initialText;
    private String imagePath="";
    private List<TextStyleEntity> styleList;
    /**
     * Starts at 1.5, matching the fast button that initVideoPlayer highlights. The value is both
     * the preview speed and the export speed used by changeSpeed.
     */
    private float playbackRate=1.5f;
    private int placeholderTextAlpha=153;
    private int placeholderStrokeAlpha=153;
    /**
     * The show and hide animators are kept so the panel methods can ignore taps while one is still
     * running.
     */
    private ObjectAnimator textFadeAnimator;
    private ObjectAnimator overlayShowAnimator;
    private ObjectAnimator overlayHideAnimator;
    private ObjectAnimator textStyleShowAnimator;
    private ObjectAnimator textStyleHideAnimator;
    private ObjectAnimator shareShowAnimator;
    private ObjectAnimator shareHideAnimator;
    private ShareAdapter shareAdapter;
    private UMShareAPI shareApi;
    private TextStylePresenter textStylePresenter;
    private SoftKeyBroadManager softKeyboardManager;
    private SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardListener;
    /**
     * Replaced by a new view on every setTextObject call. Code holding the old reference after
     * that points at a view no longer in mStickerLayout.
     */
    TextObjectView textObject;

    /**
     * The static flags are set here rather than passed as extras, and they must be set before
     * PageSwitchUtil.start. The empty text extra makes setupTextFromIntent show the placeholder.
     */
    public static void start3(Context context,String path) {
        isOriginalVideo=false;
        isVideo = true;
        isFromDiy = false;
        Intent intent = new Intent(context, CameraPreviewActivity.class);
        intent.putExtra(POSITIVE_PATH_KEY, path);


        intent.putExtra(TEXT_KEY, "");

        PageSwitchUtil.start(context, intent);
    }

    /**
     * isLocalOrginalVideo becomes isOriginalVideo, which makes loading go straight into the
     * reverse and ping-pong chain instead of plain forward playback.
     */
    public static void startWithText(Context context, String path,String text,boolean isLocalOrginalVideo) {
        isOriginalVideo=isLocalOrginalVideo;
        isVideo = true;
        isFromDiy = false;
        Intent intent = new Intent(context, CameraPreviewActivity.class);
        intent.putExtra(POSITIVE_PATH_KEY, path);

        intent.putExtra(TEXT_KEY, text);

        PageSwitchUtil.start(context, intent);
    }

    /**
     * No TEXT_KEY extra is added, so getStringExtra returns null and setTextObject treats it as
     * empty, showing the placeholder.
     */
    public static void startWithOriginalPath(Context context, String path,String originalPath) {
        isOriginalVideo=false;
        isVideo = true;
        isFromDiy = false;
        Intent intent = new Intent(context, CameraPreviewActivity.class);
        intent.putExtra(POSITIVE_PATH_KEY, path);
        intent.putExtra(ORIGINAL_PATH_KEY, originalPath);

        PageSwitchUtil.start(context, intent);
    }
    /**
     * With isCreateMusic true, the screen follows the video branch and isFromDiy is set.
     * isOriginalVideo is not touched and keeps its last value.
     */
    public static void startPhoto(Context context, String path,boolean isCreateMusic) {
        if (isCreateMusic){
            isVideo = true;
        }else {
            isVideo = false;
        }
        isFromDiy = isCreateMusic;
        Intent intent = new Intent(context, CameraPreviewActivity.class);
        intent.putExtra(POSITIVE_PATH_KEY, path);
        PageSwitchUtil.start(context, intent);
    }


    /**
     * Any running fade is cancelled first, so repeated calls restart the full two-second fade
     * instead of leaving the label half faded. The length is the handle gap times the window,
     * rounded to one decimal. For example, a 2000 ms clip with handles at 20 and 80 gives
     * 60/100*2000/1000 = 1.2 s. A longer clip uses the fixed 3 s window: 60/100*3 = 1.8 s.
     */
    public void showTrimLength() {
        if (textFadeAnimator!=null&&textFadeAnimator.isRunning()){
            textFadeAnimator.cancel();
        }
        if (tv_totaltime!=null){
            tv_totaltime.setVisibility(View.VISIBLE);
            tv_totaltime.setAlpha(1f);
        }

        float firstValues = translucent.getFirstValues();
        float secondValues = translucent.getSecondValues();
        float totalTime;
        if (videoDuration < thumbIntervalMs) {
            totalTime = (secondValues - firstValues) / 100 * videoDuration / 1000;
        }else {
            totalTime = (secondValues - firstValues) / 100 * 3;
        }
        float timeValue= new BigDecimal(totalTime).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        tv_totaltime.setText(timeValue + "秒");

        textFadeAnimator=ObjectAnimator.ofFloat(tv_totaltime, "alpha", 1f, 0f);
        textFadeAnimator.setDuration(2000);
        textFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (tv_totaltime!=null){
                    tv_totaltime.setVisibility(View.GONE);
                }
            }
        });
        textFadeAnimator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_preview;
    }

    /**
     * Re-adds the keyboard listener that onPause removes. It dereferences softKeyboardManager and
     * textObject, so both must already exist, which initData ensures.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textObject.setVisibility(View.VISIBLE);
        softKeyboardManager.addSoftKeyboardStateListener(softKeyboardListener);
    }


    /**
     * Order matters. The keyboard manager is created first because onResume uses it. The media is
     * set up before the text sticker because setTextObject resets mStickerLayout. EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.d("语音initView");

        setupSoftKeyboard();
        EventBus.getDefault().register(this);
        onViewsReady();

        setFullScreen();

        setupMedia();
        setupTextFromIntent();
        setupOverlay();
        setupTextStyle();
        setupListeners();
        setupShareList();

        adjustScrollWidth();
        setupEditorActions();
    }

    /**
     * Only IME_ACTION_DONE commits the text. The other listed actions are consumed without doing
     * anything, and unknown actions return false so the system handles them.
     */
    private void setupEditorActions() {
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        Logger.d("文字，IME_ACTION_DONE");
                        commitInputText();
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
    }
    /**
     * Connects the sticker callbacks, the pan and pinch detectors on the display area, and the
     * fling bridge between the range bar and the thumbnail strip.
     */
    public void setupListeners() {
        setupStickerLayout();
        setupTouchGestures();
        setupRangeFling();
    }

    /**
     * The strip's width is the window that maps to thumbIntervalMs. cropAndSave and
     * showThumbnailPaths use the same 488 size, so changing it here alone would break the time
     * mapping.
     */
    public void adjustScrollWidth() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        lp.width = AutoUtils.getPercentWidthSizeBigger(488);
    }

    /**
     * shareTarget is remembered before the asynchronous export because shareFile runs much later,
     * from an ffmpeg or worker callback, and needs to know the platform. Download sets saveMode 2
     * (album); every other entry sets 1 (share).
     */
    public void setupShareList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        share_rv.setLayoutManager(linearLayoutManager);
        shareAdapter = new ShareAdapter(this);
        share_rv.setAdapter(shareAdapter);
        shareApi = UMShareAPI.get(this);
        shareAdapter.setListener(new ShareAdapter.ShareListener() {
            @Override
            public void onShareClicked(int rid,int position) {
                shareTarget = rid;
                switch (rid) {
                    case R.id.weixin:
                        //判断是微信客户端是否存在
                        if (shareApi.isInstall(CameraPreviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                            saveMode = 1;
                            exportMedia();
                        } else {
                            ToastUtil.show("请先安装微信客户端");
                        }
                        break;
                    case R.id.qq:
                        if (shareApi.isInstall(CameraPreviewActivity.this, SHARE_MEDIA.QQ)) {
                            saveMode = 1;
                            exportMedia();
                        } else {
                            ToastUtil.show("请先安装QQ客户端");
                        }
                        break;
                    // The QZONE entry checks for the QQ client, the same check as the QQ entry.
                    case R.id.qzone:
                        if (shareApi.isInstall(CameraPreviewActivity.this, SHARE_MEDIA.QQ)) {
                            saveMode = 1;
                            exportMedia();
                        } else {
                            ToastUtil.show("请先安装QQ客户端");
                        }
                        break;
                    case R.id.weixin_circle:
                        if (shareApi.isInstall(CameraPreviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                            saveMode = 1;
                            exportMedia();
                        } else {
                            ToastUtil.show("请先安装微信客户端");
                        }
                        break;
                    case R.id.weibo:
                        if (shareApi.isInstall(CameraPreviewActivity.this, SHARE_MEDIA.SINA)) {
                            saveMode = 1;
                            exportMedia();
                        } else {
                            ToastUtil.show("请先安装微博客户端");
                        }
                        break;
                    case R.id.download:
                        saveMode = 2;
                        exportMedia();
                        break;
                    case R.id.system:
                        saveMode = 1;
                        exportMedia();
                        break;
                }

            }

            @Override
            public void onBlocked() {
                Logger.d("dialog_onItemisWorking");
                hideSharePanel();
            }
        });


    }

    /**
     * Closing the keyboard commits the text, so dismissing it with the back key applies the edit
     * in the same way as pressing Done.
     */
    public void setupSoftKeyboard() {
        softKeyboardManager = new SoftKeyBroadManager(allLayout);
        softKeyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                Logger.d("文字，onSoftKeyboardClosed");
                commitInputText();
            }

            @Override
            public void onMyGlobalLayout() {
            }
        };
    }

    /**
     * Focus and click cooperate through suppressNextClick. Gaining focus closes the panels and
     * swallows the tap that caused it. The next tap on real text opens the style panel, and a tap
     * while that panel is open opens the editor with the current text. A tap on the placeholder
     * opens an empty editor directly.
     */
    public void setupStickerLayout() {
        mStickerLayout.editable = true;
        mStickerLayout.setFocusChangeListener(new ContainerView.FocusChangeListener() {
            @Override
            public void onFocusGained(ViewGroup child) {
                hideOverlayPanel();
                hideTextStylePanel();
                hideSharePanel();
                suppressNextClick = true;
            }

            @Override
            public void onFocusLost(ViewGroup child) {
                if (!textObject.getNullInput()&&textstyle_rv_layout.getVisibility() != View.VISIBLE) {
                    showTextStylePanel();
                }
            }
        });
        mStickerLayout.setClickListener(new ScaleView.ClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }

                boolean nullInput = textObject.getNullInput();
                Logger.d( "文字，onClick "+nullInput);
                if (nullInput){
                    input.setText("");
                    input_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.showSoftInput(input);
                }else {
                    Logger.d("onClick " + suppressNextClick);
                    if (suppressNextClick) {
                        suppressNextClick = false;
                    }else {
                        if (textstyle_rv_layout.getVisibility() != View.VISIBLE) {
                            showTextStylePanel();
                        }else {
                            String text = textObject.getText();
                            input.setText(text);
                            input_layout.setVisibility(View.VISIBLE);
                            KeyboardUtils.showSoftInput(input);
                        }
                    }
                }


            }

            @Override
            public void onDelete(View view) {
                Logger.d("onClickDelete");
                // The view is removed before setTextObject, which removes everything anyway and
                // then adds a fresh placeholder sticker.
                mStickerLayout.removeView(textObject);
                setTextObject("",false);
            }
        });
    }

    /**
     * The presenter is created only once but added to textstyle_rv_layout on every call, centered
     * in that layout.
     */
    public void setupTextStyle() {
        if (textStylePresenter==null){
            textStylePresenter = new TextStylePresenter(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textStylePresenter.setLayoutParams(params);
        textstyle_rv_layout.addView(textStylePresenter);
    }

    public void onViewsReady() {

    }

    /**
     * The stored preference is mapped to an index from 0 to 4, and any unknown value becomes 4.
     * The same index sets the preview through updateWatermark and the adapter's initial selection.
     * A later click passes the adapter position straight to updateWatermark, so the adapter's item
     * order must follow these cases.
     */
    public void setupOverlay() {
        int watermark = 0;
        String waterMark = CommonPrefUtils.getWaterMark();
        if (waterMark.equals("water_mark_none")) {
            watermark = 0;
        } else if (waterMark.equals("water_mark_logo")) {
            watermark = 1;
        } else if (waterMark.equals("water_mark_logo_name")) {
            watermark = 2;
        } else if (waterMark.equals("water_mark_logo_username")) {
            watermark = 3;
        } else {
            watermark = 4;
        }
        updateWatermark(watermark);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        overlay_rv.setLayoutManager(linearLayoutManager);
        OverlayAdapter overlayAdapter = new OverlayAdapter(this, watermark);
        overlay_rv.setAdapter(overlayAdapter);
        overlayAdapter.setClickListener(new OverlayAdapter.OverlayClickListener() {
            @Override
            public void onItemClick(int position) {
                updateWatermark(position);
            }
        });
    }

    public void setupTextFromIntent() {
        initialText = getIntent().getStringExtra(TEXT_KEY);
        Logger.d("语音initTextView："+initialText);
        setTextObject(initialText, false);
    }

    /**
     * Text longer than 9 characters is cut to its first 8: a 10-character text keeps 8 and a
     * 9-character text stays whole. Empty or null text gives the dimmed placeholder with
     * getNullInput true and closes the style panel. The sticker layout is cleared and reset, so at
     * most one text sticker exists.
     */
    public void setTextObject(String text,boolean isShowtextStylePanel) {
        if (!TextUtils.isEmpty(text)&&(text.length()>9)){
            text = text.substring(0, 8);
        }
        textObject=new TextObjectView(this);


        if (TextUtils.isEmpty(text)){
            textObject.setText("添加文字");
            textObject.setNullInput(true);
            textObject.setTextalpha(placeholderTextAlpha);
            textObject.setStrokealpha(placeholderStrokeAlpha);
            hideTextStylePanel();
        } else{
            textObject.setText(text);
            textObject.setNullInput(false);
            textObject.setTextalpha(textAlpha);
            textObject.setStrokealpha(textAlpha);
            if (isShowtextStylePanel){
                showTextStylePanel();
            }
        }

        // Both branches end with white fill and black stroke. Any style applied earlier is lost
        // when the sticker is rebuilt.
        textObject.setStrokecolor("#000000");
        textObject.setTextcolor("#ffffff");
        mStickerLayout.removeAllViews();
        mStickerLayout.reset();
        mStickerLayout.addView(textObject,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One finger goes to the scroll and fling detector unless a pinch is in progress, and two
     * fingers go to the scale detector. On finger up the bounds are recomputed and the view is
     * animated back inside them. Returning true consumes every event on the area.
     */
    private void setupTouchGestures() {
        final GestureDetector gestureDetector = new GestureDetector(CameraPreviewActivity.this,new GestureListener());
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(CameraPreviewActivity.this,new ScaleListener());
        layout_video_photo_dispaly_area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int pointerCount = event.getPointerCount();
                Logger.d("pointerCount:" + pointerCount);
                if (pointerCount == 1) {
                    if (isTouchEnabled) {
                        gestureDetector.onTouchEvent(event);
                    }
                }
                if (pointerCount==2) {
                    scaleDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.d(ACTION_TAG+",ACTION_UP");
                    if (isVideo){
                        computeScaleBounds(mVideoView);
                        Logger.d(ACTION_TAG+",ACTION_UP_MAXEDGE:" +maxOffsetX + "*" + maxOffsetY);
                        scrollRestore(mVideoView);
                    }else {
                        computeScaleBounds(mphotoview);
                        Logger.d(ACTION_TAG+",ACTION_UP_MAXEDGE:" +maxOffsetX + "*" + maxOffsetY);
                        scrollRestore(mphotoview);
                    }

                }
                return true;
            }
        });
    }



    /**
     * Zoom below 1 is animated back to 1 over duration ms, while zoom above 1 is left in place.
     * Touch is re-enabled after the same delay, so scrolling resumes once the snap-back has
     * finished.
     */
    public void animateScaleBack(int duration,final View target ) {
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTouchEnabled = true;
            }
        }, duration);
        final float scaleX = target.getScaleX();
        if (scaleX < 1) {
            ValueAnimator scaleBackX = ValueAnimator.ofFloat(scaleX, 1f);
            scaleBackX.setDuration(duration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    target.setScaleX(value);

                }
            });
            scaleBackX.start();
        }

        if (target.getScaleY() < 1) {
            ValueAnimator scaleBackY = ValueAnimator.ofFloat(scaleX, 1f);
            scaleBackY.setDuration(duration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    target.setScaleY(value);

                }
            });
            scaleBackY.start();
        }

    }
    /**
     * Multiplies the photo's current scale on both axes. The values read before that are only
     * logged.
     */
    public void scalePhoto(float scalefactor) {
        float scaleXvideo = mphotoview.getScaleX();
        float scaleYvideo = mphotoview.getScaleY();
        float videoViewX = mphotoview.getX();
        float videoViewY = mphotoview.getY();
        float translationX = mphotoview.getTranslationX();
        float translationY = mphotoview.getTranslationY();
        int width = mphotoview.getWidth();
        int top = mphotoview.getTop();
        int bottom = mphotoview.getBottom();
        int left = mphotoview.getLeft();
        int right = mphotoview.getRight();
        float pivotX = mphotoview.getPivotX();

        Log.e("测试手势","scaleX:"+scaleXvideo+",x:"+videoViewX+",y:"+videoViewY+",translationY:"+translationY+"translationX:"+translationX+"width:"+width+",left:"+left+"right:"+right+",pivox:"+pivotX+",top:"+top+",bottom:"+bottom);
        mphotoview.setScaleX(mphotoview.getScaleX()*scalefactor);
        mphotoview.setScaleY(mphotoview.getScaleY()*scalefactor);
    }
    /**
     * Scales the video view by the pinch factor. The scale read back afterwards is written again
     * unchanged.
     */
    public void scaleVideo(final float scalefactor) {
        mVideoView.setScaleX(mVideoView.getScaleX()*scalefactor);
        mVideoView.setScaleY(mVideoView.getScaleY()*scalefactor);
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("mVideoView:"+mVideoView.getWidth()+"*"+mVideoView.getHeight()+",父布局："+layout_video_photo_dispaly_area.getWidth()+"*"+layout_video_photo_dispaly_area.getHeight());
            }
        });
        float scaleXvideo = mVideoView.getScaleX();
        float scaleYvideo = mVideoView.getScaleY();
        float videoViewX = mVideoView.getX();
        float videoViewY = mVideoView.getY();
        float translationX = mVideoView.getTranslationX();
        float translationY = mVideoView.getTranslationY();



        mVideoView.setScaleX(scaleXvideo);
        if (mVideoView.getTranslationX()!=0f){
        }
        mVideoView.setScaleY(scaleYvideo);
        if (mVideoView.getTranslationY()!=0f){
        }
    }

    /**
     * Crop window as fractions of the displayed frame: cropX and cropY are the left and top
     * offset, cropWidth and cropHeight the size. cropVideo multiplies them by the video's pixel
     * size.
     */
    float cropWidth=0f;
    float cropHeight=0f;
    float cropX=0f;
    float cropY=0f;
    /**
     * Derives the visible part from zoom and pan. Scale 2 with no translation gives cropX
     * (1-0.5)/2 = 0.25 and cropWidth 0.5, the center half. Moving a 500 px view scaled to 1000 px
     * right by 100 gives 0.25-0.1 = 0.15, because more of the left side is visible. Negative
     * offsets are raised to 0.
     */
    public void updateCropValues(){
        float scalevideo = mVideoView.getScaleX();
        float scalevideoY = mVideoView.getScaleY();
        int width = mVideoView.getWidth();
        int height = mVideoView.getHeight();
        float transX = mVideoView.getTranslationX();
        float transY = mVideoView.getTranslationY();
        float scaledWidth = (width * scalevideo);
        float scaledHeight = (height * scalevideoY);
        float translationRatioX = transX / scaledWidth;
        float translationRatioY = transY / scaledHeight;

        cropX=(1-1/scalevideo)/2-(mVideoView.getTranslationX() / scaledWidth);
        cropY=(1-1/scalevideoY)/2-(mVideoView.getTranslationY() / scaledHeight);
        cropWidth=1/scalevideo;
        cropHeight=1/scalevideoY;
        Log.d("crop", "cropX:" + cropX + ",cropY:" + cropY + ",cropWidth:" + cropWidth + ",cropHeight:" + cropHeight);
        if (cropX<0f){
            cropX=0f;
        }
        if (cropY<0f){
            cropY=0f;
        }

    }

    /**
     * Moves the view back to the nearest edge limit when it is dragged past plus or minus
     * maxOffsetX or maxOffsetY. Each axis gets its own animation, and the crop values are
     * recomputed when it ends so export uses the settled position.
     */
    public void scrollRestore(final View target) {

        float videotranslationX = target.getTranslationX();
        float videotranslationY = target.getTranslationY();
        Logger.d(ACTION_TAG+",translationX:"+videotranslationX+",halfWidthMax:"+maxOffsetX);
        if (videotranslationX > maxOffsetX) {
            ValueAnimator restoreHorizontal = ValueAnimator.ofFloat(videotranslationX, maxOffsetX).setDuration(scrollRestoreDuration);
            restoreHorizontal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    target.setTranslationX(value);
                }
            });
        addCropUpdateListener(restoreHorizontal);
            restoreHorizontal.start();
        }

        if (videotranslationX < -maxOffsetX) {
            ValueAnimator restoreHorizontal = ValueAnimator.ofFloat(videotranslationX, -maxOffsetX).setDuration(scrollRestoreDuration);
            restoreHorizontal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    target.setTranslationX(value);
                }
            });
            addCropUpdateListener(restoreHorizontal);
            restoreHorizontal.start();
        }

        if (videotranslationY > maxOffsetY) {
            ValueAnimator restoreVertical = ValueAnimator.ofFloat(videotranslationY, maxOffsetY).setDuration(scrollRestoreDuration);
            restoreVertical.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    target.setTranslationY(value);
                }
            });
            addCropUpdateListener(restoreVertical);
            restoreVertical.start();
        } else if (videotranslationY < -maxOffsetY) {
            ValueAnimator restoreVertical = ValueAnimator.ofFloat(videotranslationY, -maxOffsetY).setDuration(scrollRestoreDuration);
            restoreVertical.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    target.setTranslationY(value);
                }
            });
            addCropUpdateListener(restoreVertical);
            restoreVertical.start();

        }
    }

    /**
     * Recomputes the crop from the video view once the animation ends. It is also attached when
     * the target is the photo view, since updateCropValues reads only mVideoView.
     */
    public void addCropUpdateListener(ValueAnimator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateCropValues();
            }
        });
    }

    /**
     * GestureDetector reports scroll distance as previous minus current position, so it is
     * subtracted to make the view follow the finger. The position is clamped at once and the crop
     * updated.
     */
    private void translateView(View target, float distanceX, float distanceY) {
        target.setTranslationX(target.getTranslationX() - distanceX);
        target.setTranslationY(target.getTranslationY() - distanceY);

        if (isVideo){
            scrollRestore(mVideoView);
        }else {
            scrollRestore(mphotoview);
        }

        updateCropValues();
    }

    /**
     * Scale below 1 counts as 1 here, so a zoomed-out view gets no room to move. For square media
     * the room is half the extra size: a 500 px wide view at scale 1.4 can move 0.4*250 = 100 px
     * either way.
     */
    private void computeScaleBounds(View target) {
        float videoViewX = target.getX();
        float videoViewY = target.getY();
        float scalevideo = target.getScaleX();
        float scalevideoY = target.getScaleY();
        float videoXtrans = target.getTranslationX();
        float videoYtrans = target.getTranslationY();
        int width = target.getWidth();
        int height = target.getHeight();
        int left = target.getLeft();
        int right = target.getRight();
        float pivotX = target.getPivotX();
        maxOffsetX = 0f;
        maxOffsetY = 0f;
        if (scalevideo < 1f) {
            scalevideo = 1;
        }
        if (scalevideoY < 1f) {
            scalevideoY = 1;
        }
        if (isSquare){
            maxOffsetX = (scalevideo - 1) * (width / 2);
            maxOffsetY = (scalevideoY - 1) * (height / 2);
        }else {
            if (height>width){
                // For non-square content the limit is half of the scaled size minus AutoUtils.getPercentWidthSize(750). It
                // is negative when the scaled size is smaller than that.
                maxOffsetX=(width*scalevideo-AutoUtils.getPercentWidthSize(750))/2f;
                maxOffsetY=(height*scalevideoY-AutoUtils.getPercentWidthSize(750))/2f;
            }else {
                maxOffsetY = (height * scalevideoY - AutoUtils.getPercentWidthSize(750)) / 2f;
                maxOffsetX = (width * scalevideo - AutoUtils.getPercentWidthSize(750)) / 2f;
            }
        }
    }

    /**
     * 0 hides both views but keeps their space, 1 and 2 show different logo images, 3 adds the
     * user's nickname after "@", and 4 shows a further image. These views sit inside textLayout,
     * so the choice is burned into the video export.
     */
    private void updateWatermark(int position) {
        switch (position) {
            case 0:
                overlay_iv.setVisibility(View.INVISIBLE);
                overlay_tv.setVisibility(View.INVISIBLE);
                break;
            case 1:
                overlay_tv.setVisibility(View.GONE);
                overlay_iv.setVisibility(View.VISIBLE);
                overlay_iv.setImageResource(R.mipmap.shuiyin_logo_camera);
                break;
            case 2:
                overlay_tv.setVisibility(View.GONE);
                overlay_iv.setVisibility(View.VISIBLE);
                overlay_iv.setImageResource(R.mipmap.shuiyin_logo_name_camera);
                break;
            case 3:
                overlay_tv.setVisibility(View.VISIBLE);
                overlay_iv.setVisibility(View.VISIBLE);
                overlay_iv.setImageResource(R.mipmap.shuiyin_logo_camera);
                overlay_tv.setText("@" + UserInfoUtil.getUserInfo().getNickname());
                break;
            case 4:
                overlay_tv.setVisibility(View.GONE);
                overlay_iv.setVisibility(View.VISIBLE);
                overlay_iv.setImageResource(R.mipmap.shuiyin_name_camera);
                break;
            default:
                break;
        }
    }


    /**
     * Pairs with onResume. It also cancels any progress dialog and clears the share selection so a
     * return from a share target starts clean.
     */
    @Override
    protected void onPause() {
        super.onPause();
        softKeyboardManager.removeSoftKeyboardStateListener(softKeyboardListener);
        ProgressDialogUtils.Cancel();
        if (shareAdapter!=null){
            shareAdapter.clearSelection();
        }
    }

    /**
     * removeMessages(0) stops the 100 ms polling loop, which would otherwise keep reading the
     * destroyed VideoView. The unregister matches initData's register, and the retriever is
     * released if one was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A video takes its paths from the Intent and hands off to loadSelectedVideo. A photo is
     * decoded once only to get its size for the square check and the view's layout size, then
     * shown through Glide with memory and disk caching off so the current file content is loaded.
     */
    private void setupMedia() {
        if (isFromDiy){

        }
        if (isVideo) {
            mVideoView.setVisibility(View.VISIBLE);
            positivePath = getIntent().getStringExtra(POSITIVE_PATH_KEY);

            String originalPath_new = getIntent().getStringExtra(ORIGINAL_PATH_KEY);
            if (TextUtils.isEmpty(originalPath_new)) {
                originalPath = positivePath;
            } else {
                originalPath = originalPath_new;
            }


            iv_back4photo.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            mphotoview.setVisibility(View.GONE);
            mode_layout.setVisibility(View.VISIBLE);
            iv_check.setVisibility(View.VISIBLE);
            speed_control_layout.setVisibility(View.VISIBLE);
            loadSelectedVideo();

        } else {
            speed_control_layout.setVisibility(View.GONE);
            mphotoview.setVisibility(View.VISIBLE);
            photoPath = getIntent().getStringExtra(POSITIVE_PATH_KEY);
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width==height){
                isSquare=true;
            }else {
                isSquare=false;
            }
            Log.e("mphotoview_bitmap:", "width:" + width + ",height:" + height);
            setPhotoVideoSize(mphotoview, width, height);

            iv_back4photo.setVisibility(View.VISIBLE);
            iv_check.setVisibility(View.VISIBLE);
            mode_layout.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            mphotoview.setVisibility(View.VISIBLE);

            //原始照片
            Glide.with(this)
                    .load(photoPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mphotoview);

        }


    }

    /**
     * The shorter display side is set to screen width and the longer one grows with the aspect
     * ratio. When the rotation is a multiple of 180 the two sides are swapped first. Example:
     * 1280x720 stored with rotation 90 on a 1080 px screen gives width 1080 and height 1920.
     * Photos use the default rotation 0 and so take the swapped path.
     */
    private void setPhotoVideoSize(View target, int width, int height) {
        Log.e("setPhotoVideoSize:", "width:" + width + ",height:" + height+",videoRotation:"+videoRotation);
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) target.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (videoRotation%180!=0){
            Logger.d("% 180 != 0");
        }else {
            // without rotation the comparison below works on height against width
            int tmp=height;
            height=width;
            width=tmp;
        }
        if (width > height) {
            rl.width = screenWidth;
            rl.height = (int) (screenWidth * (width / (float) height));
            Log.e("setPhotoVideoSize_H更大:", "" + rl.height);
            target.setLayoutParams(rl);
        } else {
            rl.height = screenWidth;
            rl.width = (int) (screenWidth * (height / (float) width));
            Log.e("setPhotoVideoSize_W更大", "" + rl.width);
            target.setLayoutParams(rl);
        }
    }

    /**
     * Multiplies the current layout size by the two factors, truncating to whole pixels.
     */
    private void scaleLayoutSize(View target, float widthFactor, float heightFactor) {
        LinearLayout.LayoutParams lp;
        lp = (LinearLayout.LayoutParams) target.getLayoutParams();
        lp.width = (int) (lp.width * widthFactor);
        lp.height = (int) (lp.height * heightFactor);
        target.setLayoutParams(lp);
    }

    /**
     * Nothing happens for an empty path. ffmpeg is loaded before either branch because both can
     * run commands.
     */
    private void loadSelectedVideo() {
        Logger.d("选中的视频：" + positivePath);
        if (!TextUtils.isEmpty(positivePath)) {
            initFFmpeg();
            if (isOriginalVideo){
                togglePlayMode();
            }else {

                initVideoPlayer(positivePath);
            }
        }

    }

    /**
     * Metadata is read from originalPath, not from videoPath, so size and rotation always describe
     * the source clip. A missing metadata key makes parseLong throw, which lands in the catch and
     * shows the "cannot play" toast. Polling, the range listener and the default 1.5 speed are
     * still set up after a failure.
     */
    private void initVideoPlayer(String videoPath) {
        try {
            Uri videoUri = Uri.parse(videoPath);
            mVideoView.setVideoURI(videoUri);
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(originalPath);

            if (videoDuration==0){
                videoDuration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
            videoWidth = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoRotation= Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (videoWidth ==videoHeight){
                isSquare =true;
            }else {
                isSquare =false;
            }
            setPhotoVideoSize(mVideoView, (int)videoWidth,(int) videoHeight);
            video_seekbar.setMax((int) videoDuration);
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Loops the preview: playback restarts and jumps to the trim start. With a
                    // 9000 ms clip and the left handle at 20 that is 1800 ms.
                    mVideoView.resume();
                    float firstValues = translucent.getFirstValues();
                    float firstProgress = firstValues / 100;
                    float secondValues = translucent.getSecondValues();
                    float secondProgress = secondValues / 100;
                    float currentProgress = (float) mVideoView.getCurrentPosition() / videoDuration;
                    mVideoView.seekTo((int) (videoDuration * firstProgress));
                    Logger.d("video_range_onCompletion:" + (int) (videoDuration * firstProgress));
                }
            });
        }  catch (RuntimeException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("视频无法正常播放");
                }
            });
        }

        progressHandler.sendEmptyMessage(0);
        videoRangSeekBar.setListener(rangeListener);
        setPlaybackSpeed(playbackRate);
        setTextColor(btn_fast);
    }

    /**
     * Stores the rate and installs a prepared listener that mutes, starts, seeks to the trim start
     * and applies the rate. resume() makes the VideoView open its source again, so the listener
     * runs again with the new rate.
     */
    private void setPlaybackSpeed(final float speed) {
        playbackRate=speed;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.setVolume(0,0);
                player.start();
                float firstValues = translucent.getFirstValues();
                float firstProgress = firstValues / 100;
                float secondValues = translucent.getSecondValues();
                float secondProgress = secondValues / 100;
                float currentProgress = (float) mVideoView.getCurrentPosition() / videoDuration;
                player.seekTo((int) (videoDuration * firstProgress));
                Logger.d("video_range_changeVideoSpeed:"+(int) (videoDuration * firstProgress));
                applyPlaybackSpeed(player,playbackRate);
            }
        });
        mVideoView.resume();
    }
    /**
     * PlaybackParams exist from API 23. On older devices the preview keeps normal speed, while the
     * export still applies playbackRate through changeSpeed.
     */
    private void applyPlaybackSpeed(MediaPlayer player, float speed) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /**
     * Loads the ffmpeg binary. It also sets activity, which showUnsupportedDialog and the progress
     * dialogs rely on, so it must run before any of them. Both the handler's onFailure() and an
     * unsupported device end in the same blocking dialog.
     */
    private void initFFmpeg() {
        activity = this;
        ffmpeg = FFmpeg.getInstance(activity);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }


            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();

    }

    /**
     * The range bar forwards its drag and fling to both the scroll view and the thumbnail
     * RecyclerView with the same distance, keeping them in step. When the fling ends the trim
     * length is shown again.
     */
    private void setupRangeFling() {
        videoRangSeekBar.setOnFlingVeclocity(new RangeSeekBar.FlingListener() {
            @Override
            public void onFling(float velocity) {
                Logger.d("percentWidthSize:" + AutoUtils.getPercentWidthSize(574));
                horizontalScrollView.fling((int) velocity * -1);
                video_thumb_rv.fling((int) velocity * -1, 0);
                Logger.d("scrollx:" + horizontalScrollView.getScrollX());
                Logger.d("maxScrollAmount:" + horizontalScrollView.getMaxScrollAmount());
                Logger.d("width:" + horizontalScrollView.getWidth());
            }

            @Override
            public void onScrollBy(float distance) {
                horizontalScrollView.smoothScrollBy((int) distance, 0);
                video_thumb_rv.smoothScrollBy((int) distance, 0);
            }

            @Override
            public void onFlingEnd() {
                showTrimLength();
                videoRangSeekBar.setVideotime(videoDuration);
                videoRangSeekBar.invalidate();
            }
        });
    }

    /**
     * Message 0 updates both progress bars and posts itself again after 100 ms, so once started it
     * polls until onDestroy removes it. Message 1 restarts the trim-length fade.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    video_seekbar.setProgress(mVideoView.getCurrentPosition());
                    float progress = (float) mVideoView.getCurrentPosition() / videoDuration;
                    videoRangSeekBar.setProgress(progress);


                    progressHandler.sendEmptyMessageDelayed(0, 100);

                    break;
                case 1:
                    textFadeAnimator.start();
                    break;
            }
        }

    };

    /**
     * Screen width minus 60 dp. extractThumbnails divides it by 60 dp to get how many frames fit.
     */
    int contentWidth = DimenUtil.getScreenWidth() - DimenUtil.dip2px(60);
    /**
     * RangeListener
     */
    RangeSeekBar.RangeListener rangeListener = new RangeSeekBar.RangeListener() {
        // 触摸调用
        @Override
        public void onRange(int index, float value) {
            Logger.e("onSeek:index:" + index + ",value:" + value);
            // Index 0 is the left handle. Moving either handle seeks to the range start, so the
            // preview always restarts at the beginning of the selection.
            if (index == 0) {
                translucent.setFirstValues(value);
            } else {
                translucent.setSecondValues(value);
            }
            float firstValues = translucent.getFirstValues();
            float firstProgress = firstValues / 100;
            float secondValues = translucent.getSecondValues();
            float secondProgress = secondValues / 100;
            float currentProgress = (float) mVideoView.getCurrentPosition() / videoDuration;
            mVideoView.seekTo((int) (videoDuration * firstProgress));
            Logger.e("firstValues", "firstValues:" + (firstProgress) + ",secondValues：" + (secondProgress) + ",currentprogress:" + currentProgress);
            Logger.d("seekTovideoTotalTime:" + videoDuration + ",firstValues:" + firstProgress + "，seekto:" + (int) (firstProgress * videoDuration));
        }

        @Override
        public void onRangeReset(int index, float value) {
            Log.e("onCreate:", "index:" + index + ",value:" + value);
            // Restores the full range, 0 to 100, on both the bar and translucent.
            videoRangSeekBar.setValue(0, 0f);
            translucent.setFirstValues(0f);
            videoRangSeekBar.setValue(1, 100f);
            translucent.setSecondValues(100f);
        }

        @Override
        public void onRangeDragEnd() {

        }

        @Override
        public void onRangeMove(float distance) {
        }
    };
    /**
     * Slide durations in ms for opening (300) and closing (200) the bottom panels.
     */
    private int showDurationMs = 300;
    private int hideDurationMs = 200;
    /**
     * Set when the sticker gains focus so the click that came with that focus is ignored once.
     */
    boolean suppressNextClick = false;

    /**
     * Takes picNums evenly spaced frames from the retriever's current file. getFrameAtTime expects
     * microseconds, hence the times 1000. The loop starts at 1, so the last frame is at
     * picNums*interval. Example: 5 frames of a 10000 ms clip are taken at 2, 4, 6, 8 and 10
     * seconds.
     */
    public List<Bitmap> extractThumbnails() {

        List<Bitmap> thumbnails = new ArrayList<Bitmap>();
        int picNums = contentWidth / DimenUtil.dip2px(60);
        Log.d("picNums;", picNums + "");
        long interval = videoDuration / picNums;
        for (int i = 1; i <= picNums; ++i) {
            long times = i * interval * 1000;
            Log.d("times:", times + "");


            Bitmap scaledBitmap = metadataRetriever.getFrameAtTime(times, MediaMetadataRetriever.OPTION_CLOSEST);
            if (scaledBitmap != null) {
                thumbnails.add(scaledBitmap);
            }
        }
        return thumbnails;
    }

    /**
     * Runs the thumbnail extraction command. If another ffmpeg command is running,
     * FFmpegCommandAlreadyRunningException is thrown and this one is dropped with the failure toast.
     */
    private void runFfmpegCommand(final String[] command, final String thumbs) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);
                    ToastUtil.show("ffmpeg is failure");
                }

                @Override
                public void onSuccess(String message) {
                    // A normal load lists the thumbnails and opens trim mode. For an original
                    // video the success continues into the play-mode chain instead.
                    if (!isOriginalVideo){
                        generateThumbnails(thumbs);
                    }else {
                        togglePlayMode();
                        isOriginalVideo=false;
                    }
                }

                @Override
                public void onProgress(String message) {
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + command);
                }


                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(activity, getResources().getString(R.string.LoadingString));
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                    Log.d(FFMPEG_TAG, "Finished command : ffmpeg " + command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show("ffmpeg is failure");
        }
    }

    /**
     * On success the reverse file is played. For an original video, togglePlayMode is called again
     * to go on to ping-pong before isOriginalVideo is cleared, which keeps the ping-pong toast
     * quiet.
     */
    private void runReverseCommand(final String[] command, final String dir) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);
                    ToastUtil.show("ffmpeg is failure");
                }

                @Override
                public void onSuccess(String message) {
                    if (isOriginalVideo){
                        togglePlayMode();
                        isOriginalVideo=false;
                    }else {
                        playVideo(reversePath);
                    }
                }

                @Override
                public void onProgress(String message) {
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + command);
                }


                @Override
                public void onStart() {
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d(FFMPEG_TAG, "Finished command : ffmpeg " + command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show("ffmpeg is failure");
            // If the command could not start, playMode and the icon go back to forward, matching
            // what is still playing.
            playMode = 1;
            mIvPlayMode.setImageResource(R.mipmap.zhengxu);
        }
    }

    /**
     * Setting the path and calling resume makes the VideoView prepare the new file, which fires
     * the prepared listener installed by setPlaybackSpeed again.
     */
    public void playVideo(String path) {
        Logger.d("videoPath:" + path);
        mVideoView.setVideoPath(path);
        mVideoView.resume();
    }

    /**
     * Thumbnails per thumbIntervalMs window. The extraction fps and the predicted file count are
     * both derived from it.
     */
    int thumbCount = 8;

    /**
     * Predicts the ffmpeg output names instead of listing the folder. The count is thumbCount per
     * 3 s window: a 9000 ms clip gives 3*8 = 24 names, thumb-001 to thumb-024, and a clip of 3 s
     * or less gives 8. The %03d pattern matches the one passed to ffmpeg.
     */
    private void generateThumbnails(final String dir) {
        thumbPaths.clear();
        float perValue = (int) videoDuration / (float) thumbIntervalMs;
        int displayCount=0;
        if (perValue>1){
            displayCount = (int) (thumbCount*perValue);
        }else {
            displayCount=thumbCount;
        }
        Logger.d("添加"+displayCount+"张缩略图，videoTotalTime"+videoDuration);
        for (int i = 1; i < displayCount+1; i++) {
            Logger.d(" mLayoutContainer.addView(imageView);");
            String filepath = dir + "/" + "thumb-" + String.format("%03d", i) + ".jpeg";
            thumbPaths.add(filepath);
            Log.e("thumb:", filepath);
        }

        Logger.d("thumblistRepo:"+thumbPaths.size());
        showThumbnailPaths(thumbPaths);
    }

    /**
     * Handles every view click in one switch. The annotation lists raw ids while the switch
     * matches R.id names, so an id without a case does nothing.
     */
    @OnClick({2131820923, 2131820947, 2131820971, 2131820972, 2131820916, 2131820915, 2131820926, 2131820927,
            2131820932, 2131820934, 2131820935, 2131820960, 2131820929, 2131820928, 2131820930, 2131820948, 2131820961,
            2131820933, 2131820970, 2131820964, 2131820966, 2131820946, 2131820968, 2131820940, 2131820941, 2131820942,
            2131820943, 2131820944})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTopOverlay:
                toggleOverlayPanel();
                break;
            case R.id.allLayout:
            case R.id.layout_video_photo_dispaly_area:
                deleteText.setVisibility(View.GONE);
                changeTextMode.setVisibility(View.GONE);
                break;
            case R.id.back_layout:
                closeActivity(this);
                break;
            case R.id.back:
            case R.id.iv_back4photo:
                closeActivity(this);
                break;
            case R.id.iv_play_mode_layout:
                togglePlayMode();
                break;
            case R.id.iv_play_mode:
                togglePlayMode();
                break;
            case R.id.iv_edit_layout:
            case R.id.iv_edit:
                // Opens trim mode, extracting thumbnails first if none are cached.
                startThumbnailExtraction();

                break;
            // The five speed buttons move the highlight in steps of 134 design units, from -402
            // for 0.5x to 134 for 2x. Position 0 belongs to 1.5x, the starting speed.
            case R.id.btn_veryslow:
                setTextColor(btn_veryslow);
                ObjectAnimator slideToVerySlow = ObjectAnimator.ofFloat(btn_speed_sel_bg, "translationX", btn_speed_sel_bg.getTranslationX(), AutoUtils.getPercentWidthSize(-402));
                slideToVerySlow.setDuration(200);
                slideToVerySlow.start();

                setPlaybackSpeed(0.5f);
                break;
            case R.id.btn_slow:
                setTextColor(btn_slow);
                ObjectAnimator slideToSlow = ObjectAnimator.ofFloat(btn_speed_sel_bg, "translationX", btn_speed_sel_bg.getTranslationX(), AutoUtils.getPercentWidthSize(-268));
                slideToSlow.setDuration(200);
                slideToSlow.start();

                setPlaybackSpeed(0.75f);
                break;
            case R.id.btn_standard:
                setTextColor(btn_standard);
                ObjectAnimator slideToStandard = ObjectAnimator.ofFloat(btn_speed_sel_bg, "translationX", btn_speed_sel_bg.getTranslationX(), AutoUtils.getPercentWidthSize(-134));
                slideToStandard.setDuration(200);
                slideToStandard.start();

                setPlaybackSpeed(1f);
                break;
            case R.id.btn_fast:
                setTextColor(btn_fast);
                ObjectAnimator slideToFast = ObjectAnimator.ofFloat(btn_speed_sel_bg, "translationX", btn_speed_sel_bg.getTranslationX(), 0);
                slideToFast.setDuration(200);
                slideToFast.start();

                setPlaybackSpeed(1.5f);
                break;
            case R.id.btn_veryfast:
                setTextColor(btn_veryfast);
                ObjectAnimator slideToVeryFast = ObjectAnimator.ofFloat(btn_speed_sel_bg, "translationX", btn_speed_sel_bg.getTranslationX(), AutoUtils.getPercentWidthSize(134));
                slideToVeryFast.setDuration(200);
                slideToVeryFast.start();

                setPlaybackSpeed(2f);
                break;

            case R.id.iv_share:
                toggleSharePanel();
                break;
            case R.id.iv_check:
                // Export for publishing (saveMode 3). The dialog is shown here because the video
                // chain does not show one itself.
                ProgressDialogUtils.Show(this, getResources().getString(R.string.LoadingString));
                saveMode=3;
                exportMedia();
                break;
            case R.id.iv_check4photo:
                ToastUtil.show("选中照片");
                break;
            case R.id.tv_cancel:
                // Leaves trim mode without changing the clip.
                mLayoutCheck.setVisibility(View.VISIBLE);
                mLayoutEdit.setVisibility(View.GONE);
                mIvEdit.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_ok:
                // Clips of 100 ms or less are refused, whatever range is selected.
                if (videoDuration>100){
                    cropAndSave();
                }else {
                    ToastUtil.show("视频时长太短不能小于0.1秒");
                }
                break;
            case R.id.close_overlay_bottom:
                hideOverlayPanel();

                break;
            case R.id.close_textstyle_rv_bottom:
                hideTextStylePanel();
                break;
            case R.id.close_share_bottom:
                hideSharePanel();
                break;
            case R.id.input_layout:
                Logger.d("文字，文字编辑区域");
                commitInputText();
                break;
            case R.id.cancelTextEdit:
                input_layout.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.doneTextEdit:
                Logger.d("文字，文字编辑完成");
                commitInputText();
                break;
        }
    }

    /**
     * Gives the selected button the dark color and the other four the grey one.
     */
    public void setTextColor(View textview) {
        updateTextColor(textview, btn_veryslow);
        updateTextColor(textview, btn_slow);
        updateTextColor(textview, btn_standard);
        updateTextColor(textview, btn_fast);
        updateTextColor(textview, btn_veryfast);
    }

    private void updateTextColor(View clickView,TextView targetView) {
        if (clickView.equals(targetView)){
            targetView.setTextColor(Color.parseColor("#3e3d45"));
        } else {
            targetView.setTextColor(Color.parseColor("#98979d"));
        }
    }


    /**
     * The entity is a square of screen width with the media as background: for video the assetPath
     * file and the playback rate, for a photo the imagePath capture. If DiyMainActivity is
     * visible, its JSON is posted as an event and this screen and CameraActivity2 are closed.
     * Otherwise PublishActivity is started with the exported file.
     */
    public void publishEntity(String path) {
        boolean hasTextLayer = false;
        LayerEntity layerEntity = null;
        if (textObject!=null){
            // hasTextLayer is true only when the sticker holds real text. A placeholder sends an
            // empty item list.
            if (!textObject.getNullInput()){//有输入文字，返回layerentity，并且进行相关设置
                layerEntity = new LayerEntity();
                layerEntity.setWidth(ScreenUtils.getScreenWidth());
                layerEntity.setHeight(ScreenUtils.getScreenWidth());

                layerEntity.setProportionType(1);

                LayerEntity.BackInfoModelBean backInfoModelBean = new LayerEntity.BackInfoModelBean();
                if (isVideo) {
                    backInfoModelBean.setAssetPath(assetPath);
                    backInfoModelBean.setRate(playbackRate);
                }else {
                    backInfoModelBean.setImgURLPath(imagePath);
                }
                layerEntity.setBackInfoModel(backInfoModelBean);

                List<LayerEntity.ItemArrayBean> itemArrayBeen = new ArrayList<>();
                itemArrayBeen.add(textObject.buildLayerBean(0));
                layerEntity.setItemArray(itemArrayBeen);
                hasTextLayer=true;
            }else {//不输入文字，不返回layer
                layerEntity = new LayerEntity();
                layerEntity.setWidth(ScreenUtils.getScreenWidth());
                layerEntity.setHeight(ScreenUtils.getScreenWidth());

                layerEntity.setProportionType(1);

                LayerEntity.BackInfoModelBean backInfoModelBean = new LayerEntity.BackInfoModelBean();
                if (isVideo) {
                    backInfoModelBean.setAssetPath(assetPath);
                    backInfoModelBean.setRate(playbackRate);
                }else {
                    backInfoModelBean.setImgURLPath(imagePath);
                }
                layerEntity.setBackInfoModel(backInfoModelBean);

                layerEntity.setItemArray(new ArrayList<LayerEntity.ItemArrayBean>());
                hasTextLayer=false;
            }
        }
        String layerJson = "";
        if (layerEntity!=null){
            layerJson = new Gson().toJson(layerEntity);
        }
        ProgressDialogUtils.Cancel();
        Logger.d("getisLayer:"+hasTextLayer+",layerEntity:"+layerJson);
        if (DiyMainActivity.visible){
            EventPoster.postCodeMessage(-26, layerJson);
            ActivityStack.getInstance().finishActivityByClass(CameraActivity2.class);
            closeActivity(this);
        }else {
            PublishActivity.startFromCamera(this, "", path, layerEntity,hasTextLayer);
        }
    }

    /**
     * Returns while a hide animation is running so repeated taps do not stack animators. The panel
     * slides down 600 px and becomes GONE only at the end, so it stays visible, and counts as
     * open, until then.
     */
    private void hideOverlayPanel() {
        if ((overlayHideAnimator!=null&&overlayHideAnimator.isRunning())){
            return;
        }
        if ((overlay_rv_layout.getVisibility() == View.VISIBLE)) {
            overlayHideAnimator = ObjectAnimator.ofFloat(overlay_rv_layout, "translationY", 0f, 600f);
            overlayHideAnimator.setDuration(hideDurationMs);
            overlayHideAnimator.start();
            overlayHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    overlay_rv_layout.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Same pattern as hideOverlayPanel, for the style panel.
     */
    private void hideTextStylePanel() {
        if ((textStyleHideAnimator!=null&&textStyleHideAnimator.isRunning())){
            return;
        }
        if ((textstyle_rv_layout.getVisibility() == View.VISIBLE)) {
            textStyleHideAnimator = ObjectAnimator.ofFloat(textstyle_rv_layout, "translationY", 0f, 600f);
            textStyleHideAnimator.setDuration(hideDurationMs);
            textStyleHideAnimator.start();
            textStyleHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    textstyle_rv_layout.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Same pattern as hideOverlayPanel, for the share panel.
     */
    private void hideSharePanel() {
        if ((shareHideAnimator!=null&&shareHideAnimator.isRunning())){
            return;
        }
        if (share_rv_layout.getVisibility() == View.VISIBLE) {
            shareHideAnimator = ObjectAnimator.ofFloat(share_rv_layout, "translationY", 0f, 600f);
            shareHideAnimator.setDuration(hideDurationMs);
            shareHideAnimator.start();
            shareHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    share_rv_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * When the style panel is open, it is closed and the overlay panel opens in its place, since
     * hideOverlayPanel does nothing for a hidden panel. Taps during either overlay animation are
     * ignored, and otherwise the panel toggles.
     */
    private void toggleOverlayPanel() {
        if (textstyle_rv_layout.getVisibility() == View.VISIBLE) {
            hideOverlayPanel();
            hideTextStylePanel();
        }
        if (overlayShowAnimator!=null&&overlayShowAnimator.isRunning()){
            return;
        }
        if (overlayHideAnimator!=null&&overlayHideAnimator.isRunning()){
            return;
        }

        if (overlay_rv_layout.getVisibility() != View.VISIBLE) {
            overlay_rv_layout.setVisibility(View.VISIBLE);
            overlayShowAnimator = ObjectAnimator.ofFloat(overlay_rv_layout, "translationY", 600f, 0f);
            overlayShowAnimator.setDuration(showDurationMs);
            overlayShowAnimator.start();
        } else {
            overlayHideAnimator = ObjectAnimator.ofFloat(overlay_rv_layout, "translationY", 0f, 600f);
            overlayHideAnimator.setDuration(hideDurationMs);
            overlayHideAnimator.start();
            overlayHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    overlay_rv_layout.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Closes the overlay panel first so the two panels never overlap. A tap during a show or hide
     * animation is ignored.
     */
    private void showTextStylePanel() {
        hideOverlayPanel();

        if (textStyleShowAnimator!=null&&textStyleShowAnimator.isRunning()){
            return;
        }
        if (textStyleHideAnimator!=null&&textStyleHideAnimator.isRunning()){
            return;
        }

        if (textstyle_rv_layout.getVisibility() != View.VISIBLE) {
            textstyle_rv_layout.setVisibility(View.VISIBLE);
            textStyleShowAnimator = ObjectAnimator.ofFloat(textstyle_rv_layout, "translationY", 600f, 0f);
            textStyleShowAnimator.setDuration(showDurationMs);
            textStyleShowAnimator.start();

        }
    }

    /**
     * Input is trimmed. Non-empty text updates the existing sticker in place, keeping its position
     * and size state. Empty text replaces the sticker with a new placeholder.
     */
    private void commitInputText() {
        String text = input.getText().toString().trim();
        KeyboardUtils.hideSoftInput(this);
        if (!TextUtils.isEmpty(text)) {
            textObject.setText(text);
            textObject.setTextalpha(textAlpha);
            textObject.setNullInput(false);
            textObject.setStrokealpha(textAlpha);
            textObject.requestLayout();
        }else {
            mStickerLayout.removeView(textObject);
            setTextObject("",false);
        }
        input_layout.setVisibility(View.GONE);
    }


    /**
     * 1 share, 2 album, 3 publish. Several steps of the asynchronous chains read it when they
     * finish, not when they start.
     */
    private int saveMode;

    private final int SAVE_MODE_SHARE = 1;
    private final int SAVE_MODE_album = 2;
    private final int SAVE_MODE_publish = 3;
    /**
     * Sticker selection is cleared before anything is captured. Video goes to the ffmpeg pipeline
     * through processVideo. A photo is drawn on a worker thread: first the area plus logo at 720
     * px into imagePath for publishEntity, then the full composite at 720 px, which is routed by
     * saveMode.
     */
    private void exportMedia() {
        mStickerLayout.deselectAll();
        if (isVideo) {
            processVideo();
        } else {
            if (saveMode==SAVE_MODE_publish){
                ProgressDialogUtils.Show(this, getResources().getString(R.string.LoadingString));

            }
            textObject.setVisibility(textObject.getNullInput() ? View.INVISIBLE : View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Prepares a Looper on this worker thread before capture and routing run on
                    // it.
                    Looper.prepare();
                    Bitmap waterBitmap4ios = captureLogoBitmap(layout_video_photo_dispaly_area);
                    if (waterBitmap4ios==null){
                        Logger.d("获取waterBitmap4ios失败");
                    }else {
                        imagePath = saveBitmapToFile(waterBitmap4ios,720);
                        if (TextUtils.isEmpty(imagePath)){
                            Logger.d("获取waterBitmap4ios失败");
                        }else {
                            Bitmap bitmap = captureViewBitmap(layout_video_photo_dispaly_area);
                            if (bitmap==null){
                                Logger.d("获取bitmap失败");
                            }else {
                                String bitmapPath = saveScaledBitmap(bitmap,720);
                                Logger.d("bitmapFile："+bitmapPath);
                                ProgressDialogUtils.Cancel();
                                switch (saveMode){
                                    case SAVE_MODE_SHARE:
                                        shareFile(bitmapPath);
                                        break;
                                    case SAVE_MODE_album:
                                        saveToAlbum(bitmapPath);
                                        break;
                                    case SAVE_MODE_publish:
                                        publishEntity(bitmapPath);
                                        break;
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(saveMode==SAVE_MODE_publish){
                                            ProgressDialogUtils.Cancel();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();

        }

    }

    /**
     * When open, all panels are closed. The share hide animator that starts then makes the checks
     * below return, so a tap on an open panel closes it and a tap on a closed one opens it.
     */
    private void toggleSharePanel() {
        if (share_rv_layout.getVisibility() == View.VISIBLE) {
            hideOverlayPanel();
            hideTextStylePanel();
            hideSharePanel();
        }
        if (shareShowAnimator!=null&&shareShowAnimator.isRunning()){
            return;
        }
        if (shareHideAnimator!=null&&shareHideAnimator.isRunning()){
            return;
        }

        if (share_rv_layout.getVisibility() != View.VISIBLE) {
            share_rv_layout.setVisibility(View.VISIBLE);
            shareShowAnimator = ObjectAnimator.ofFloat(share_rv_layout, "translationY", 600f, 0f);
            shareShowAnimator.setDuration(showDurationMs);
            shareShowAnimator.start();
        } else {
            shareHideAnimator = ObjectAnimator.ofFloat(share_rv_layout, "translationY", 0f, 600f);
            shareHideAnimator.setDuration(hideDurationMs);
            shareHideAnimator.start();
            shareHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    share_rv_layout.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Falls back to this activity in shareFile. The error and cancel callbacks use it to post
     * their toasts to the UI thread.
     */
    Activity shareActivity;

    /**
     * Share callbacks post their UI work with runOnUiThread. Error and cancel also clear the share
     * selection so another target can be chosen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(final SHARE_MEDIA platform) {
            Logger.d("分享onResult");
            ProgressDialogUtils.Cancel();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSharePanel();
                    ToastUtil.show(ShareUtils.getTarget(platform) + "分享成功");
                }
            });

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(final SHARE_MEDIA platform, Throwable t) {
            Logger.d("分享onError");
            ProgressDialogUtils.Cancel();
            refreshShareAdapter();
            if (shareActivity != null) {
                shareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShareUtils.getTarget(platform) + "分享失败");
                    }
                });
            }
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(final SHARE_MEDIA platform) {
            refreshShareAdapter();
            Logger.d("分享onCancel");
            ProgressDialogUtils.Cancel();
            if (shareActivity != null) {
                shareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShareUtils.getTarget(platform) + "分享取消");
                    }
                });
            }
        }
    };
    /**
     * Maps the remembered shareTarget to a SHARE_MEDIA value. The system entry uses a share Intent
     * instead of UMShareAPI.
     */
    private void shareFile(String file) {
        if (shareActivity==null){
            shareActivity=CameraPreviewActivity.this;
        }
        switch (shareTarget) {
            case R.id.weixin:
                ShareUtils.shareCameraGifToPlatform(shareActivity, SHARE_MEDIA.WEIXIN, file, shareListener);
                break;
            case R.id.qq:
                ShareUtils.shareCameraGifToPlatform(shareActivity, SHARE_MEDIA.QQ, file, shareListener);
                break;
            case R.id.qzone:
                ShareUtils.shareCameraGifToPlatform(shareActivity, SHARE_MEDIA.QZONE, file, shareListener);
                break;
            case R.id.weixin_circle:
                ShareUtils.shareCameraGifToPlatform(shareActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file, shareListener);
                break;
            case R.id.weibo:
                ShareUtils.shareCameraGifToPlatform(shareActivity, SHARE_MEDIA.SINA, file, shareListener);
                break;
            case R.id.system:
                startActivity(IntentUtils.getShareImageIntent("来自表情说说的分享",file));
                break;

        }

    }
    private int shareTarget;
    /**
     * Picks the file that matches the current play mode. An untouched square clip skips cropping.
     * For the other cases the crop helpers act in turn: computeCropForNoRotation for an untouched
     * non-square clip, adjustCropForRotation for a moved non-square one, and a moved square clip
     * keeps the values updateCropValues last set.
     */
    private void processVideo() {
        if (deleteText!=null){
            deleteText.setVisibility(View.GONE);
        }
        if (changeTextMode!=null){
            changeTextMode.setVisibility(View.GONE);
        }
        String sourcePath ="";
        switch (playMode){
            case 1:
                sourcePath = positivePath;
                break;
            case 2:
                sourcePath = reversePath;
                break;
            case 3:
                sourcePath = pingpangPath;
                break;
        }

        if (mVideoView!=null){

            boolean isTransformed = isViewTransformed(mVideoView);
            if (!isTransformed&&isSquare) {
                // square and untouched: only the resolution is changed, no crop
                scaleVideoResolution(sourcePath);
            } else {
                Logger.d("crop:视频宽高"+videoWidth+"*"+videoHeight+",rotation:"+videoRotation);
                computeCropForNoRotation(isTransformed);
                adjustCropForRotation(isTransformed);
                Logger.d("crop:裁剪系数：" +"cropX:" + cropX + ",cropY:" + cropY + ",cropWidth:" + cropWidth + ",cropHeight:" + cropHeight);
                cropVideo(sourcePath);

            }
        }

    }

    /**
     * Crops a square as wide as the view's shorter side out of the zoomed view. Example: 1280x720
     * at rotation 0 shown as 1920x1080, scaled 1.2 with no pan, gives cropX (2304-1080)/2/2304 ≈
     * 0.266, cropWidth 1080/2304 ≈ 0.469, cropY 108/1296 ≈ 0.083 and cropHeight 1/1.2 ≈ 0.833.
     */
    private void adjustCropForRotation(boolean isTransformed) {
        if (isTransformed&&!isSquare){
            float scalevideo = mVideoView.getScaleX();
            float scalevideoY = mVideoView.getScaleY();
            int width = mVideoView.getWidth();
            int height = mVideoView.getHeight();
            float transX = mVideoView.getTranslationX();
            float transY = mVideoView.getTranslationY();
            float scaledWidth = (width * scalevideo);
            float scaledHeight = (height * scalevideoY);
            float translationRatioX = transX / scaledWidth;
            float translationRatioY = transY / scaledHeight;
            if (videoWidth>videoHeight) {
                if (videoRotation % 180 == 0) {
                    cropX = ((width*scalevideo - height)/2f-mVideoView.getTranslationX()) / (width*scalevideo);
                    cropY = ((height*scalevideoY - height)/2f-mVideoView.getTranslationY()) / (height*scalevideoY);
                    cropWidth = height/(scalevideo*width);
                    cropHeight = 1/scalevideoY;
                }else {
                    cropX = ((width*scalevideo - width)/2f-mVideoView.getTranslationX()) / (width*scalevideo);
                    cropY = ((height*scalevideoY - width)/2f-mVideoView.getTranslationY()) / (height*scalevideoY);
                    cropWidth = 1/scalevideo;
                    cropHeight = width/(scalevideoY*height);
                }

            }else {
                if (videoRotation % 180 == 0) {
                    cropX = ((width*scalevideo - width)/2f-mVideoView.getTranslationX()) / (width*scalevideo);
                    cropY = ((height*scalevideoY - width)/2f-mVideoView.getTranslationY()) / (height*scalevideoY);
                    cropWidth = 1/scalevideo;
                    cropHeight = width/(scalevideoY*height);
                }else {
                    cropX = ((width*scalevideo - height)/2f-mVideoView.getTranslationX()) / (width*scalevideo);
                    cropY = ((height*scalevideoY - height)/2f-mVideoView.getTranslationY()) / (height*scalevideoY);
                    cropWidth = height/(scalevideo*width);
                    cropHeight = 1/scalevideoY;
                }

            }


            Log.d("crop操作，长宽比不为一的情况下", "cropX:" + cropX + ",cropY:" + cropY + ",cropWidth:" + cropWidth + ",cropHeight:" + cropHeight);
            if (cropX<0f){
                cropX=0f;
            }
            if (cropY<0f){
                cropY=0f;
            }


        }
    }

    /**
     * Centers a square on the longer side. A 1280x720 clip at rotation 0 shown as 1920x1080 gives
     * cropX 840/2/1920 = 0.21875 and cropWidth 1080/1920 = 0.5625. cropVideo turns these into
     * crop=720:720:280:0.
     */
    private void computeCropForNoRotation(boolean isTransformed) {
        if (!isTransformed&&!isSquare){

            if (videoWidth>videoHeight){
                if (videoRotation % 180 == 0) {
                    cropX=(float)(mVideoView.getWidth()-mVideoView.getHeight())/2/(float)(mVideoView.getWidth());
                    cropY=0f;
                    cropWidth=(float) mVideoView.getHeight()/(float) mVideoView.getWidth();
                    cropHeight=1;
                }else {
                    cropX=0f;
                    cropY=(float)(mVideoView.getHeight()-mVideoView.getWidth())/2/(float)(mVideoView.getHeight());
                    cropWidth=1;
                    cropHeight=(float)mVideoView.getWidth()/(float)(mVideoView.getHeight());
                }
            }else {
                if (videoRotation % 180 == 0) {
                    cropX=0f;
                    cropY=(float)(mVideoView.getHeight()-mVideoView.getWidth())/2/(float)(mVideoView.getHeight());
                    cropWidth=1;
                    cropHeight=(float)mVideoView.getWidth()/(float)(mVideoView.getHeight());
                }else {
                    cropX=(float)(mVideoView.getWidth()-mVideoView.getHeight())/2/(float)(mVideoView.getWidth());
                    cropY=0f;
                    cropWidth=(float) mVideoView.getHeight()/(float) mVideoView.getWidth();
                    cropHeight=1;
                }

            }
        }
    }

    /**
     * A pan of 5 px or less and a zoom of up to 1.01 count as untouched, so small gestures do not
     * force a crop.
     */
    private boolean isViewTransformed(View target) {
        return Math.abs(target.getTranslationY()) > 5 ||
                Math.abs(target.getTranslationX()) > 5 ||
                target.getScaleX() > 1.01f ||
                target.getScaleY() > 1.01f;
    }
    /**
     * The target edge is 240 for sharing and 360 otherwise. At speed 1 with the source already at
     * that size, the resize is skipped. After a resize, a speed other than 1 goes through
     * changeSpeed before the watermark. assetPath records the resized file for publishEntity.
     */
    private void scaleVideoResolution(final String sourcePath) {
        String command;
        boolean isTargetSize = isTargetResolution(sourcePath);
        Log.d("is300or480",isTargetSize+"");
        if (playbackRate==1.0f&&isTargetSize){
            assetPath = sourcePath;
            overlayWatermark(sourcePath);

        }else {
            StringBuilder sb = new StringBuilder();
            String[] split;
            String currentTimeMillis;


            sb.append("-y");
            sb.append(" -i");
            sb.append(" " + sourcePath);

            // Share exports use the smaller 240 size, while album and publish use 360.
            if (saveMode==SAVE_MODE_SHARE){
                sb.append(" -s 240*240");
            }else {
                sb.append(" -s 360*360");
            }
            sb.append(" -f mp4");
            sb.append(" " + "-preset ultrafast");
            final File file = MagicParams.getCameraFileName(5);
            sb.append(" " + file.toString());



            command = sb.toString();
            Log.e("命令变速和分辨率是：",command);

            // The command is split on single spaces, so sourcePath and the output path must not
            // contain spaces.
            split = command.split(" ");
            currentTimeMillis = System.currentTimeMillis()+"";
            Logger.d("currentTimeMillis"+currentTimeMillis);
            try {
                ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {

                    @Override
                    public void onSuccess(String line) {
                        assetPath=file.toString();
                        if (playbackRate==1f){
                            overlayWatermark(file.toString());
                        }else {
                            changeSpeed(file.toString());
                        }


                    }

                    @Override
                    public void onProgress(String message) {
                        Logger.d("onProgress分辨率且变速:" + message);
                    }


                    @Override
                    public void onFailure(String message) {
                        ProgressDialogUtils.Cancel();
                        ToastUtil.show("调整分辨率"+"onFailure");
                        refreshShareAdapter();
                    }

                    @Override
                    public void onStart() {
                        shareStartTime = System.currentTimeMillis();
                        Logger.d("time分辨率且变速"+"onStart:"+System.currentTimeMillis());
                    }

                    @Override
                    public void onFinish() {
                        Logger.d("time分辨率且变速"+"onFinish:"+System.currentTimeMillis());
                        Logger.d("result分辨率::" + (System.currentTimeMillis() - shareStartTime));
                    }
                });

            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
                ToastUtil.show("调整分辨率"+"onFailure");
            }
        }

    }
    /**
     * shareStartTime, ffmpegStartTime, watermarkStartTime and gifStartTime only hold start times
     * for the duration logs.
     */
    long shareStartTime=0L;

    long ffmpegStartTime=0L;
    /**
     * Converts the crop fractions to pixels. A rotation that is not a multiple of 180 swaps width
     * and height, because the fractions refer to the displayed orientation while ffmpeg crops the
     * stored frames. The arguments are joined with a separator token and split on it, so the paths
     * may contain spaces. Audio is copied and success moves on to the resize.
     */
    private void cropVideo(String sourcePath) {
        String command;
        String size;

        if (videoRotation%180==0){
            size = String.format(Locale.getDefault(),"crop=%d:%d:%d:%d",(int) (cropWidth*videoWidth),(int) (cropHeight*videoHeight),(int) (cropX*videoWidth),(int) (cropY*videoHeight));
        }else {

            size = String.format(Locale.getDefault(),"crop=%d:%d:%d:%d",(int) (cropWidth*videoHeight),(int) (cropHeight*videoWidth),(int) (cropX*videoHeight),(int) (cropY*videoWidth));
        }

        Logger.d("cropsize:"+size);
        final File file = MagicParams.getCameraFileName(4);
        String[] split;

        StringBuilder sb = new StringBuilder();
        sb.append("-y");
        sb.append("_exampleSpilit" + "-i");
        sb.append("_exampleSpilit" + sourcePath);
        sb.append("_exampleSpilit" + "-vf");
        sb.append("_exampleSpilit" + size);
        sb.append("_exampleSpilit" + "-acodec");
        sb.append("_exampleSpilit" + "copy");
        sb.append("_exampleSpilit" + "-preset");
        sb.append("_exampleSpilit" + "ultrafast");
        sb.append("_exampleSpilit" + file.toString());
        command = sb.toString();
        split = command.split("_exampleSpilit");
        Log.d("crop命令", sb.toString());
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(this);
        }

        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    ToastUtil.show("裁剪"+"onFailure");
                    ProgressDialogUtils.Cancel();
                    refreshShareAdapter();
                }

                @Override
                public void onSuccess(String message) {
                    scaleVideoResolution(file.toString());
                }

                @Override
                public void onProgress(String message) {
                    Log.d("crop命令onProgress", message);

                }


                @Override
                public void onStart() {
                    ffmpegStartTime = System.currentTimeMillis();
                    Logger.d("time裁剪"+"onStart:"+System.currentTimeMillis());
                }

                @Override
                public void onFinish() {
                    Logger.d("time裁剪"+"onFinish:"+System.currentTimeMillis());
                    Logger.d("result裁剪:" + (System.currentTimeMillis() - ffmpegStartTime));
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("裁剪"+"onFailure");
        }

    }
    /**
     * Compares the source clip's metadata size, not the file being exported, with 240x240 for
     * sharing or 360x360 otherwise.
     */
    private boolean isTargetResolution(String sourcePath) {
        boolean isTargetSize=true;
        Log.d("resolution:",videoWidth+"*"+videoHeight);
        if (saveMode==SAVE_MODE_SHARE){
            if ((int)videoWidth!=240
                    ||(int)videoHeight!=240){
                isTargetSize=false;
            }
        }else {
            if ((int)videoWidth!=360
                    ||(int)videoHeight!=360){
                isTargetSize=false;
            }
        }
        return isTargetSize;
    }

    long watermarkStartTime = 0L;
    /**
     * textLayout is drawn as a screen-width square and scaled to the output edge (240 or 360). It
     * is laid over the video at 0:0 and covers the whole square frame. Album exports are written
     * straight to the album file and scanned; share and publish go on to GIF conversion.
     */
    private void overlayWatermark(String videoPath) {
        String command;
        Bitmap waterBitmap = captureViewBitmap(textLayout);
        if (waterBitmap==null){
            ToastUtil.show("水印获取异常");
        }else {
            int saveScaleSize = saveMode==SAVE_MODE_SHARE?240:360;
            String watermarkPath = saveScaledBitmap(waterBitmap,saveScaleSize);

            final File waterFile;
            if (saveMode==SAVE_MODE_SHARE){
                waterFile = MagicParams.getCameraFileName(6);
            }else if (saveMode==SAVE_MODE_album){
                waterFile = MagicParams.getCameraSaveLocalAlbumFile(true);
            }else {
                waterFile = MagicParams.getCameraFileName(6);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("-y");
            sb.append(" -i");
            sb.append(" " + videoPath);
            sb.append(" -i " + watermarkPath);
            sb.append(" -filter_complex overlay=0:0");
            sb.append(" -vcodec libx264");
            sb.append(" -profile:v baseline");
            sb.append(" -preset ultrafast");
            sb.append(" -b:v 3000k");
            sb.append(" -g 25");
            sb.append(" -f mp4");
            sb.append(" " + waterFile.toString());
            command = sb.toString();
            Logger.e("命令是："+command);
            String[] split = command.split(" ");
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(this);
            }
            try {
                ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        ProgressDialogUtils.Cancel();
                        ToastUtil.show("添加水印"+"convert ts is failure");
                        refreshShareAdapter();
                    }

                    @Override
                    public void onSuccess(String message) {
                        if (saveMode==SAVE_MODE_album){
                            saveToAlbum(waterFile.toString());
                        }else {
                            createPalette(waterFile.getAbsolutePath(),saveMode);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d("ffmpeg", "水印 : onProgress " + message);
                    }


                    @Override
                    public void onStart() {
                        watermarkStartTime = System.currentTimeMillis();
                        Logger.d("time水印"+"OnStart:"+System.currentTimeMillis());
                    }

                    @Override
                    public void onFinish() {
                        Logger.d("time水印"+"Finish:"+System.currentTimeMillis());
                        Logger.d("result水印:" + (System.currentTimeMillis() - watermarkStartTime));
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
                ToastUtil.show("添加水印"+"convert ts is failure");
            }

        }
    }

    /**
     * Each axis is scaled on its own to saveScaleSize, so a non-square input is stretched into a
     * square. The output file depends on saveMode and isVideo. It returns null when writing fails.
     */
    @NonNull
    private String saveScaledBitmap(Bitmap captureViewBitmap,int saveScaleSize) {
        Matrix matrix4PicSmallScale = new Matrix();
        matrix4PicSmallScale.postScale(saveScaleSize * 1.f / captureViewBitmap.getWidth(), saveScaleSize * 1.f / captureViewBitmap.getHeight());
        Bitmap bitmap4picSmall = Bitmap.createBitmap(captureViewBitmap, 0, 0, captureViewBitmap.getWidth(), captureViewBitmap.getHeight(), matrix4PicSmallScale, true);
        Logger.d("调整bitmapW:" + bitmap4picSmall.getWidth() + ",bitmapH:" + bitmap4picSmall.getHeight());
        File cutOutFile = null;
        if (saveMode == SAVE_MODE_SHARE || saveMode == SAVE_MODE_album) {
            if (isVideo){
                cutOutFile = MagicParams.getCameraFileName(8);
            }else {
                cutOutFile = MagicParams.getCameraSaveLocalAlbumFile(false);
            }

        } else {
            if (isVideo){
                cutOutFile = MagicParams.getCameraFileName(8);
            }else {
                cutOutFile = MagicParams.getCameraFileName(12);
            }
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(cutOutFile));
            bitmap4picSmall.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cutOutFile.toString();
    }

    /**
     * Same scaling as saveScaledBitmap, always written to file 17. exportMedia uses it for the
     * logo layer kept in imagePath.
     */
    private String saveBitmapToFile(Bitmap captureViewBitmap,int saveScaleSize) {
        Matrix matrix4PicSmallScale = new Matrix();
        matrix4PicSmallScale.postScale(saveScaleSize * 1.f / captureViewBitmap.getWidth(), saveScaleSize * 1.f / captureViewBitmap.getHeight());
        Bitmap bitmap4picSmall = Bitmap.createBitmap(captureViewBitmap, 0, 0, captureViewBitmap.getWidth(), captureViewBitmap.getHeight(), matrix4PicSmallScale, true);
        Logger.d("调整bitmapW:" + bitmap4picSmall.getWidth() + ",bitmapH:" + bitmap4picSmall.getHeight());
        File cutOutFile = null;
        cutOutFile = MagicParams.getCameraFileName(17);
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(cutOutFile));
            bitmap4picSmall.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cutOutFile.toString();
    }





    /**
     * The setpts factor is 1 divided by the rate, formatted with a US locale so the decimal
     * separator is a dot on every device. Rate 1.5 gives 0.67*PTS (frames sooner, faster playback)
     * and 0.5 gives 2.00*PTS. The result goes on to the watermark step.
     */
    private void changeSpeed(String videopath) {
        final File file4Speed = MagicParams.getCameraFileName(14);
        if (file4Speed!=null){
            String localpath = " " + videopath;
            String pts = new DecimalFormat("##0.00", new java.text.DecimalFormatSymbols(Locale.US)).format(1.0F / playbackRate);
            String filterPts = " -filter:v setpts=" + pts + "*PTS";
            String vfPts = " -vf setpts=" + pts + "*PTS";
            String localsavepath = " " + file4Speed.toString();
            String command = "-y -i" + localpath + filterPts + vfPts
                    + " -vcodec libx264 -profile:v baseline -preset ultrafast -f mp4" + localsavepath;
            Logger.e("命令是："+command);

            String[] split = command.split(" ");
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(this);
            }
            try {
                ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {

                    @Override
                    public void onSuccess(String message) {
                        overlayWatermark(file4Speed.toString());
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d("ffmpeg", "水印 : onProgress " + message);
                    }


                    @Override
                    public void onFailure(String message) {
                        ProgressDialogUtils.Cancel();
                        refreshShareAdapter();
                    }

                    @Override
                    public void onStart() {
                        Logger.d("time水印OnStart:" + System.currentTimeMillis());
                    }

                    @Override
                    public void onFinish() {
                        Logger.d("time水印Finish:" + System.currentTimeMillis());
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Same as saveScaledBitmap but decodes the source file first.
     */
    @NonNull
    private String saveScaledFile(String srcFilePath,int SCALE_SIZE) {
        Bitmap captureViewBitmap = BitmapFactory.decodeFile(srcFilePath);
        Matrix matrix4PicSmallScale = new Matrix();
        matrix4PicSmallScale.postScale(SCALE_SIZE * 1.f / captureViewBitmap.getWidth(), SCALE_SIZE * 1.f / captureViewBitmap.getHeight());
        Bitmap bitmap4picSmall = Bitmap.createBitmap(captureViewBitmap, 0, 0, captureViewBitmap.getWidth(), captureViewBitmap.getHeight(), matrix4PicSmallScale, true);
        Logger.d("调整bitmapW:" + bitmap4picSmall.getWidth() + ",bitmapH:" + bitmap4picSmall.getHeight());
        File cutOutFile = null;
        if (saveMode == SAVE_MODE_SHARE || saveMode == SAVE_MODE_album) {
            if (isVideo){
                cutOutFile = MagicParams.getCameraFileName(8);
            }else {
                cutOutFile = MagicParams.getCameraSaveLocalAlbumFile(false);
            }

        } else {
            if (isVideo){
                cutOutFile = MagicParams.getCameraFileName(8);
            }else {
                cutOutFile = MagicParams.getCameraFileName(12);
            }
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(cutOutFile));
            bitmap4picSmall.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cutOutFile.toString();


    }



    /**
     * Draws the layout into a screen-width square bitmap and saves it as PNG. Photos also draw the
     * sticker layer and the logo layer on top. The sticker visibility change is posted to the UI
     * thread, not applied before drawing.
     */
    private String captureViewToFile(View layout) {
        String filepath = "";
        if (layout == null) {
            return filepath;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textObject.getNullInput()) {
                    textObject.setVisibility(View.INVISIBLE);
                    Logger.d("mtextObjectView,INVISIBLE");
                } else {
                    textObject.setVisibility(View.VISIBLE);
                    Logger.d("mtextObjectView,VISIBLE");
                }
            }
        });

        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
        Logger.d("mtextObjectView, layout.=draw(new Canvas(bitmap));");


        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        File screenshotFile = null;
        if (isVideo) {
            layout.draw(canvas);
            screenshotFile = MagicParams.getCameraFileName(7);
        } else {
            layout.draw(canvas);
            mStickerLayout.draw(canvas);
            logolayout.draw(canvas);
            screenshotFile = MagicParams.getCameraFileName(11);
        }
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(screenshotFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return screenshotFile.toString();
    }

    /**
     * Same drawing as captureViewToFile, returning the bitmap instead of a file.
     */
    private Bitmap captureViewBitmap(View layout)  {
        if (layout == null) {
            return null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textObject.getNullInput()) {
                    textObject.setVisibility(View.INVISIBLE);
                    Logger.d("mtextObjectView,INVISIBLE");
                } else {
                    textObject.setVisibility(View.VISIBLE);
                    Logger.d("mtextObjectView,VISIBLE");
                }
            }
        });

        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
        Logger.d("mtextObjectView, layout.=draw(new Canvas(bitmap));");


        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (isVideo) {
            layout.draw(canvas);
        } else {
            layout.draw(canvas);
            mStickerLayout.draw(canvas);
            logolayout.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Draws the layout and then logolayout, without touching the sticker's visibility.
     */
    private Bitmap captureLogoBitmap(View layout)  {
        if (layout == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        logolayout.draw(new Canvas(bitmap));
        Logger.d("mtextObjectView,INVISIBLE_4ios_draw");
        return bitmap;
    }

    /**
     * Picks a style at random, index 0 to size-1, and applies its start and end hex colors as a
     * gradient. The placeholder is refused with a toast.
     */
    private void randomizeTextStyle() {
        if (textObject.getNullInput()){
            ToastUtil.show( "请先添加文字");
        }else {
            if (styleList == null) {
                styleList = TextModeUtil.getStyleList();
            }
            Integer currentStyleType = (int) (Math.random() * styleList.size());
            styleModel currentStyle = styleList.get(currentStyleType).getStyleModel();
            int fromGradientStart = Color.parseColor("#" + currentStyle.getStartColor());
            int fromGradientEnd = Color.parseColor("#" + currentStyle.getEndColor());
            textObject.setGradient(fromGradientStart,fromGradientEnd);
            textObject.invalidate();
        }

    }

    /**
     * The dialog shown here is closed by cropVideoDuration's onFinish, or directly on the early
     * error returns. The UI goes back to check mode right away, before the trim command has
     * finished.
     */
    private void cropAndSave() {
        ProgressDialogUtils.Show(this, getResources().getString(R.string.LoadingString));
        if (TextUtils.isEmpty(originalPath)){
            ToastUtil.show("原视频地址丢失");
        }else {
            Logger.d("裁剪：" + originalPath);

            float firstValues = translucent.getFirstValues();
            float secondValues = translucent.getSecondValues();
            // Long-clip case. The strip is AutoUtils.getPercentWidthSize(488) * (duration / 3000) wide, and the start is
            // the scrolled share of the duration plus the left handle's share of 3000 ms. Example:
            // a 9000 ms clip scrolled one third along with handles at 20 and 80 starts at 3000 +
            // 600 = 3600 ms and lasts 60% of 3000 = 1800 ms, passed on as 3.6 and 1.8 seconds.
            if (videoDuration > thumbIntervalMs) {
                float scrollX = horizontalScrollView.getScrollX();
                float perValue = (float) videoDuration / thumbIntervalMs;
                float totalLength = AutoUtils.getPercentWidthSize(488)*perValue;
                float lefttime = (scrollX / totalLength) * videoDuration + thumbIntervalMs * (firstValues / 100);
                lefttime=lefttime/1000;
                float totaltime = (secondValues - firstValues) * thumbIntervalMs / 100;
                totaltime=totaltime/1000;

                // A start at or past the clip's end is rejected.
                if (lefttime>=videoDuration/1000f){
                    ToastUtil.show("裁剪参数错误");
                    ProgressDialogUtils.Cancel();
                    return;
                }
                if (totaltime > 0) {

                    Log.d("crop：", "scrollX:" + scrollX+",totalLength:"+totalLength+",lefttime:" + lefttime + ",totaltime：" + totaltime + ",videoTotalTime:" + videoDuration);

                    // If the range would run past the end, it is moved back so it ends exactly at
                    // the end. For a 9 s clip, a start of 8.0 with length 1.8 becomes 7.2.
                    if ((lefttime + totaltime) > videoDuration/1000f) {
                        lefttime = videoDuration/1000f - totaltime;
                        Log.d("crop：", "修正lefttime：" + lefttime);

                    }
                    cropVideoDuration(lefttime, totaltime);
                } else {
                    ToastUtil.show("裁剪时间必须大于0");
                    ProgressDialogUtils.Cancel();
                }
            } else {
                // Short clip: the handles map straight to the whole duration. A 2000 ms clip with
                // handles at 25 and 75 gives start 0.5 s and length 1.0 s.
                float starttime = videoDuration * (firstValues / 100);
                starttime=starttime/1000;
                float endtime = videoDuration * (secondValues / 100);
                endtime=endtime/1000;
                Log.e("命令是：", ("firstValues:" + firstValues + ",secondValues:" + secondValues + ",starttime：" + starttime + ",endtime:" + endtime + ",videoTotalTime:" + videoDuration));
                cropVideoDuration(starttime, endtime-starttime);
            }


            mLayoutCheck.setVisibility(View.VISIBLE);
            mLayoutEdit.setVisibility(View.GONE);
            mIvEdit.setVisibility(View.VISIBLE);


        }
    }

    private void cropVideoDuration(float starttime, float totaltime) {

        String command;

        final File file = MagicParams.getCameraFileName(13);
        Logger.d("cropVideoDuration，videoPath_original:" + originalPath);
        StringBuilder sb = new StringBuilder();
        sb.append("-y");
        sb.append("_exampleSpilit" + "-i");
        // Trims from originalPath, so each new trim starts from the full source, not from an
        // earlier trim.
        sb.append("_exampleSpilit" + originalPath);
        sb.append("_exampleSpilit" + "-ss");
        sb.append("_exampleSpilit" + starttime);
        sb.append("_exampleSpilit" + "-t");
        sb.append("_exampleSpilit" + totaltime);
        sb.append("_exampleSpilit" + "-acodec");
        sb.append("_exampleSpilit" + "copy");
        sb.append("_exampleSpilit" + "-vcodec");
        sb.append("_exampleSpilit" + "h264");
        sb.append("_exampleSpilit" + "-preset");
        sb.append("_exampleSpilit" + "ultrafast");

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        String timesufix = format.format(new Date());
        sb.append("_exampleSpilit" + file.toString());
        command = sb.toString();
        Log.e("命令是：", command);
        String[] split = command.split("_exampleSpilit");
        String speedFacotStr = System.currentTimeMillis() + "";
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    android.util.Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);
                    ToastUtil.show("裁剪视频处理失败");
                }

                @Override
                public void onSuccess(String message) {
                    // After a trim the play mode resets to forward, and the retriever moves to the
                    // trimmed file so later frame grabs match it.
                    mIvPlayMode.setImageResource(R.mipmap.zhengxu);
                    playMode = 1;
                    positivePath = file.toString();
                    Logger.d("cropVideoDuration，videoPath_positive:" + positivePath);
                    metadataRetriever.setDataSource(positivePath);

                    playVideo(positivePath);
                }

                @Override
                public void onProgress(String message) {
                    android.util.Log.d(FFMPEG_TAG, "Started command : ffmpeg " + message);
                }

                @Override
                public void onStart() {
                    mVideoView.pause();
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("裁剪视频处理失败");
        }

    }

    /**
     * Runs exportMedia again with the current saveMode and shareTarget.
     */
    private void reexportMedia() {
        exportMedia();
    }
    /**
     * Scanning makes the gallery pick up the file. The callback runs off the UI thread, so the
     * toast with the parent folder name is posted.
     */
    private void saveToAlbum(String imagePath) {
        ProgressDialogUtils.Cancel();
        refreshShareAdapter();
        MediaScannerConnection.scanFile(this, new String[]
                        {imagePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        File file = new File(path);
                        final String dir = file.getParentFile().getName();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("已保存到-" + dir + "-相册");
                            }
                        });

                    }
                });

    }


    /**
     * Can be called from ffmpeg and share callbacks because the clear is posted to the UI thread.
     */
    private void refreshShareAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareAdapter!=null){
                    shareAdapter.clearSelection();
                }
            }
        });

    }
    /**
     * Entering mode 2 reverses the clip again each time. Mode 3 builds ping-pong from the current
     * reverse.mp4. Going back to 1 just replays positivePath. The reverse and ping-pong toasts are
     * skipped while isOriginalVideo drives the automatic setup.
     */
    private void togglePlayMode() {


        if (playMode == 1) {
            playMode = 2;
            mIvPlayMode.setImageResource(R.mipmap.daoxu);
            if (!isOriginalVideo){
                showToast("倒序播放");
            }
            reverseVideo();
        } else if (playMode == 2) {
            mIvPlayMode.setImageResource(R.mipmap.pingpang);
            playMode = 3;
            // Ping-pong runs as its own chain: convertNormalToTs, then convertReverseToTs, then
            // concatPingPong, each started from the previous one's onSuccess.
            prepareReverseSource();
            if (!isOriginalVideo){
                showToast("来回播放");
            }
        } else if (playMode == 3) {
            mIvPlayMode.setImageResource(R.mipmap.zhengxu);
            playMode = 1;
            playVideo(positivePath);
            showToast("正序播放");
        }
    }

    /**
     * Writes reverse.mp4 beside the source with the reverse filter. The command is split on
     * spaces, so positivePath must not contain any.
     */
    private void reverseVideo() {
        File file = new File(positivePath);
        String parent = file.getParent();
        StringBuilder sb = new StringBuilder();
        String command;
        String[] split;

        String currentTimeMillis;

        sb.append("-y");
        sb.append(" -i");
        sb.append(" " + positivePath);
        sb.append(" -vf");
        sb.append(" reverse");
        sb.append(" -f mp4");
        sb.append(" " + "-preset ultrafast -b 2000000");
        reversePath = parent+"/reverse.mp4";
        sb.append(" " + reversePath);

        command = sb.toString();
        Log.e("命令是：",command);

        split = command.split(" ");
        currentTimeMillis = System.currentTimeMillis()+"";
        Logger.d("currentTimeMillis"+currentTimeMillis);
        runReverseCommand(split,parent);

    }

    /**
     * Starts the ping-pong chain. It relies on reversePath from the earlier reverse step, because
     * mode 3 is only reached from mode 2.
     */
    private void prepareReverseSource() {
        convertNormalToTs();
    }


    /**
     * Copies the reverse clip into MPEG-TS with h264_mp4toannexb, the stream form the concat
     * protocol can join without re-encoding.
     */
    private void convertReverseToTs() {
        String command;

        File file = new File(reversePath);
        String parent = file.getParent();
        String name = file.getName();
        StringBuilder sb = new StringBuilder();
        command = "";
        String[] split;

        sb.append("-y");
        sb.append(" -i");
        sb.append(" " + reversePath);
        sb.append(" -c copy -bsf:v h264_mp4toannexb");
        sb.append(" -preset ultrafast");
        sb.append(" -f mpegts");
        reverseTsPath = parent+"/reverse.ts";
        sb.append(" " + reverseTsPath);
        command = sb.toString();
        Log.e("命令是：",command);

        split = command.split(" ");
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    android.util.Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);

                    ToastUtil.show("视频处理失败，convert2 ts is failure");
                }

                @Override
                public void onSuccess(String message) {
                    concatPingPong();
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("视频处理失败，convert2 ts is failure");
        }
    }

    /**
     * Joins the forward and reverse TS files with the concat protocol. aac_adtstoasc converts the
     * audio back for the MP4 container. If the player was never set up, as on the original-video
     * path, initVideoPlayer runs now instead of playVideo.
     */
    private void concatPingPong() {
        File file = new File(reverseTsPath);
        String parent = file.getParent();
        StringBuilder sb = new StringBuilder();
        String command;
        final String[] split;


        sb.append(" concat:" + normalTsPath+"|"+reverseTsPath);

        pingpangPath = parent+"/pingpang.mp4";

        command = "-y -i" + sb.toString() + " " + "-c copy -bsf:a aac_adtstoasc" + " " + pingpangPath;
        Log.e("命令是：",command);

        split = command.split(" ");
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);

                    ToastUtil.show("ffmpeg is failure");
                }

                @Override
                public void onSuccess(String message) {
                    if (metadataRetriever == null) {
                        initVideoPlayer(pingpangPath);
                    } else {
                        playVideo(pingpangPath);
                    }
                }

                @Override
                public void onProgress(String message) {
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + split);
                }

                @Override
                public void onStart() {
                    Log.d(FFMPEG_TAG, "Started command : ffmpeg " + split);

                }

                @Override
                public void onFinish() {
                    Log.d(FFMPEG_TAG, "Finished command : ffmpeg " + split);

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show("ffmpeg is failure");

        }
    }

    /**
     * First step of the ping-pong chain. If ffmpeg is busy, playMode goes back to 2 with the
     * reverse icon, since the reverse clip is still what plays.
     */
    private void convertNormalToTs() {
        String command;

        File file = new File(positivePath);
        String parent = file.getParent();
        String name = file.getName();
        StringBuilder sb = new StringBuilder();
        command = "";
        String[] split;

        String currentTimeMillis;

        sb.append("-y");
        sb.append(" -i");
        sb.append(" " + positivePath);
        sb.append(" -c copy -bsf:v h264_mp4toannexb");
        sb.append(" -preset ultrafast");
        sb.append(" -f mpegts");
        normalTsPath = parent+"/normal.ts";
        sb.append(" " + normalTsPath);
        command = sb.toString();
        Log.e("命令是：",command);

        split = command.split(" ");
        currentTimeMillis = System.currentTimeMillis()+"";
        Logger.d("currentTimeMillis"+currentTimeMillis);
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    android.util.Log.e(FFMPEG_TAG, "FAILED with output : ffmpeg " + message);

                    ToastUtil.show("视频处理失败：mp4 to ts failed");
                }

                @Override
                public void onSuccess(String message) {
                    convertReverseToTs();
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(activity, getResources().getString(R.string.LoadingString));
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("视频处理失败：mp4 to ts failed");
            playMode = 2;
            mIvPlayMode.setImageResource(R.mipmap.daoxu);
        }
    }

    /**
     * Shows the play-mode toast through CustomPreviewToast rather than ToastUtil.
     */
    private void showToast(String result) {
        CustomPreviewToast.makeText(this,result, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reuses the cached paths when there are any. Otherwise the fps is set so each 3 s window gets
     * thumbCount frames: a 9000 ms clip gets 8/3 ≈ 2.67 fps, about 24 frames, and a 2000 ms clip
     * gets 8/2 = 4 fps, 8 frames. Both match the names generateThumbnails predicts.
     */
    private void startThumbnailExtraction() {
        if (thumbPaths.size()>0){
            showThumbnailPaths(thumbPaths);
        }else {
            float totalTime = videoDuration;
            int segment = (int) totalTime / (int) thumbIntervalMs;
            if (segment >= 1) {
                frameRate = thumbCount / (thumbIntervalMs / 1000f);
            } else {
                frameRate = thumbCount / (totalTime / 1000f);
            }
            Log.e("命令是：","per：" + segment+"，videoTotalTime:"+videoDuration+",fps:"+ frameRate+",alltime:"+totalTime);

            // Thumbnails go to a public Pictures subfolder, and the folder is created if it is
            // missing.
            File thumbs=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/表情说说"),"Camera");
            thumbs.mkdirs();
            String command;
            StringBuilder sb = new StringBuilder();
            sb.append("-y");
            sb.append("_exampleSpilit" + "-i");
            sb.append("_exampleSpilit" + originalPath);
            sb.append("_exampleSpilit" + "-preset");
            sb.append("_exampleSpilit" + "ultrafast");
            sb.append("_exampleSpilit" + "-s");
            sb.append("_exampleSpilit" + "50X50");
            sb.append("_exampleSpilit" + "-vf");
            sb.append("_exampleSpilit" + "fps="+frameRate);
            sb.append("_exampleSpilit" + thumbs.getAbsolutePath() + "/thumb-%03d.jpeg");
            command = sb.toString();
            Log.e("命令是：",command);
            String[] split;
            split = command.split("_exampleSpilit");
            runFfmpegCommand(split,thumbs.toString());
        }

    }

    /**
     * Square thumbnails as tall as the strip, each with a left margin of half its height.
     */
    private void showThumbnails(List<Bitmap> thumbnails) {
        mLayoutContainer.removeAllViews();
        int height = mLayoutContainer.getHeight();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setMargins(height / 2, 0, 0, 0);
        for (int i = 0; i < thumbnails.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(thumbnails.get(i));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(ll);

            mLayoutContainer.addView(imageView);
        }
    }

    /**
     * Extracts frames with the retriever in doInBackground and adds them to the strip in
     * onPostExecute on the UI thread.
     */
    class LoadThumbnailsTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Bitmap> doInBackground(Void... voids) {
            return loadBitmaps(voids);
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            showBitmaps(result);
        }

        protected List<Bitmap> loadBitmaps(Void... voids) {
            return extractThumbnails();
        }

        protected void showBitmaps(List<Bitmap> result) {
            showThumbnails(result);
        }
    }

    /**
     * Fills the trim strip with the thumbnail files and switches the bottom bar into trim mode,
     * closing any open panel. Each thumb is AutoUtils.getPercentWidthSizeBigger(488)/thumbCount + 1 px wide, so thumbCount of
     * them span one 488 window.
     */
    private void showThumbnailPaths(List<String> paths) {
        mLayoutContainer.removeAllViews();
        int height = mLayoutContainer.getHeight();
        // The +1 px lets the row of thumbs slightly exceed the window instead of leaving a gap
        // from integer division.
        int widthThumb=AutoUtils.getPercentWidthSizeBigger(488)/thumbCount+1;
        Logger.d("Thumb:"+widthThumb);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(widthThumb, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < paths.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(ll);
            Logger.d("showThumb:"+paths.get(i));
            Glide.with(this)
                    .load(paths.get(i))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);

            mLayoutContainer.addView(imageView);
        }

        mLayoutEdit.setVisibility(View.VISIBLE);
        mLayoutCheck.setVisibility(View.GONE);
        mIvEdit.setVisibility(View.VISIBLE);

        hideOverlayPanel();
        hideTextStylePanel();
        hideSharePanel();
    }
    /**
     * Static so the start methods can set them before the activity exists. They are shared by all
     * instances.
     */
    private static boolean isVideo;
    private static boolean isFromDiy;

    /**
     * First GIF pass: builds a palette at 8 fps, scaled to 360 wide for publish (mode 3) and 240
     * otherwise, with -1 keeping the aspect ratio. The palette file is then passed to createGif.
     */
    private void createPalette(final String path_input, final int mode) {
        final File filepath_palette = MagicParams.getCameraFileName(15);


        String command;
        String localsavepath = filepath_palette.toString();
        StringBuilder sb = new StringBuilder();

        sb.append("-y");
        sb.append(" -i");
        sb.append(" " + path_input);
        if (mode==3){
            sb.append(" -r 8 -vf fps=8,scale=360:-1:flags=lanczos,palettegen");
        }else {
            sb.append(" -r 8 -vf fps=8,scale=240:-1:flags=lanczos,palettegen");
        }

        sb.append(" " + localsavepath);
        command = sb.toString();
        Logger.e("调色板命令是："+command);
        String[] split = command.split(" ");
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(this);
        }
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    ProgressDialogUtils.Cancel();
                    ToastUtil.show("转换GIF(high)失败");
                }
                @Override
                public void onSuccess(String message) {


                    createGif(path_input,mode,filepath_palette  );

                }

                @Override
                public void onProgress(String message) {
                }


                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {

                }
            });
        }catch (FFmpegCommandAlreadyRunningException e){
            e.printStackTrace();
            ToastUtil.show("转换GIF(high)失败");
        }
    }

    /**
     * Second GIF pass: applies the palette to the same input with matching fps and scale. Only
     * share and publish reach this step, because album exports stop after the watermark.
     */
    private void createGif(String path_input,int mode,File filepath_palette) {
        final File filepath = MagicParams.getCameraFileName(9);
        String command;
        StringBuilder sb = new StringBuilder();
        sb.append("-y");
        sb.append(" -i");
        sb.append(" " + path_input);
        sb.append(" -i " + filepath_palette);
        if (mode==3){
            sb.append(" -r 8 -lavfi fps=8,scale=360:-1:flags=lanczos[x];[x][1:v]paletteuse");
        }else {
            sb.append(" -r 8 -lavfi fps=8,scale=240:-1:flags=lanczos[x];[x][1:v]paletteuse");
        }
        sb.append(" -f gif");
        sb.append(" " + filepath);

        command = sb.toString();
        Logger.e("高质量命令是："+command);
        String[] split = command.split(" ");
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(this);
        }
        try {
            ffmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    Log.e("ffmpeg", "转换GIF失败" + message);
                    ProgressDialogUtils.Cancel();
                    ToastUtil.show( "转换GIF失败");
                }

                @Override
                public void onSuccess(String message) {
                    if (saveMode==SAVE_MODE_SHARE){
                        shareFile(filepath.toString());
                    }else if (saveMode==SAVE_MODE_publish){
                        publishEntity(filepath.toString());
                    }
                }

                @Override
                public void onProgress(String message) {
                    Log.d("ffmpeg", "调色板onProgress" + message);
                }


                @Override
                public void onStart() {
                    gifStartTime = System.currentTimeMillis();
                    Logger.d("timeGifOnStart:"+System.currentTimeMillis());
                }

                @Override
                public void onFinish() {
                    long gifFinishTime = System.currentTimeMillis();
                    long resultGif = gifFinishTime - gifStartTime;
                    Logger.d("timeGifonFinish:"+gifFinishTime);
                    Logger.d("resultGif:"+resultGif);
                }
            });
        }catch (FFmpegCommandAlreadyRunningException e){
            e.printStackTrace();
            ToastUtil.show("转换GIF失败");
        }
    }

    /**
     * Styles change the sticker's size, so the center is computed from the old translation and
     * size and then set again, keeping the text centered where it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.StyleHolder styleHolder){
        if (textObject.getNullInput()){
            ToastUtil.show("请先输入文字");
        }else {
            TextStyleEntity textStyleEntity = styleHolder.getStyle();
            textObject.setTextStyle(textStyleEntity);
            float translationX = textObject.getTranslationX();
            float translationY = textObject.getTranslationY();
            int measureWidth = textObject.getMeasureWidth();
            int measuredHeight = textObject.getMeasuredHeight();
            textObject.setCenter(translationX+measureWidth/2,translationY+measuredHeight/2);
            textObject.requestLayout();
        }

    }

    /**
     * A tap on real text shows the delete button. A second tap hides it and opens the editor with
     * the current text. A tap on the placeholder clears the input.
     */
    private class TextClickListener implements TextObjectView.TextActionListener {

        @Override
        public void onTextClick() {
            if (textObject.getNullInput()) {
                if (textObject.getNullInput()) {
                    input.setText("");
                } else {
                    String text = textObject.getText();
                    input.setText(text);
                }
                input_layout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(input);
                input_layout.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(CameraPreviewActivity.this);
            } else if (deleteText.getVisibility() != View.VISIBLE) {
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteText.setVisibility(View.GONE);
                if (textObject.getNullInput()) {
                    input.setText("");
                } else {
                    String text = textObject.getText();
                    input.setText(text);
                }
                input_layout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(input);
            }
        }

        @Override
        public void onModeChange(String text) {
            randomizeTextStyle();
        }
    }

    long gifStartTime=0L;
    /**
     * The factor is current span over previous span: going from 200 to 220 px gives 1.1. For video
     * the crop is updated on every step so an export always matches the zoom.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Logger.d(ACTION_TAG + "," + "onScale");
            float scalefactor = detector.getCurrentSpan() / detector.getPreviousSpan();

            float factor = detector.getScaleFactor();

            if (isVideo) {
                scaleVideo(scalefactor);
                updateCropValues();
            }else {
                scalePhoto(scalefactor);
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Blocks one-finger handling until animateScaleBack re-enables it.
            isTouchEnabled = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Logger.d(ACTION_TAG + "," + "onScaleEnd");

            if (isVideo) {
                animateScaleBack(scrollRestoreDuration,mVideoView);
            }else {

                animateScaleBack(scrollRestoreDuration,mphotoview);
            }


        }
    }

    /**
     * onDown recomputes the bounds before any scroll and closes the bottom panels. Scrolls are
     * posted to the view so the translation runs on the next frame. A fling with more than one
     * pointer is ignored.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (isVideo){
                computeScaleBounds(mVideoView);
            }else {
                computeScaleBounds(mphotoview);
            }
            Logger.d(ACTION_TAG + "," + "onDown");
            hideOverlayPanel();
            hideTextStylePanel();
            hideSharePanel();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Logger.d(ACTION_TAG + "," + "onShowPress");
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.d(ACTION_TAG + "," + "onSingleTapConfirmed");

            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Logger.d(ACTION_TAG + "," + "onContextClick");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.d(ACTION_TAG + "," + "onSingleTapUp");

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {

            Logger.d(ACTION_TAG + "," + "onFling");
            Logger.d("onFling:e1:" + e1.getPointerCount() + ",e2:" + e2.getPointerCount());
            if (e1.getPointerCount()>1||e2.getPointerCount()>1) {
                return false;
            }
            if (isVideo){
                scrollRestore(mVideoView);
            }else {
                scrollRestore(mphotoview);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
            Logger.d(ACTION_TAG + "," + "onScroll," + "distanceX" + distanceX + ",distanceY:" + distanceY);
            if (isVideo){
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        translateView(mVideoView, distanceX, distanceY);
                    }
                });
            }else {
                mphotoview.post(new Runnable() {
                    @Override
                    public void run() {
                        translateView(mphotoview, distanceX, distanceY);
                    }
                });
            }


            return true;
        }

    }
}
