/*
 * Shows one topic: a header with the author's avatar, name, summary and banner, two TopicFragment
 * pages kept in step with a tab bar, and a subscribe icon that adds the topic to, or removes it
 * from, the user's saved home channel list. initData sizes the title bars for the status bar and
 * builds the add button's animators, then runs initListeners and initTopic. initTopic fills the
 * header from the intent and starts loadTopicDetail, whose reply sets topicId, cover, summary and
 * authorUid; the share and avatar handlers wait for these values. The floating add button opens
 * MainPlusPresenter, whose camera and album actions first pass a runtime permission check. An
 * album pick is routed by openPicked to a GIF-to-MP4 conversion, a 3-second cut, or straight to
 * the preview screen.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayoutOverScrollViewBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelComleteEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicDetailEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.discover.TopicFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MakeFacePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.FloatingButton;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.BarUtils;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.FileUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.orhanobut.logger.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own app bar's offset so it can fade titleBar in as the header collapses.
 */
public class TopicActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.tabs)
    CommonTabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.civ_avatar)
    SimpleDraweeView civAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_describe)
    TextView tvDescribe;
    @Bind(R.id.rl_head)
    LinearLayout rlHead;
    @Bind(R.id.title_bar_1)
    TitleBarLayout mTitleBar1;
    @Bind(R.id.tv_bar)
    TextView mTvBar;
    @Bind(R.id.sdv_topic_head_bg)
    SimpleDraweeView mSdvTopicHeadBg;
    @Bind(R.id.tv_topic_title)
    TextView mTvTopicTitle;
    @Bind(R.id.rl_topic_root)
    RelativeLayout mRlTopicRoot;
    @Bind(R.id.main_presenter)
    MainPlusPresenter mMainPresenter;
    @Bind(R.id.iv_topic_subscribe)
    ImageView mIvTopicSubscribe;


    /**
     * Set in initTopic from the "topic" extra, or from the "bundle" extra's "topic" when that
     * bundle exists. It is used in the title, the share link, the detail request, and as the
     * channel name stored on subscribe.
     */
    private String topicName;
    public ImageView topicPlaceholder;
    public FloatingButton addButton;
    public RelativeLayout activityRoot;
    private TopicActivity activity;
    /**
     * Null until loadTopicDetail's onNext sets it, so tapping the avatar does nothing before the
     * reply arrives.
     */
    private String authorUid;
    /**
     * summary and cover start empty and are overwritten by the detail reply. The share handlers
     * also require topicId, which only that reply sets, so the share dialog never opens with these
     * starting values.
     */
    private String summary = "";
    private String topicId;
    private String cover = "";
    /**
     * subscribed and channelIndex are derived in initTopic from the saved channel list and changed
     * only by onViewClicked. channelIndex is the topic's position in that list; 3 is also the
     * position where a new subscription is inserted.
     */
    private boolean subscribed = false;//是否订阅
    private int channelIndex = 3;//频道位置

    /**
     * The add button's rest position. It is read once in initData and used as one end of both
     * animators.
     */
    public float originalButtonY = 0;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    public ObjectAnimator hideAnimator = null;
    public ObjectAnimator showAnimator = null;
    /**
     * Static so that the static helpers convertGifToMp4 and cutVideo share one FFmpeg instance.
     * Whichever of them runs first creates it.
     */
    private static com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpegInstance;
    private AppBarLayout appBarLayout;
    /**
     * Taken from the app bar's layout params in initListeners. loadTopicDetail later gives it the
     * header height.
     */
    private AppBarLayoutOverScrollViewBehavior overScrollBehavior;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.activity = this;

        // After immersiveStatusBar is applied, both title bars grow by the status bar height and
        // pad their top by the same amount, which keeps their 43dp content below the bar. For
        // example, a 72 px status bar plus 43dp at density 3 (129 px) gives 201 px. rlHead's
        // minimum height is set to match, so the collapsed header leaves room for the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.height = BarUtils.getStatusBarHeight(this) + DimenUtil.dip2px(43.0F);
            titleBar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTitleBar1.getLayoutParams();
            layoutParams1.height = BarUtils.getStatusBarHeight(this) + DimenUtil.dip2px(43.0F);
            mTitleBar1.setLayoutParams(layoutParams1);

            titleBar.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
            mTitleBar1.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
            rlHead.setMinimumHeight(DimenUtil.dip2px(43.0F) + BarUtils.getStatusBarHeight(this));

        }


        // These views are not bound by ButterKnife, so they are found here. The placeholder stays
        // visible until the detail request ends through onError or onCompleted.
        topicPlaceholder = (ImageView) findViewById(R.id.iv_topic_placeholder);
        activityRoot = (RelativeLayout) findViewById(R.id.activity_topic);
        topicPlaceholder.setVisibility(View.VISIBLE);
        addButton = (FloatingButton) findViewById(R.id.fb_topic_add);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // titleBar starts fully transparent, and onOffsetChanged raises its alpha as the header
        // scrolls away.
        titleBar.setAlpha(0);
        appBarLayout.addOnOffsetChangedListener(this);
        originalButtonY = addButton.getY();
        // hideAnimator moves the button's translationY from originalButtonY to one seventh of the
        // screen height (a 1920 px screen gives about 274), over 350 ms at constant speed.
        // showAnimator runs the same path back.
        hideAnimator = ObjectAnimator.ofFloat(addButton, "translationY", originalButtonY, DimenUtil.getScreenHeight() / 7);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(350);

        showAnimator = ObjectAnimator.ofFloat(addButton, "translationY", DimenUtil.getScreenHeight() / 7, originalButtonY);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(350);


        // initListeners reads appBarLayout's behavior and attaches the tab and pager listeners. It
        // must therefore follow the lookups above, and it runs before initTopic sets the adapter
        // and the tab data.
        initListeners();
        initTopic();
    }

    private void initListeners() {
        // The cast requires the app bar's behavior to be an AppBarLayoutOverScrollViewBehavior;
        // any other behavior throws ClassCastException here.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        overScrollBehavior = (AppBarLayoutOverScrollViewBehavior) params.getBehavior();
        overScrollBehavior.setSpringOffsetCallback(new AppBarLayoutOverScrollViewBehavior.SpringOffsetCallback() {
            @Override
            public void springCallback(int offset) {
                // A spring offset under 10 restores the normal collapsed minimum of 43dp plus the
                // status bar. An offset of 10 or more raises rlHead's minimum height to 150dp plus
                // the status bar.
                if (offset < 10) {
                    rlHead.setMinimumHeight(DimenUtil.dip2px(43.0F) + BarUtils.getStatusBarHeight(TopicActivity.this));
                } else {
                    rlHead.setMinimumHeight(DimenUtil.dip2px(150.0F) + BarUtils.getStatusBarHeight(TopicActivity.this));
                }


            }
        });

        // The first listener goes back and the second opens the share dialog; both title bars get
        // the same pair. Sharing waits for topicId, which only the detail reply sets, and a cover
        // returned as null by that reply also blocks it.
        titleBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(TopicActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicId != null && cover != null) {
                    DialogUtil.showTopicMoreDialog(TopicActivity.this, "https://m.funpics.example/topic/" + topicName, topicId, "101", "分享 " + topicName + " 的趣图圈", summary, cover, " (分享自@趣图圈) ");
                }
            }
        });
        mTitleBar1.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(TopicActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicId != null && cover != null) {
                    DialogUtil.showTopicMoreDialog(TopicActivity.this, "https://m.funpics.example/topic/" + topicName, topicId, "101", "分享 " + topicName + " 的趣图圈", summary, cover, " (分享自@趣图圈) ");
                }
            }
        });

        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorUid != null) {
                    PersonalActivity2.start(TopicActivity.this, authorUid);
                }
            }
        });

        // The presenter is made visible before show() is called. Each action only asks for
        // permissions: code 100 for the camera, and code 200 for the album, which also asks for
        // write storage. The work continues in permissionCallback once onRequestPermissionsResult
        // forwards the answer.
        addButton.setClickListener(new FloatingButton.ClickListener() {
            @Override
            public void onClick() {
                mMainPresenter.setVisibility(View.VISIBLE);
                mMainPresenter.show(TopicActivity.this, new MainPlusPresenter.PlusActionListener() {
                    @Override
                    public void onCameraSelected() {
                        com.yanzhenjie.permission.AndPermission.with(TopicActivity.this)
                                .requestCode(100) // 请求码。
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .send();
                    }

                    @Override
                    public void onAlbumSelected() {
                        com.yanzhenjie.permission.AndPermission.with(TopicActivity.this)
                                .requestCode(200) // 请求码。
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .send();
                    }
                });
            }
        });
        // Pager and tabs follow each other: swiping to a page moves the tab indicator, and tapping
        // a tab moves the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // hide() starts at once and the view is removed from the layout 580 ms later, giving the
        // hide time to play. onBackPressed closes the presenter the same way.
        mMainPresenter.setOnEventListener(new MainPlusPresenter.DismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMainPresenter.setVisibility(View.GONE);
                    }
                }, 580);
                mMainPresenter.hide();
            }
        });


    }

    private void initTopic() {
        // The "topic" extra is read first, but a "bundle" extra replaces it with its own "topic"
        // value, even when that value is null.
        topicName = getIntent().getStringExtra("topic");
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            topicName = bundleExtra.getString("topic");
            String avatar = bundleExtra.getString("avatar");
            String nickname = bundleExtra.getString("nickname");
            summary = bundleExtra.getString("summary");
            String banner = bundleExtra.getString("banner");
            // Values from the bundle fill the header right away, and the detail reply overwrites
            // them when it arrives.
            FrescoLoad.loadAvatar(civAvatar, avatar);
            FrescoLoad.loadImg(mSdvTopicHeadBg, banner);

            tvName.setText(nickname);
            tvDescribe.setText(summary);

        }
        loadTopicDetail(topicName);
        //保存至最近发布选话题
        CommonPrefUtils.saveOnePublishTopicRecent(this, topicName);
        titleBar.setTitleTxt("#" + topicName + "#");
        mTvTopicTitle.setText(topicName);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are paired by position: the first tab, 最热, gets a TopicFragment
        // with "1", and the second, 最新, gets one with "0".
        titles.add("最热");
        titles.add("最新");
        for (String tabName : titles) {
            tabEntities.add(new TabEntity(tabName, 0, 0));
        }
        tabs.setTabData(tabEntities);
        fragments.add(TopicFragment.newInstance(topicName, "1"));
        fragments.add(TopicFragment.newInstance(topicName, "0"));
        MakeFacePagerAdapter adapter = new MakeFacePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(DimenUtil.dip2px(6.0F));
        // A match in the saved home channel list sets subscribed and records its index; if the
        // name appears twice, the later index wins. When no list is saved the loop does not run,
        // which leaves subscribed false and channelIndex at 3.
        List<String> savedChannels = getChannels(true);
        for (int i = 0; savedChannels != null && i < savedChannels.size(); i++) {
            if (topicName.equals(savedChannels.get(i))) {
                subscribed = true;
                channelIndex = i;
            }
        }
        if (subscribed) {
            mIvTopicSubscribe.setBackgroundResource(R.drawable.selector_topic_subscribe);
        } else {
            mIvTopicSubscribe.setBackgroundResource(R.drawable.selector_topic_unsubscribe);
        }
    }

    private void loadTopicDetail(String topicName) {
        // Only onNext fills in data. onError and onCompleted both hide the placeholder, so it goes
        // away whether the request fails or finishes.
        HttpMethods.getInstance().getTopicDetail(new ResponseSubscriber<TopicDetailEntity>(new ResponseCallback<TopicDetailEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                topicPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onNext(TopicDetailEntity entity) {
                // A non-null entity shows the header and stores the ids, summary and cover that
                // the avatar and share handlers need. A null entity hides the header instead.
                if (entity != null) {
                    authorUid = entity.getUser().getUid();
                    if (rlHead!=null) {
                        rlHead.setVisibility(View.VISIBLE);
                    }
                    FrescoLoad.loadAvatar(civAvatar,entity.getUser().getAvatar());
                    FrescoLoad.loadAvatarImg(mSdvTopicHeadBg,entity.getBanner());
                    // The app bar height is read 100 ms later rather than now. This gives the
                    // header just filled in time to lay out before the over-scroll behavior takes
                    // its height as the base.
                    appBarLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overScrollBehavior.setPreHeadHeight(appBarLayout.getHeight());
                        }
                    }, 100);

                    tvName.setText(entity.getUser().getName());
                    tvDescribe.setText(entity.getSummary());
                    topicId = entity.getUid();
                    summary = entity.getSummary();
                    cover = entity.getCover();
                } else {
                    if (rlHead!=null) {
                        rlHead.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCompleted() {
                topicPlaceholder.setVisibility(View.GONE);
            }
        }, this, false), topicName);
    }

    /**
     * Only the "topic" extra is set, so a page opened this way gets its header only from the
     * detail reply.
     */
    public static void start(Context context,String topic){
        Intent intent=new Intent(context,TopicActivity.class);
        intent.putExtra("topic",topic);
        PageSwitchUtil.start(context,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first. Only request code 22 with RESULT_OK, which
        // comes from the album picker started in permissionCallback, goes on to openPicked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == RESULT_OK) {
            openPicked(this, data);
        }
    }

    /**
     * Opens the preview for the file picked in the album. TopicNotHeadActivity hands its album
     * result here too, so both topic pages treat a picked file alike.
     */
    static void openPicked(Activity activity, Intent data) {
            // Only the first picked path is used, and a null or empty result does nothing. GIFs
            // are converted to MP4, other images go straight to the photo preview, and any
            // non-image path is handled as a video.
            List<String> selectPaths = Matisse.obtainPathResult(data);
            if (selectPaths != null && selectPaths.size() > 0) {
                String selectPath = selectPaths.get(0);
                if (ImageUtils.isImage(selectPath)) {
                    if (FileUtils.isGifFile(selectPath)) {
                        convertGifToMp4(activity, selectPath);
                    } else {
                        CameraPreviewActivity.startPhoto(activity, selectPath, false);
                    }
                } else {
                    //视频路径
                    handleVideoSelection(activity, selectPath);
                }
            }
    }

    /**
     * The ffmpeg arguments are joined with a separator string and then split on it again. The
     * leading "-y", which lets ffmpeg overwrite the output, becomes the first element, and each
     * token follows in order.
     */
    public static void convertGifToMp4(Activity activity, String selectPath) {

        File gifFile = new File(selectPath);
        //在读取图片路经下创建gif2mp4.mp4;
        String parentPath = gifFile.getParent();

        //Spilit是自定义分隔符
        String Spilit = "_customArgSpilit";

        //把指令放入数组  -i 700101.gif -vcodec h264 -an -f mp4 -preset ultrafast  -vf scale=420:-2,format=yuv420p 700101.mp4
        //数组长度13
        String inStr = Spilit + "-i";

        String gifName = Spilit + gifFile.toString(); //800001.gif
        String codeStr = Spilit + "-vcodec";
        String codeName = Spilit + "h264";
        String AnatStr = Spilit + "-an";
        String formatStr = Spilit + "-f";
        String formatName = Spilit + "mp4";
        String paramaStr = Spilit + "-preset";
        String paramaName = Spilit + "ultrafast";
        String optionStr = Spilit + "-vf";
        // scale=420:-2 makes the video 420 pixels wide, with the height chosen to keep the aspect
        // ratio and stay even. The -an option drops audio.
        String optionName = Spilit + "scale=" + 420 + ":-2,format=yuv420p";

        // The output always goes to gif2mp4.mp4 next to the GIF, so converting another GIF in the
        // same folder replaces the earlier result.
        File outFile = new File(parentPath + "/gif2mp4.mp4");
        String outName = Spilit + outFile.toString();
        String command = "-y" + inStr + gifName + codeStr + codeName + AnatStr + formatStr + formatName + paramaStr + paramaName + optionStr + optionName + outName;
        Log.e("命令是：", command);
        String[] cmd = command.split(Spilit);
        try {
            // Created on first use and shared with cutVideo through the static field.
            if (ffmpegInstance == null) {
                ffmpegInstance = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(activity);
            }
            // execute throws FFmpegCommandAlreadyRunningException while another command is still
            // running. That case shows the same toast as a failed conversion.
            ffmpegInstance.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    // The loading dialog shown here is cancelled in onFinish() and, on TopicActivity,
                    // also in onPause, so it cannot outlive the screen; TopicNotHeadActivity has no
                    // onPause, so there only onFinish() closes it.
                    ProgressDialogUtils.Show(activity, activity.getResources().getString(R.string.LoadingString));
                }

                @Override
                public void onFailure(String s) {
                    ToastUtil.show(activity.getResources().getString(R.string.Gif2Mp4Failure));
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }

                @Override
                public void onSuccess(String s) {
                    // Opens the photo preview on the converted file with the flag true, whereas
                    // openPicked's plain-image path passes false.
                    CameraPreviewActivity.startPhoto(activity, outFile.toString(), true);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("onProgress", "Started command : ffmpeg " + Spilit);
                }

            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show(activity.getResources().getString(R.string.Gif2Mp4Failure));
        }
    }

    //处理视频截取
    private static void handleVideoSelection(Activity activity, String videoPath) {

        // The duration metadata is in milliseconds. Videos longer than 3000 ms are cut to their
        // first 3 seconds. Shorter ones, and files whose duration reads as null, go to the preview
        // with an empty second path.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release() is declared to throw IOException in newer SDKs. The exception is ignored
            // here because the duration has already been read.
            mmr.release();
        } catch (IOException e) {
        }
        if (duration != null && Long.parseLong(duration) > 3000) {
            cutVideo(activity, videoPath);
        } else {
            CameraPreviewActivity.startWithOriginalPath(activity, videoPath,"");
        }

    }

    private static void cutVideo(final Activity activity, final String videoPath) {
        long startTime = System.currentTimeMillis();
        // getCameraFileName(1) supplies the file the cut clip is written to.
        final File cutFile=MagicParams.getCameraFileName(1);
        String Spilit = "_customArgSpilit";
        String inStr = Spilit + "-i";
        String inputPath = Spilit + videoPath ;
        String startTimeStr = Spilit + "-ss";
        String startTimeEnd = Spilit + 0;
        String endTimeStr = Spilit + "-t";
        String endTimeEnd = Spilit + 3;
        String strAudio = Spilit + "-acodec";
        String strAudioType = Spilit + "copy";
        String codeStr = Spilit + "-vcodec";
        String codeName= Spilit + "h264";
        String presetStr =Spilit+ "-preset";
        String presetName = Spilit + "ultrafast";
        String outPath = Spilit + cutFile.toString();
        // Joined and split the same way as convertGifToMp4's command. -ss 0 -t 3 keeps the first 3
        // seconds, -acodec copy copies the audio unchanged, and the video is re-encoded to H.264
        // with the ultrafast preset.
        String command = "-y" + inStr + inputPath + startTimeStr + startTimeEnd + endTimeStr +endTimeEnd + strAudio + strAudioType + codeStr+codeName+presetStr+presetName+ outPath;
        Logger.d("裁剪：" + command);

        String[] cmd = command.split(Spilit);

        Logger.d("裁剪："+cmd.toString());
        try {
            if(ffmpegInstance==null) {
                ffmpegInstance = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(activity);
            }
            if (activity!=null) {
                ffmpegInstance.execute(cmd, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onStart() {
                        if (activity!=null) {
                            ProgressDialogUtils.Show(activity,activity.getResources().getString(R.string.LoadingString));
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.e("选中视频", "FAILED with output : ffmpeg " + s);
                        ToastUtil.show("裁剪视频处理失败");
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialogUtils.Cancel();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The preview receives both the cut clip and the original video's path.
                        CameraPreviewActivity.startWithOriginalPath(activity,cutFile.toString(),videoPath);
                    }

                    @Override
                    public void onProgress(String s) {
                        Logger.d("相册Started command : ffmpeg " + s);
                    }

                });
            }
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            // A command that is already running makes this cut end with the same toast as an
            // ffmpeg failure.
            e.printStackTrace();
            ToastUtil.show("裁剪视频处理失败");
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. Up to 50 px of collapse keeps titleBar invisible.
        if (-verticalOffset > 50) {
            // For example, verticalOffset = -150 gives alpha 0.5 and -200 gives 1.0.
            float alpha = (float) ((-100 - verticalOffset) * 1.0 / 100);
            titleBar.setAlpha(alpha);
        } else titleBar.setAlpha(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProgressDialogUtils.Cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the UMShareAPI.get(this) call that onActivityResult makes on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // AndPermission matches the answer to request code 100 or 200 and then calls
        // permissionCallback.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }
    private PermissionListener permissionCallback=new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Code 100 opens the camera through the presenter. Code 200 starts the picker for any
            // media type, limited to one item, with result code 22, which onActivityResult
            // handles.
            if (requestCode == 100) {
                mMainPresenter.openCamera();
            } else if (requestCode == 200) {
                Matisse.from(TopicActivity.this)
                        .choose(MimeType.ofAll())
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(22);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // An ordinary denial does nothing. Only permissions denied for good show the dialog
            // that leads to the app settings, opened with request code 100.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(TopicActivity.this, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(TopicActivity.this, 100)
                        .show();
            }
        }
    };

    /**
     * hideButton and showButton only start the animators, so both need initData to have built them
     * first.
     */
    public void hideButton() {//加号下移出屏
        hideAnimator.start();
    }

    public void showButton() {//加号上移入屏
        showAnimator.start();
    }

    @OnClick(R.id.iv_topic_subscribe)
    public void onViewClicked() {
        // The icon is disabled while the click is handled so it cannot start a second change. The
        // confirm handler and the subscribe branch enable it again when they finish.
        mIvTopicSubscribe.setEnabled(false);
        // The list is read from preferences on every click, so it reflects the latest saved state
        // rather than the state initTopic saw.
        final List<String> channels = getChannels(true);
        if (channels == null) {
            // No home channels are saved yet, so there is no list to add the topic to.
            mIvTopicSubscribe.setEnabled(true);
            return;
        }
        if (subscribed) {
            // Unsubscribing asks for confirmation first; the list changes only inside the confirm
            // handler.
            DialogUtil.show(this, "确定取消订阅吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消订阅,刷新首页
                    channels.remove(channelIndex);
                    // The entry removed above is at channelIndex, which initTopic found or the
                    // last subscribe set. The same index is posted afterwards as the removed
                    // position.
                    saveChannels(channels, true);
                    subscribed = false;
                    mIvTopicSubscribe.setBackgroundResource(R.drawable.selector_topic_unsubscribe);
                    List<ChannelComleteEntity> endChannels = new ArrayList<>();
                    for (int i = 0; i < channels.size(); i++) {
                        endChannels.add(new ChannelComleteEntity(channels.get(i), 10001));
                    }
                    EventPoster.postCount(channelIndex);
                    EventPoster.postChannelList(endChannels);
                    mIvTopicSubscribe.setEnabled(true);
                    ToastUtil.show("已从首页导航移除");
                }
            });
        } else {
            //如果点了订阅,刷新我的订阅
            channels.add(3, topicName);
            // The topic was just inserted at index 3, which needs at least three saved channels.
            // For example, [A, B, C, D] becomes [A, B, C, topic, D], and channelIndex becomes 3
            // below.
            saveChannels(channels, true);
            subscribed = true;
            mIvTopicSubscribe.setBackgroundResource(R.drawable.selector_topic_subscribe);
            List<ChannelComleteEntity> endChannels = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                endChannels.add(new ChannelComleteEntity(channels.get(i), 10001));
            }
            // postCodeCaption announces index 3 with the topic name before the full list is
            // posted.
            EventPoster.postCodeCaption(3, topicName);
            channelIndex = 3;
            EventPoster.postChannelList(endChannels);
            mIvTopicSubscribe.setEnabled(true);
            ToastUtil.show("已添加到首页导航");
        }
    }

    /*****************
     * channel
     ***********************/
    private void saveChannels(List<String> list, boolean mine) {
        // Joins every entry with a trailing comma, so [A, B] becomes "A,B,". The result is stored
        // under the signed-in user's id, or under an empty key when no native user is online. The
        // mine flag selects the subscribed list or the recommended list.
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            builder.append(str).append(",");
        }
        boolean nativeUserOnline = UserInfoUtil.checkNativeUserOnline(TopicActivity.this);
        if (mine) {
            CommonPrefUtils.saveMineChannel(nativeUserOnline ? UserInfoUtil.getUserInfo().getUserId() : "", builder.toString());
        } else {
            CommonPrefUtils.saveRecommendChannel(nativeUserOnline ? UserInfoUtil.getUserInfo().getUserId() : "", builder.toString());
        }
    }

    private List<String> getChannels(boolean mine) {
        // Reads from the same keys saveChannels writes. If the user's own key returns null, the
        // empty key's list is used. An empty or missing string gives null, which callers treat as
        // no saved channels.
        boolean nativeUserOnline = UserInfoUtil.checkNativeUserOnline(TopicActivity.this);
        String channelsString = "";
        if (mine) {
            channelsString = CommonPrefUtils.getMineChannel(nativeUserOnline ? UserInfoUtil.getUserInfo().getUserId() : "");
            if (channelsString == null) {
                channelsString = CommonPrefUtils.getMineChannel("");
            }
        } else {
            channelsString = CommonPrefUtils.getRecommendChannel(nativeUserOnline ? UserInfoUtil.getUserInfo().getUserId() : "");
            if (channelsString == null) {
                channelsString = CommonPrefUtils.getRecommendChannel("");
            }
        }
        if (!TextUtils.isEmpty(channelsString)) {
            return StringUtils.converStringToList(channelsString, ",");
        }
        return null;
    }
    @Override
    public void onBackPressed() {
        // While the plus menu is showing, back closes it with the same delayed hide as its dismiss
        // listener instead of leaving the page.
        if (mMainPresenter.getVisibility()==View.GONE) {
            super.onBackPressed();
        } else {
            //处理销毁动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMainPresenter.setVisibility(View.GONE);
                }
            }, 580);
            mMainPresenter.hide();
        }
    }
}
