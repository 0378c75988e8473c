/*
 * Shows one photo, passed by path through start, in a square area as wide as the screen, and
 * handles its buttons in one click handler that switches on the view id. initData reads the path,
 * sizes the display area and has Glide load the file into the image view, so the ViewBinder must
 * have filled the @Bind fields first. Back and retake both close the page, and the check button
 * passes the same path to DiyMainActivity. Cancel and ok return the controls to the check state,
 * and save asks the media scanner to index the file.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.RangeSeekBar;
import com.prinetix.BiaoQingShuoShuo.widget.TranslucentView;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.bumptech.glide.Glide;

/**
 * 拍照之后的图片预览页面
 */
public class CameraPreviewPicActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_FILTER_MODE = "FilterMode";
    private long timestamp;

    @Bind(R.id.iv_save)
    ImageView iv_save;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    @Bind(R.id.translucent)
    TranslucentView mDoubleProgress;
    @Bind(R.id.rangSeekBar)
    RangeSeekBar mRangSeekBar;
    @Bind(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @Bind(R.id.layout_video_photo_dispaly_area)
    FrameLayout mLayoutVideo;//显示区域的布局
    @Bind(R.id.pic)
    ImageView mpic;
    @Bind(R.id.iv_play_mode)
    ImageView mIvPlayMode;
    @Bind(R.id.iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.layout_edit)
    LinearLayout mLayoutEdit;
    @Bind(R.id.layout_check)
    FrameLayout mLayoutCheck;

    private int playMode = 1;
    private boolean flag = false;
    String imagePath;
    MediaMetadataRetriever retriever;

    /**
     * Callers may pass either a plain file path or a file: URI string, because initData accepts
     * both forms.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, CameraPreviewPicActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_preview_pic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();//设置全屏
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so no
        // image is loaded and the display area keeps its layout size.
        imagePath = getIntent().getStringExtra(EXTRA_PATH);
        if (!TextUtils.isEmpty(imagePath)) {
            // Width and height are both the screen width, so the display area is square; a
            // 1080-pixel-wide screen, for example, gives a 1080×1080 area.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DimenUtil.getScreenWidth(), DimenUtil.getScreenWidth());
            Uri uri = imagePath.startsWith("file:") ? Uri.parse(imagePath)
                    : Uri.parse("file://" + imagePath);
            mLayoutVideo.setLayoutParams(params);
            Glide.with(this).load(uri).into(mpic);
        }
    }

    @OnClick({R.id.back, R.id.tv_cancel, R.id.tv_ok, R.id.share_layout, R.id.iv_chongpai, R.id.iv_check,
            R.id.iv_save, R.id.iv_play_mode, R.id.iv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                closeActivity(this);
                break;
            case R.id.iv_check://制作
                // The same path this page was started with is handed on to DiyMainActivity.
                DiyMainActivity.start(this, imagePath, 2);
                break;
            // tv_cancel and tv_ok run the same steps: they show the check layout, hide the edit
            // layout and show the edit and play-mode icons again.
            case R.id.tv_cancel:
                mLayoutCheck.setVisibility(View.VISIBLE);
                mLayoutEdit.setVisibility(View.GONE);
                mIvEdit.setVisibility(View.VISIBLE);
                mIvPlayMode.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ok:
                mLayoutCheck.setVisibility(View.VISIBLE);
                mLayoutEdit.setVisibility(View.GONE);
                mIvEdit.setVisibility(View.VISIBLE);
                mIvPlayMode.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_chongpai:
                closeActivity(this);
                break;
            case R.id.iv_save:
                // The icon changes at once, while the toast waits for the scanner's completion
                // callback.
                iv_save.setImageResource(R.mipmap.savedone);
                Log.e("save", imagePath);
                // With null MIME types the scanner infers the type from the file's extension; the
                // file is already on disk, so this only adds it to the media store where galleries
                // can list it.
                MediaScannerConnection.scanFile(this, new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ToastUtil.show("已保存到相册");
                            }
                        });
                break;
            default:
                break;
        }
    }
}
