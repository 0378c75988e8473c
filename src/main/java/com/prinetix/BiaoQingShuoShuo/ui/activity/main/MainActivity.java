/*
 * Runs the app's main screen: a bottom RadioGroup switches between tab fragments held in one
 * container, and a plus button opens an overlay menu for taking a photo or picking media. Tab
 * changes, whether from a tap, from restored state or from an EventBus event, all end in
 * showFragment, which shows one fragment and hides the others. Picked media goes through
 * onActivityResult: GIFs are converted to MP4 and videos longer than three seconds are trimmed
 * with FFmpeg before CameraPreviewActivity opens. For an online user a handler polls the server
 * for reminders every 90 seconds, and EventBus events can start or stop that polling.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.entity.VersionEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.discover.DiscoverFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.follow.FollowFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.index.IndexFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.like.LikeFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.Mine2Fragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.AnimationUtil;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ThirdLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.FileUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.orhanobut.logger.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * The bound fields are filled by the generated view binder; they are read in setupListeners,
     * so they must be bound before it runs in onCreate.
     */
    @Bind(R.id.rb_index)
    RadioButton rbIndex;
    @Bind(R.id.rb_follow)
    RadioButton rbFollow;
    @Bind(R.id.rb_discover)
    RadioButton rbDiscover;
    @Bind(R.id.rb_mine)
    RadioButton rbMine;
    @Bind(R.id.rg_main)
    RadioGroup rgMain;
    @Bind(R.id.fl_body)
    FrameLayout flBody;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind({R.id.main_presenter})
    MainPlusPresenter mainPresenter;


    /**
     * Of these fragments, showFragment switches between indexFragment, likeFragment,
     * discoverFragment and mineFragment.
     */
    private IndexFragment indexFragment;
    private FollowFragment followFragment;
    private DiscoverFragment discoverFragment;
    private Mine2Fragment mineFragment;
    private LikeFragment likeFragment;
    private int checkedRadioId;
    /**
     * Loaded in initData and reused for the GIF conversion and the video trim; both of those fetch
     * the instance again if it is still null.
     */
    private FFmpeg ffmpeg;
    /**
     * Set to this activity in initData; the FFmpeg callbacks and the permission callback use it to
     * start activities and show dialogs.
     */
    private Context context;

    /**
     * The type extra is read in onCreate: the value "noLogin" makes the login dialog appear on
     * arrival.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Clears Fresco's in-memory image caches for every trim level, not only for the most severe
     * ones.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.d("onTrimMemory:" + level);
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        context = this;
        // The binary is loaded as soon as the data is set up, so later execute calls find it
        // ready; if the device cannot run ffmpeg or loading fails, nothing is shown and the screen
        // keeps working.
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // ignored when the device does not support ffmpeg
        }


        //判断是否为关注我的人并自动关注
        if (!TextUtils.isEmpty(CommonPrefUtils.getFollowName())&&!TextUtils.isEmpty(CommonPrefUtils.getFollowId())){
            // When a follow name and id are both stored, the confirm dialog is shown only if the
            // login check passes; otherwise the stored pair is overwritten with empty strings so
            // the prompt is not raised on the next start.
            if(UserInfoUtil.checkAndLogin(this)){
                DialogUtil.showConfirmFollowDialog(this);
            }else {
                CommonPrefUtils.saveUserNameAndId("", "");

            }
        }
    }

    /**
     * Asks the server for version data and forces an update prompt when the installed build is
     * older than the minimum allowed.
     */
    private void initWindow() {
        HttpMethods.getInstance().checkVersion(new ResponseSubscriber<VersionEntity>(new ResponseCallback<VersionEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(VersionEntity versionEntity) {
                checkMinVersion(versionEntity);
            }

            private void checkMinVersion(VersionEntity versionEntity) {
                int versionCode = 0;
                try {
                    versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the package lookup fails, versionCode stays 0, so any positive minimum
                // triggers the dialog; for example installed 12 with a minimum of 15 shows it,
                // installed 15 with a minimum of 15 does not.
                if (versionCode < versionEntity.getMinVersionCode()) {
                    DialogUtil.showUpdateDialog(MainActivity.this, versionEntity.getApk(), versionEntity.getVersionName());
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onCompleted() {
            }
        }, this, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners go on before initFragments, so when checkRadioButton checks the restored tab,
        // the RadioGroup listener fires and runs showTabByRadioId as well.
        setupListeners();
        initFragments(savedInstanceState);
        //登录界面出来
        if ("noLogin".equals(getIntent().getStringExtra("type"))) {
            HistoryLoginUtil.showWhichLoginDialog(this);
        }

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Reminder polling starts only for a user who is online, with the first request after one
        // full interval; the chat connection is made only when a stored token exists.
        if (UserInfoUtil.checkNativeUserOnline(this)) {
            handler.postDelayed(remindRunnable, refreshIntervalMs);
            if (!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                ThirdLoginUtil.connect(CommonPrefUtils.getRongImToken(), UserInfoUtil.getUserInfo().getNickname(), UserInfoUtil.getUserInfo().getAvatar());
            }
        }
        initWindow();
    }

    private void setupListeners() {
        // Every change of the checked radio button is routed to showTabByRadioId.
        rgMain.setOnCheckedChangeListener((group, checkedId) -> handleTabChecked(group, checkedId));
        mainPresenter.setOnEventListener(new MainPlusPresenter.DismissListener() {
            @Override
            public void onDismiss() {
                hideMainPresenter();
            }
        });

        rbIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtil.clickBottomNavigation(view).start();
            }
        });
        rbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtil.clickBottomNavigation(view).start();
            }
        });
        rbDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtil.clickBottomNavigation(view).start();
            }
        });
        rbMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtil.clickBottomNavigation(view).start();
            }
        });
        // Saves the push registration id each time the listeners are set up, so the stored token
        // follows the current registration.
        CommonPrefUtils.savePushDeviceToken(PushAgent.getInstance(this).getRegistrationId());
    }

    void handleTabChecked(RadioGroup group, int checkedId) {
        showTabByRadioId(checkedId);
    }

    /**
     * 隐藏mainPresenter
     */
    private void hideMainPresenter() {
        // hide is called at once while the view is set to GONE only after 480 ms; during that
        // delay onBackPressed still treats the menu as open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainPresenter.setVisibility(View.GONE);
            }
        }, 480);
        mainPresenter.hide();
    }

    /**
     * 根据选中底部项的ID显示相应的Fragment
     */
    private void showTabByRadioId(int checkedId) {
        // Maps radio ids to showFragment indexes: index 0, follow 1, discover 3, mine 4. The
        // follow branch does not update checkedRadioId, unlike the other three.
        switch (checkedId) {
            case R.id.rb_index:
                checkedRadioId = rgMain.getCheckedRadioButtonId();
                showFragment(0);
                break;
            case R.id.rb_discover:
                checkedRadioId = rgMain.getCheckedRadioButtonId();
                showFragment(3);
                break;
            case R.id.rb_follow:
                showFragment(1);
                break;
            case R.id.rb_mine:
                checkedRadioId = rgMain.getCheckedRadioButtonId();
                showFragment(4);
                break;

        }
    }

    /**
     * 根据选中底部项的位置索引显示相应的Fragment
     */
    private void selectTab(int position) {
        // Positions from events are compacted to 0-3 while showFragment uses 0, 1, 3, 4: for
        // example position 2 checks the discover button and shows index 3. Because check also
        // fires the RadioGroup listener, the fragment switch runs a second time through
        // showTabByRadioId.
        switch (position) {
            case 0:
                rgMain.check(R.id.rb_index);
                showFragment(0);
                break;
            case 1:
                rgMain.check(R.id.rb_follow);
                showFragment(1);
                break;
            case 2:
                rgMain.check(R.id.rb_discover);
                showFragment(3);
                break;
            case 3:
                rgMain.check(R.id.rb_mine);
                showFragment(4);
                break;
        }
    }

    /**
     * 初始化tab中应该加载的Fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        // One transaction adds all fragments; the visibility switch that follows uses a separate
        // transaction from showFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        int selectPosition = 0;
        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by the same tags used when adding them rather than created again; adding new
        // ones would stack duplicates in the container.
        if (savedInstanceState != null) {
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("indexFragment");
            followFragment = (FollowFragment) getSupportFragmentManager().findFragmentByTag("followFragment");
            likeFragment = (LikeFragment) getSupportFragmentManager().findFragmentByTag("likeFragment");
            discoverFragment = (DiscoverFragment) getSupportFragmentManager().findFragmentByTag("discoverFragment");
            mineFragment = (Mine2Fragment) getSupportFragmentManager().findFragmentByTag("mineFragment");
            // Without a saved HOME_CURRENT_TAB_POSITION, getInt returns 0 and the first tab is
            // shown.
            selectPosition = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");

        } else {
            indexFragment = new IndexFragment();
            followFragment = new FollowFragment();
            likeFragment = new LikeFragment();
            discoverFragment = new DiscoverFragment();
            mineFragment = new Mine2Fragment();
            transaction.add(R.id.fl_body, indexFragment, "indexFragment");
            transaction.add(R.id.fl_body, likeFragment, "likeFragment");
            transaction.add(R.id.fl_body, discoverFragment, "discoverFragment");
            transaction.add(R.id.fl_body, mineFragment, "mineFragment");
        }

        transaction.commit();

        // showFragment and checkRadioButton both take the raw position, so a saved value of 2
        // matches neither and leaves the visibility of the tabs unchanged.
        showFragment(selectPosition);
        checkRadioButton(selectPosition);
    }
    /**
     * 同步底部按钮与fragment的状态
     */
    private void checkRadioButton(int selectPosition) {
        // Checks the RadioGroup child at the same index as the position; position 2 has no branch
        // and checks nothing.
        switch (selectPosition){
            case 0:
                ((RadioButton)rgMain.getChildAt(0)).setChecked(true);
                break;
            case 1:
                ((RadioButton)rgMain.getChildAt(1)).setChecked(true);
                break;

            case 3:
                ((RadioButton)rgMain.getChildAt(3)).setChecked(true);
                break;
            case 4:
                ((RadioButton)rgMain.getChildAt(4)).setChecked(true);
                break;
        }
    }

    /**
     * 根据事件中的位置切换tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CountValue countValue) {
        // Receives tab-switch requests posted from elsewhere and handles them on the main thread
        // through selectTab.
        selectTab(countValue.getCount());
    }

    /**
     * true schedules one more run of the polling loop after a full interval; false removes every
     * pending run of it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Enabled enabled) {
        if (enabled.getValue()) {
            handler.postDelayed(remindRunnable, refreshIntervalMs);
        } else {
            handler.removeCallbacks(remindRunnable);
        }
    }

    /**
     * Stops the reminder loop; any exception from the removal is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Reset reset) {
        try {
            handler.removeCallbacks(remindRunnable);
        } catch (Exception ignore) {

        }
    }






    /**
     * Shows the fragment for 0, 1, 3 or 4 and hides the other three; any other id matches no
     * branch, so no transaction is committed and the screen is left as it was.
     * commitAllowingStateLoss lets the switch run even after the state has been saved, for example
     * from an event arriving late, at the cost of that change not being kept across recreation.
     */
    public void showFragment(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (id) {
            case 0:
                transaction.show(indexFragment);
                transaction.hide(likeFragment);
                transaction.hide(discoverFragment);
                transaction.hide(mineFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.hide(indexFragment);
                transaction.show(likeFragment);
                transaction.hide(discoverFragment);
                transaction.hide(mineFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                transaction.hide(indexFragment);
                transaction.hide(likeFragment);
                transaction.show(discoverFragment);
                transaction.hide(mineFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                transaction.hide(indexFragment);
                transaction.hide(likeFragment);
                transaction.hide(discoverFragment);
                transaction.show(mineFragment);
                transaction.commitAllowingStateLoss();
                break;
        }

    }

    /**
     * Makes the plus menu visible before show is called and reacts to its two choices by
     * requesting the same four permissions; only the request code differs, and permissionCallback
     * uses that code to tell the camera path from the album path.
     */
    @OnClick(R.id.iv_add)
    public void onClick() {
        mainPresenter.setVisibility(View.VISIBLE);
        mainPresenter.show(this, new MainPlusPresenter.PlusActionListener() {
            @Override
            public void onCameraSelected() {
                AndPermission.with(MainActivity.this)
                        .requestCode(100)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO)
                        .send();
            }

            @Override
            public void onAlbumSelected() {

                AndPermission.with(MainActivity.this)
                        .requestCode(200)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO)
                        .send();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's permission answer to AndPermission, which calls permissionCallback
        // with the original request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int i, List<String> list) {
            // Code 100 opens the camera through the plus menu; code 200 opens a picker for a
            // single image or video, whose result returns to onActivityResult under request code
            // 22.
            if (i == 100) {

                if (mainPresenter != null) {
                    mainPresenter.openCamera();
                }

            } else if (i == 200) {
                Matisse.from(((Activity) context))
                        .choose(MimeType.ofAll())
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .maxSelectable(1)
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .forResult(22);

            }
        }

        @Override
        public void onFailed(int i, List<String> list) {
            // The settings dialog is offered only when a permission was denied for good; a plain
            // denial just leaves the menu as it is.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, list)) {
                AndPermission.defaultSettingDialog(MainActivity.this, 100)
                        .show();
            }
        }
    };


    Handler handler = new Handler();
    /**
     * Delay in milliseconds between reminder requests: 90000 ms is 90 seconds.
     */
    private int refreshIntervalMs = 90000;
    /**
     * Each run sends one reminder request and schedules the next, so once started the loop repeats
     * until removeCallbacks is called by an event or in onDestroy.
     */
    Runnable remindRunnable = new Runnable() {
        @Override
        public void run() {
            requestRemind();
            handler.postDelayed(this, refreshIntervalMs);
        }
    };

    /**
     * A successful response is posted through EventPoster for other screens to consume; start,
     * error and completion are left empty, so a failed request is dropped and the loop simply
     * tries again next time.
     */
    private void requestRemind() {
        HttpMethods.getInstance().remind(new ResponseSubscriber<RemindEntityBean>(new ResponseCallback<RemindEntityBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(RemindEntityBean remindEntityBean) {
                handleRemind(remindEntityBean);
            }

            private void handleRemind(RemindEntityBean remindEntityBean) {
                EventPoster.postRemind(remindEntityBean);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onCompleted() {
            }
        }, this, false));

    }


    //单张图片调用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first so that its own flows can finish; only the media
        // picker's code 22 with RESULT_OK is handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);
            if (path != null && path.size() > 0) {
                String pickedPath = path.get(0);
                // Of the first picked path, a GIF image is converted to MP4, another image opens
                // the preview directly with false as the last flag, and anything that is not an
                // image is treated as a video.
                if (ImageUtils.isImage(pickedPath)) {
                    if (FileUtils.isGifFile(pickedPath)) {
                        convertGifToMp4(pickedPath);
                    } else {
                        CameraPreviewActivity.startPhoto(context, pickedPath, false);
                    }
                } else {
                    handleVideoSelection(pickedPath);
                }
            }
        }
    }

    /**
     * Writes gif2mp4.mp4 into the same folder as the source GIF; -y makes ffmpeg overwrite an
     * earlier result without asking.
     */
    public void convertGifToMp4(final String filePathName) {
        File file = new File(filePathName);
        String outputDir = file.getParent();
        String inputFlag = CMD_SPLIT + "-i";
        String inputPath = CMD_SPLIT + file.toString();
        String videoCodecFlag = CMD_SPLIT + "-vcodec";
        String videoCodec = CMD_SPLIT + "h264";
        String noAudioFlag = CMD_SPLIT + "-an";
        String formatFlag = CMD_SPLIT + "-f";
        String format = CMD_SPLIT + "mp4";
        String presetFlag = CMD_SPLIT + "-preset";
        String preset = CMD_SPLIT + "ultrafast";
        String filterFlag = CMD_SPLIT + "-vf";
        // The scale filter fixes the width at 420 pixels and lets ffmpeg choose an even height
        // that keeps the aspect ratio, and format=yuv420p sets the pixel format of the output
        // video.
        String filter = CMD_SPLIT + "scale=420:-2,format=yuv420p";
        final File outputFile = new File(outputDir + "/gif2mp4.mp4");
        String outputPath = CMD_SPLIT + outputFile.toString();

        // Each argument is prefixed with CMD_SPLIT and the string is split on it again; as the
        // string starts with "-y" and not the separator, the split yields 13 entries beginning
        // "-y", "-i", the input path, with the output path last.
        String cmd = "-y" + inputFlag + inputPath + videoCodecFlag + videoCodec + noAudioFlag + formatFlag + format
                + presetFlag + preset + filterFlag + filter + outputPath;
        Log.e("命令是：", cmd);

        String[] command = cmd.split(CMD_SPLIT);
        try {
            // context is set in initData, so an instance fetched here uses the activity.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onProgress(String message) {
                    Log.d("onProgress", "Started command : ffmpeg " + CMD_SPLIT);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));
                }

                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(context, context.getResources().getString(R.string.LoadingString));
                }

                // On success the converted file opens in the preview with true as the last flag,
                // unlike a still image picked in onActivityResult.
                @Override
                public void onSuccess(String message) {
                    CameraPreviewActivity.startPhoto(context, outputFile.toString(), true);
                }

                @Override
                public void onFinish() {

                    // onFinish closes the loading dialog that onStart opened.
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            ToastUtil.show(context.getResources().getString(R.string.Gif2Mp4Failure));
        }
    }

    /**
     * The duration metadata is in milliseconds; the retriever is released before the comparison,
     * and a failure to release is ignored.
     */
    private void handleVideoSelection(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // Videos longer than 3000 ms are cut; for example 4500 is trimmed, while 3000 or a missing
        // duration open the preview with the original path and an empty second path.
        if (duration != null && Long.parseLong(duration) > 3000) {
            trimVideo(videoPath);
        } else {
            CameraPreviewActivity.startWithOriginalPath(context, videoPath, "");
        }
    }

    // separator placed before every ffmpeg argument; the command string is split on it
    private static final String CMD_SPLIT = "_acmetechSpilit";

    /**
     * Cuts the first three seconds of the video into a file from MagicParams, copying the audio
     * and re-encoding the video as H.264.
     */
    private void trimVideo(final String videoPath) {
        final File outputFile = MagicParams.getCameraFileName(1);
        String inputFlag = CMD_SPLIT + "-i";
        String inputPath = CMD_SPLIT + videoPath;
        String startFlag = CMD_SPLIT + "-ss";
        String start = CMD_SPLIT + 0;
        String durationFlag = CMD_SPLIT + "-t";
        String duration = CMD_SPLIT + 3;
        String audioCodecFlag = CMD_SPLIT + "-acodec";
        String audioCodec = CMD_SPLIT + "copy";
        String videoCodecFlag = CMD_SPLIT + "-vcodec";
        String videoCodec = CMD_SPLIT + "h264";
        String presetFlag = CMD_SPLIT + "-preset";
        String preset = CMD_SPLIT + "ultrafast";
        String outputPath = CMD_SPLIT + outputFile.toString();
        // After splitting on CMD_SPLIT this gives 14 entries: -y -i path -ss 0 -t 3 -acodec copy
        // -vcodec h264 -preset ultrafast and the output path.
        String cmd = "-y" + inputFlag + inputPath + startFlag + start + durationFlag + duration + audioCodecFlag
                + audioCodec + videoCodecFlag + videoCodec + presetFlag + preset + outputPath;
        Logger.d("裁剪：" + cmd);
        String[] command = cmd.split(CMD_SPLIT);
        Logger.d("裁剪：" + command.toString());
        final long currentTime = System.currentTimeMillis();
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(context);
            }
            // If context is still null the command is not started, so no progress dialog appears
            // and no preview opens.
            if (context != null) {
                ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                    @Override
                    public void onProgress(String message) {
                        Logger.d("相册Started command : ffmpeg " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("选中视频", "FAILED with output : ffmpeg " + message);
                        ToastUtil.show("裁剪视频处理失败");
                    }

                    @Override
                    public void onStart() {
                        if (context != null) {
                            ProgressDialogUtils.Show(context, context.getResources().getString(R.string.LoadingString));
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        // The preview gets the trimmed file and the untouched source path.
                        CameraPreviewActivity.startWithOriginalPath(context, outputFile.toString(), videoPath);
                    }

                    @Override
                    public void onFinish() {
                        ProgressDialogUtils.Cancel();
                    }
                });
            }
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("裁剪视频处理失败");
        }

    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    /**
     * Back first closes the plus menu when it is visible; otherwise it exits only on a second
     * press within 2000 ms, for example presses at 0 ms and 1500 ms exit while a second press at
     * 2500 ms shows the hint again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        //如果不是表情制作界面则提示退出
        if (mainPresenter.getVisibility() == View.GONE) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // After finish the process is also ended, so no background work of the app keeps
                // running.
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            hideMainPresenter();
        }
    }


    /**
     * Undoes onCreate's setup: ends the chat connection, unregisters from EventBus so no more
     * events reach this destroyed instance, stops the reminder loop and releases the share SDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(remindRunnable);
        UMShareAPI.get(this).release();
    }
}
