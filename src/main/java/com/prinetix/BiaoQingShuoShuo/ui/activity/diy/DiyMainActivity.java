/*
 * Runs a sticker editor: a ContainerView canvas (mStickerLayout) that holds text, image and GIF
 * stickers as layers, a TuyaView painting overlay, and a five-page tab strip of tool fragments.
 * The tool fragments and presenters send EventBus messages (CodeMessage, IndexHolder, StyleHolder,
 * TypefaceHolder, MaterialSelection); these are handled on the main thread and turned into calls
 * on mStickerLayout or tuyaView. Paint mode is a separate state: while tuyaView.isEditing() is
 * true, undo and redo act on the painting, the toolbar shows confirm and close, and confirmEdit
 * turns the strokes into an image layer. After most canvas changes initWindow refreshes the
 * undo/redo icons, the background selector and the fragments.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextPresenter;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.GifEncoder;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.CanvasState;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ColorPickView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ContainerView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TextStyleView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TuyaView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie.GifMovieView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MakeFacePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.CameraSourceFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.ImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.LayerFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.PaintFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.TextFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.widget.BanViewPager;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.LayerImageView;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.mosaic.MosaicHelper;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.FileUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyMainActivity extends BaseActivity implements
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private static final String EXTRA_PATH = "PATH";
    private static final String EXTRA_JSON = "JSON";
    private static final String EXTRA_RES_TYPE = "RES_TYPE";
    @Bind(R.id.layout_container)
    FrameLayout mLayoutContainer;
    @Bind(R.id.iv_canvas_size)
    ImageView ivCanvasSize;
    @Bind(R.id.rg_auto_size)
    RadioGroup rgAutoAize;
    @Bind(R.id.rg_auto_bg)
    RadioGroup rgAutoBg;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewPager)
    BanViewPager viewPager;
    @Bind(R.id.view_stub)
    ViewStub mCropMaskView;
    @Bind(R.id.v_color)
    ImageView vColor;
    /**
     * Static, so it is shared by all instances and readable from other classes; it is set true in
     * onStart and set false only in onDestroy.
     */
    public static boolean visible = false;
    /**
     * Order of this list is the page order: 0 camera, 1 text, 2 image, 3 paint, 4 layer.
     * onPageSelected and onFocusSelected depend on these indexes.
     */
    private List<Fragment> fragments;
    /**
     * Created on the first call to convertVideoToGif and reused after that.
     */
    private FFmpeg ffmpeg;
    TextFragment textFragment;
    PaintFragment paintFragment;
    LayerFragment layerFragment;
    CameraSourceFragment cameraFragment;
    ImageFragment imageFragment;
    @Bind(R.id.iv_redo)
    ImageView iv_redo;
    @Bind(R.id.iv_undo)
    ImageView iv_undo;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.rb_auto)
    RadioButton rbAuto;
    @Bind(R.id.rb_1bi1)
    RadioButton rb1bi1;
    @Bind(R.id.rb_4bi3)
    RadioButton rb4bi3;
    @Bind(R.id.rb_3bi4)
    RadioButton rb3bi4;
    @Bind(R.id.layout_stickLayout)
    ContainerView mStickerLayout;
    @Bind(R.id.opview)
    View opview;
    @Bind(R.id.rb_vid_pic)
    ColorPickView rb_vid_pic;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.iv_confirm)
    ImageView iv_confirm;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.iv_share)
    ImageView iv_share;

    @Bind(R.id.tuya)
    TuyaView tuyaView;

    /**
     * Created the first time a text panel opens; the same instance is then removed from and
     * re-added to mLayoutContainer each time.
     */
    TextPresenter textPresenter;
    //生成的gif路径
    File outputGifFile;

    /**
     * Stores the path and resource type as extras and starts the activity through PageSwitchUtil.
     */
    public static void start(Context context, String path, int resType) {
        Intent intent = new Intent(context, DiyMainActivity.class);
        intent.putExtra(EXTRA_RES_TYPE, resType);
        intent.putExtra(EXTRA_PATH, path);

        PageSwitchUtil.start(context, intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuya;
    }

    /**
     * Runs with the bound fields already set; it sizes the overlay, builds the tool pages and
     * registers this activity with EventBus, which onDestroy unregisters.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mStickerLayout.init();
        tuyaView.setHostActivity(this);
        EventBus.getDefault().register(this);

        // Makes opview square at the screen width, for example 1080 × 1080 on a display 1080
        // pixels wide.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) opview.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = layoutParams.width;
        opview.requestLayout();

        // One empty title per page, so the tabs show only the icons that setupTabs puts on them.
        List<String> strings = new ArrayList<>();

        fragments = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");
        strings.add("");

        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());

        fragments.add(cameraFragment = new CameraSourceFragment());
        fragments.add(textFragment = new TextFragment());
        fragments.add(imageFragment = new ImageFragment());
        fragments.add(paintFragment = new PaintFragment());
        fragments.add(layerFragment = new LayerFragment());

        MakeFacePagerAdapter mAdapter = new MakeFacePagerAdapter(getSupportFragmentManager(),
                fragments, strings);
        viewPager.setAdapter(mAdapter);

        tabs.setupWithViewPager(viewPager);
        // A limit of 4 with five pages keeps every page's fragment attached, whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Leaving the paint page (index 3) during painting commits the strokes as a layer
                // instead of keeping an open painting.
                if (tuyaView.isEditing() && position != 3) {
                    confirmEdit();
                }
                textFragment.resetLayout();
                refreshFragments();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after setupWithViewPager so the custom icon views go onto the tabs that exist once
        // the pager is attached.
        setupTabs(fragments);
        // A background choice is applied first, and then initWindow re-reads the canvas background
        // through syncBgRadio.
        rgAutoBg.setOnCheckedChangeListener((group, checkedId) -> onBgRadioChecked(group, checkedId));

        mStickerLayout.setClickListener(new ScaleView.ClickListener() {
            @Override
            public void onStickerClicked(View stickerView) {
                // A single tap on a text sticker opens the text editor filled with its current
                // text; taps on other sticker types do nothing here.
                applyTextStyle(stickerView);
            }

            @Override
            public void onStickerDoubleClicked(View stickerView) {

            }
        });
        mStickerLayout.setFocusChangeListener(new ContainerView.FocusListener() {
            @Override
            public void onFocusGained(ViewGroup currentFocusView) {
                textFragment.resetLayout();
                refreshFragments();
            }

            @Override
            public void onFocusSelected(ViewGroup currentFocusView) {
                textFragment.resetLayout();
                refreshFragments();
                // Switches to the tool page for the focused sticker's first child: TextStyleView
                // goes to page 1, GifMovieView to page 2 and LayerImageView to page 3; any other
                // type leaves the page unchanged. Exceptions, for example from a null focus view,
                // are printed and ignored.
                try {
                    View contentView = currentFocusView.getChildAt(0);
                    if (contentView instanceof TextStyleView) {//文字

                        viewPager.setCurrentItem(1);
                    } else if (contentView instanceof GifMovieView) {//gif

                        viewPager.setCurrentItem(2);
                    } else if (contentView instanceof LayerImageView) {//拖拽图片

                        viewPager.setCurrentItem(3);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Lambda target for rgAutoBg; applies the chosen background and then refreshes the whole
     * toolbar state.
     */
    void onBgRadioChecked(RadioGroup group, int checkedId) {
        applyBgChoice(checkedId);
        initWindow();
    }

    /**
     * Returns true only when the view is a TextStyleView, after opening the editor with its text;
     * the IndexHolder code 0 uses false to open an empty text panel instead.
     */
    private boolean applyTextStyle(View stickerView) {
        if (stickerView != null && stickerView instanceof TextStyleView) {
            showTextEditor(((TextStyleView) stickerView).getText());
            return true;
        }
        return false;
    }

    /**
     * Picks the radio button that matches the canvas background. In mode 0 the colours white, 0
     * (transparent), gray and black map to their own buttons, and any other colour falls back to
     * rb_vid_pic. In other modes, if rb_vid_pic is already checked, the bitmap background is
     * applied again. Nothing happens when the background is null.
     */
    private void syncBgRadio() {
        final CanvasState.Background background = mStickerLayout.canvas.background;
        if (background != null) {
            int id = R.id.rb_vid_pic;
            if (background.mode == 0) {
                if (background.color == Color.WHITE) {
                    id = R.id.rb_white;
                } else if (background.color == 0) {
                    //透明的

                    id = R.id.rb_translate;

                } else if (background.color == Color.GRAY) {
                    id = R.id.rb_hui;
                } else if (background.color == Color.BLACK) {
                    id = R.id.rb_black;
                }
            } else if (rgAutoBg.getCheckedRadioButtonId() == R.id.rb_vid_pic) {
                applyBgChoice(R.id.rb_vid_pic);
            }

            ((RadioButton) rgAutoBg.findViewById(id)).setChecked(true);
        }
    }


    /**
     * The canvas is changed only while the rgAutoBg panel is visible; otherwise only the preview
     * icon vColor changes. Every path, including an id that matches no case, ends by hiding the
     * panel and showing vColor.
     */
    private void applyBgChoice(int idRes) {
        switch (idRes) {
            case R.id.rb_translate:
                vColor.setImageResource(R.mipmap.touming);
                if (rgAutoBg.getVisibility() == View.VISIBLE)
                    mStickerLayout.setCanvasColor(0);
                break;
            case R.id.rb_white:
                vColor.setImageResource(R.mipmap.baise_white);
                if (rgAutoBg.getVisibility() == View.VISIBLE)
                    mStickerLayout.setCanvasColor(Color.WHITE);

                break;
            case R.id.rb_hui:
                vColor.setImageResource(R.mipmap.huise);
                if (rgAutoBg.getVisibility() == View.VISIBLE)
                    mStickerLayout.setCanvasColor(Color.GRAY);
                break;
            case R.id.rb_black:
                vColor.setImageResource(R.mipmap.base_heise);
                if (rgAutoBg.getVisibility() == View.VISIBLE)
                    mStickerLayout.setCanvasColor(Color.BLACK);
                break;
            // The bitmap preview and rb_vid_pic are updated only when the background actually
            // holds a bitmap.
            case R.id.rb_vid_pic:
                if (rgAutoBg.getVisibility() == View.VISIBLE) {
                    mStickerLayout.useBackgroundBitmap();
                }
                if (mStickerLayout.canvas.background != null && mStickerLayout.canvas.background.bitmap != null) {
                    rb_vid_pic.setDrawImage(mStickerLayout.canvas.background.bitmap);
                    vColor.setImageBitmap(mStickerLayout.canvas.background.bitmap);
                    rb_vid_pic.setVisibility(View.VISIBLE);
                }
                break;
        }
        vColor.setVisibility(View.VISIBLE);
        rgAutoBg.setVisibility(View.GONE);

    }

    /**
     * Expects a tab at every fragment index; getTabAt returns null past the last tab, and
     * setCustomView would then throw.
     */
    private void setupTabs(List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tabs.getTabAt(i);
            tabAt.setCustomView(createTabView(i));
        }
    }

    /**
     * Maps page index to its icon selector; an index outside 0 to 4 returns the tab view with no
     * image set.
     */
    private View createTabView(int index) {
        View tab_item = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView iv_tab_item = (ImageView) tab_item.findViewById(R.id.iv_tab_item);
        switch (index) {
            case 0:
                iv_tab_item.setImageResource(R.drawable.selector_tab_source_shop);
                break;
            case 1:
                iv_tab_item.setImageResource(R.drawable.selector_tab_text);
                break;
            case 2:
                iv_tab_item.setImageResource(R.drawable.selector_tab_image);
                break;
            case 3:
                iv_tab_item.setImageResource(R.drawable.selector_tab_paint);
                break;
            case 4:
                iv_tab_item.setImageResource(R.drawable.selector_tab_layer);
                break;
            default:
                break;
        }
        return tab_item;
    }

    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.iv_close, R.id.iv_next,
            R.id.iv_confirm, R.id.iv_canvas_size, R.id.iv_lable, R.id.iv_undo, R.id.iv_redo, R.id.v_color,
            R.id.rb_auto, R.id.rb_1bi1, R.id.rb_4bi3, R.id.rb_3bi4, R.id.iv_share, R.id.rb_vid_pic})
    public void onClick(View v) {
        // Dispatches on view id. The canvas-size button toggles rgAutoAize. The label button and
        // vColor toggle the background panel; opening it also hides the size panel and vColor, so
        // only one panel is open at a time.
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_delete:
                deleteSelected();
                break;
            case R.id.iv_close:
                cancelEdit();
                break;
            case R.id.iv_next:
                publish();
                break;
            case R.id.iv_confirm:
                confirmEdit();
                break;
            case R.id.iv_canvas_size:
                if (rgAutoAize.getVisibility() != View.VISIBLE)
                    rgAutoAize.setVisibility(View.VISIBLE);
                else
                    rgAutoAize.setVisibility(View.GONE);
                break;
            case R.id.iv_lable:
            case R.id.v_color:
                if (rgAutoBg.getVisibility() == View.VISIBLE) {
                    rgAutoBg.setVisibility(View.GONE);
                    vColor.setVisibility(View.VISIBLE);
                } else {

                    rgAutoBg.setVisibility(View.VISIBLE);
                    rgAutoAize.setVisibility(View.GONE);
                    vColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_undo:
                undo();
                break;
            case R.id.iv_redo:
                redo();
                break;
        }
    }

    /**
     * The undo/redo icons follow the active history: tuyaView during painting, otherwise
     * mStickerLayout. chexiao2 marks undo unavailable and chongzuo marks redo unavailable. Outside
     * paint mode it also syncs the background radio and the fragments.
     */
    public void initWindow() {
        if (tuyaView.isEditing()) {

            if (!tuyaView.canUndo())
                iv_undo.setImageResource(R.mipmap.chexiao2);
            else
                iv_undo.setImageResource(R.mipmap.chexiao);

            if (!tuyaView.canRedo())
                iv_redo.setImageResource(R.mipmap.chongzuo);
            else
                iv_redo.setImageResource(R.mipmap.chongzuo2);

        } else {
            if (!mStickerLayout.canUndo())
                iv_undo.setImageResource(R.mipmap.chexiao2);
            else
                iv_undo.setImageResource(R.mipmap.chexiao);

            if (!mStickerLayout.canRedo())
                iv_redo.setImageResource(R.mipmap.chongzuo);
            else
                iv_redo.setImageResource(R.mipmap.chongzuo2);

            syncBgRadio();
            refreshFragments();
        }
    }

    /**
     * Asks each fragment to reload or refresh its state. Text styling is enabled only while a
     * TextStyleView has focus. The layer fragment gets the focused index, the constant 3 and the
     * last child index; for example, 6 children give 5.
     */
    private void refreshFragments() {
        cameraFragment.lazyLoad();
        View view = mStickerLayout.getFocusView();
        textFragment.setEnabledState(view != null && view instanceof TextStyleView);
        imageFragment.lazyLoad();
        paintFragment.tryLazyLoad();
        paintFragment.hidePanels();
        layerFragment.updateState(mStickerLayout.getViewIndex(), 3, mStickerLayout.getChildCount() - 1);
    }


    /**
     * Acts on the painting during paint mode and on the sticker history otherwise; an unavailable
     * redo is skipped, but initWindow still refreshes the icons.
     */
    private void redo() {
        if (tuyaView.isEditing()) {
            if (tuyaView.canRedo()) {
                tuyaView.redo();
            }
            initWindow();
        } else {
            if (mStickerLayout.canRedo()) {
                mStickerLayout.redo();
            }
            initWindow();

        }
    }

    /**
     * Mirrors redo: it undoes only when the active history allows it, then refreshes the icons.
     */
    private void undo() {

        if (tuyaView.isEditing()) {
            if (tuyaView.canUndo()) {
                tuyaView.undo();
            }
            initWindow();
        } else {
            if (mStickerLayout.canUndo()) {
                mStickerLayout.undo();
            }
            initWindow();
        }

    }

    /**
     * Ignored during painting; otherwise removes the focused sticker and restores the normal
     * toolbar.
     */
    private void deleteSelected() {
        if (tuyaView.isEditing())
            return;
        mStickerLayout.removeFocused();
        setToolbarMode(false);
        initWindow();
    }


    /**
     * Does nothing unless the canvas has more than three children. The progress dialog stays up
     * until the export callback, which clears the canvas cache and opens PublishActivity with the
     * exported path and the layer description.
     */
    private void publish() {
        if (mStickerLayout.getChildCount() <= 3)
            return;
        ProgressDialogUtils.Show(this, "正在合成，请稍后");
        mStickerLayout.exportImage(new GifEncoder.OnFinishListener() {
            @Override
            public void onFinished(String path) {
                ProgressDialogUtils.Cancel();
                mStickerLayout.clearCache();

                PublishActivity.startFromCamera(DiyMainActivity.this, null, path, mStickerLayout.getLayerMessage(), true);

            }
        });
    }


    /**
     * Closes an open panel in mLayoutContainer first; the activity finishes only when no panel is
     * shown.
     */
    private void goBack() {
        if (mLayoutContainer.getChildCount() > 0) {
            mLayoutContainer.removeAllViews();
        } else {
            PageSwitchUtil.finish(this);
        }

    }

    /**
     * Converts a video to a GIF sticker with ffmpeg: -y overwrites the output, -r 10 sets 10
     * frames per second, -s 300x300 sets the frame size and -f gif sets the format. The joined cmd
     * string is only logged; the argument array is what gets executed.
     */
    private void convertVideoToGif(final String path) {

        outputGifFile = MagicParams.getFaceOutputFile(2);
        String inputArg = " " + path;
        String outputArg = " " + outputGifFile.getAbsolutePath();
        String cmd = "-y -i" + inputArg + " -r 10 -s 300x300 -f gif" + outputArg;
        com.orhanobut.logger.Logger.e("命令是：" + cmd);

        // arguments kept whole so that paths containing spaces stay intact
        String[] cmdString = {"-y", "-i", path, "-r", "10", "-s", "300x300", "-f", "gif",
                outputGifFile.getAbsolutePath()};


        if (ffmpeg == null) ffmpeg = FFmpeg.getInstance(this);

        try {
            // Runs asynchronously. onStart shows a dialog and onFinish closes it; onSuccess adds a
            // GIF sticker from the source path and the new file. If a command is already running,
            // the exception path shows a toast and no conversion is started.
            ffmpeg.execute(cmdString, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    ToastUtil.show("readCountConvert ts is failure");

                }

                @Override
                public void onSuccess(String s) {

                    mStickerLayout.addGif(path, outputGifFile.getAbsolutePath());
                    initWindow();
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {
                    ProgressDialogUtils.Show(DiyMainActivity.this, "初始化");

                }

                @Override
                public void onFinish() {
                    ProgressDialogUtils.Cancel();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            ToastUtil.show("readCountConvert ts is failure");
        }

    }

    /**
     * Applies a style chosen in a text tool to the sticker layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.StyleHolder event) {
        TextStyleEntity style = event.getStyle();
        mStickerLayout.setTextStyle(style);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.MaterialSelection event) {
        imageFragment.showMaterials(event);
    }

    /**
     * Dispatches tool actions by index: -23 confirms painting, -1 closes the panel and clears
     * textEditing, 0 edits the focused text or opens a new text panel, 19 duplicates the sticker,
     * 20 and 21 move the layer down and up, 23 enters paint mode, 24 clears the painting and 38
     * applies a mosaic. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IndexHolder event) {
        int index = event.getIndex();
        switch (index) {
            case -23:
                //确定涂鸦
                confirmEdit();
                break;
            case -1:
                textEditing = false;
                mLayoutContainer.removeAllViews();
                break;
            case 0:
                if (!applyTextStyle(mStickerLayout.getFocusView()))
                    showTextPanel();
                break;
            case 19:
                duplicateSticker();
                break;
            case 20:
                moveLayerDown();
                break;
            case 21:
                moveLayerUp();
                break;
            case 23://涂鸦输入
                enterPaintMode();
                break;
            case 24:
                clearPaint();
                break;
            case 38:
                //使用马赛克
                applyMosaic();
                break;
        }
    }



    /**
     * Reorders only the current view and refreshes the fragments; initWindow is not called.
     */
    private void moveLayerUp() {
        mStickerLayout.moveLayerUp(mStickerLayout.getView(), true);
        refreshFragments();
    }

    private void moveLayerDown() {
        mStickerLayout.moveLayerDown(mStickerLayout.getView(), true);
        refreshFragments();
    }

    /**
     * Does nothing when no sticker is current; otherwise adds a duplicate to the canvas and
     * refreshes.
     */
    private void duplicateSticker() {
        ScaleView stickerView = mStickerLayout.getView();
        if (stickerView != null) {
            ScaleView copy = stickerView.duplicate();
            mStickerLayout.addView(copy);
            initWindow();
        }
    }

    /**
     * Commits the painting as an editable image layer centred on the drawn area. The bounds are
     * read as {x1, x2, y1, y2}; for example, {100, 300, 50, 250} gives the centre (200, 150). With
     * no cache file no layer is added. On IOException the painting is neither cleared nor left
     * paint mode, but the toolbar has already been switched back.
     */
    public void confirmEdit() {
        paintFragment.hidePanels();
        setToolbarMode(false);
        try {
            String cacheFilePath = tuyaView.getCacheFilePath();
            if (cacheFilePath != null) {
                float[] bounds = tuyaView.getDrawingBounds();
                float centerx = (bounds[0] + bounds[1]) / 2;
                float centery = (bounds[2] + bounds[3]) / 2;
                addImageLayerAt(true, cacheFilePath, centerx, centery);
            }

            tuyaView.clearLayer();
            tuyaView.setEditing(false);

        } catch (IOException e) {
            e.printStackTrace();
        }
        initWindow();

    }

    /**
     * Discards the strokes without adding a layer, then leaves paint mode.
     */
    private void cancelEdit() {
        tuyaView.clearLayer();
        tuyaView.setEditing(false);

        setToolbarMode(false);
        initWindow();

    }

    /**
     * tuyaView calls back through this listener so the undo/redo icons refresh; then paint mode is
     * switched on for the overlay, the toolbar and the sticker layout.
     */
    public void enterPaintMode() {
        tuyaView.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWindow();
            }
        });
        tuyaView.setEditing(true);

        setToolbarMode(true);
        mStickerLayout.enableEditing();
        initWindow();

    }

    /**
     * Clears the painting only; the undo/redo icons are not refreshed here.
     */
    private void clearPaint() {
        tuyaView.clearAll();
    }

    /**
     * True while the editor is open for an existing sticker, so code 5 updates that sticker
     * instead of adding a new one; reset by -1, by 5 and by showTextPanel.
     */
    private boolean textEditing = false;

    /**
     * Builds the mosaic from the canvas's current cache bitmap, so later canvas changes do not
     * appear in it.
     */
    private void applyMosaic() {
        final Bitmap mosaic = MosaicHelper.createMosaic(mStickerLayout.getCacheBitmap());
        tuyaView.setMosaic(mosaic);
    }



    /**
     * Opens an empty text panel for a new sticker, replacing any panel already shown.
     */
    private void showTextPanel() {
        mLayoutContainer.removeAllViews();
        if (textPresenter == null) {
            textPresenter = new TextPresenter(this);
        }
        textEditing = false;
        mLayoutContainer.addView(textPresenter);
    }

    /**
     * Opens the text panel filled with existing text and marks the next code 5 as an update.
     */
    private void showTextEditor(String text) {
        mLayoutContainer.removeAllViews();
        if (textPresenter == null) {
            textPresenter = new TextPresenter(this);
        }


        textPresenter.setText(text);
        textEditing = true;
        mLayoutContainer.addView(textPresenter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CodeMessage event) {

        String param = event.getText();
        com.orhanobut.logger.Logger.d("传递过来的类型是" + event.getCode() + "  参数是：" + param);
        // param carries the payload for each code. Numeric codes parse it with parseFloat or
        // parseInt, and a non-numeric value throws out of this handler. Codes 6 and 7 both set the
        // text colour, and codes 14 and 16 both set the stroke colour.
        switch (event.getCode()) {
            case -27:
                addMedia(param, false);
                break;
            case -26:
                // Reads backInfoModel.assetPath and falls back to imgURLPath when it is empty. For
                // example, {"backInfoModel":{"assetPath":"","imgURLPath":"a.gif"}} gives a.gif. A
                // missing key leaves imgurl null, and addMedia then ignores it.
                String imgurl = null;
                try {
                    JSONObject json = new JSONObject(param);
                    JSONObject publishBackInfoModel = json.getJSONObject("backInfoModel");
                    imgurl = publishBackInfoModel.getString("assetPath");
                    if (TextUtils.isEmpty(imgurl)) {
                        imgurl = publishBackInfoModel.getString("imgURLPath");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                addMedia(imgurl, true);
                break;
            case -18:
                addImageLayer(true, param);
                initWindow();
                break;
            case 5:
                // Finishes text entry: the focused sticker is updated when editing, otherwise a
                // new text sticker is added; the panel closes in both cases.
                if (textEditing) {
                    mStickerLayout.updateText(param);
                    textEditing = false;
                } else {
                    TextStyleView stickerTextView = new TextStyleView(DiyMainActivity.this);
                    stickerTextView.setText(param);
                    addStickerView(stickerTextView);
                }



                mLayoutContainer.removeAllViews();


                break;
            case 6:
                //设置字体颜色
                if (!TextUtils.isEmpty(param)) {
                    mStickerLayout.setTextColor(param);
                }
                break;
            case 7:
                //设置字体颜色
                if (!TextUtils.isEmpty(param)) {
                    mStickerLayout.setTextColor(param);
                }
                break;
            case 8:
                //粗细
                float width = Float.parseFloat(param);
                mStickerLayout.setTextWidth(width);
                break;
            case 9:
                //选择透明度
                mStickerLayout.setTextColorAlpha(Integer.parseInt(param));
                break;
            case 12:
                //粗细
                float lineWidth = Float.parseFloat(param);
                mStickerLayout.setStrokeSize(lineWidth);
                break;
            case 13:
                //选择透明度
                mStickerLayout.setStrokeColorAlpha(Integer.parseInt(param));
                break;
            case 14:
                mStickerLayout.setStrokeColor(param);
                break;
            case 16:
                mStickerLayout.setStrokeColor(param);
                break;
            case 25:
                //涂鸦笔大小
                float length = Float.parseFloat(param);
                tuyaView.setPaintSize(length);
                break;
            case 26:
                addMedia(param, true);
                break;
            case 33:
                // Color.parseColor takes forms like "#FF0000" or "#80FF0000" and throws on
                // anything it cannot parse.
                int color = Color.parseColor(param);
                setPaintColor(color, false);
                break;
            case 34:
                // Here the colour arrives as a decimal int; for example, "-16777216" is
                // 0xFF000000, opaque black.
                int colorValue = Integer.parseInt(param);
                setPaintColor(colorValue, false);
                break;
            case 35:
                // param is a drawable resource id written in decimal; the decoded bitmap becomes
                // the brush.
                int resId = Integer.parseInt(param);
                Bitmap brushBitmap = BitmapFactory.decodeResource(getResources(), resId);
                setPaintBitmap(brushBitmap);
                break;
            case 36:
                int highlightColor = Color.parseColor(param);
                // Same as code 33, but passes true as the second argument to setPaintColor.
                setPaintColor(highlightColor, true);
                break;
            case 37:
                Integer.parseInt(param);
                break;
            case 40:
                // Links the overlay editor to opview; picked colours are routed by tag to the
                // paint fragment or the text fragment, and other tags are dropped.
                tuyaView.bindEditor(param, opview, new TuyaView.ColorCallback() {
                    @Override
                    public void onColorChanged(String tag, int color) {
                        if (tag.equals(paintFragment.paintTag))
                            paintFragment.onColorPicked(color);
                        else if (tag.equals(textFragment.getTextTag()))
                            textFragment.setPickedColor(color);
                    }
                });
                break;
            case 41:
                // loadImage adds the sticker later, in its load callback, so this initWindow runs
                // before that sticker exists.
                loadImage(param);
                initWindow();
                break;
        }
    }

    /**
     * A null or empty param is ignored. A name ending in MP4 (any case), or one that FileUtils
     * reports as MP4, is converted to a GIF first; for example, "clip.mp4" goes to
     * convertVideoToGif. GIFs become GIF stickers and everything else becomes an image. For video,
     * history is saved and initWindow runs before the conversion finishes.
     */
    private void addMedia(String param, boolean fromHttp) {
        com.orhanobut.logger.Logger.d(param);
        if (!TextUtils.isEmpty(param)) {
            if (param.substring(param.lastIndexOf(".") + 1).toUpperCase().equals("MP4") || FileUtils.isMp4File(param)) {
                convertVideoToGif(param);
            } else {
                if (FileUtils.isGifFile(param)) {
                    mStickerLayout.addGif(null, param);
                } else {
                    mStickerLayout.addImage(param);
                }
            }
            if (fromHttp) {
                saveToHistory(param);
            }
            initWindow();

        }
    }

    /**
     * Keeps a comma-joined list with the newest entry first. With 30 or more entries the last one
     * is removed before prepending, so 30 entries become 29 and then 30 again. The same path can
     * appear more than once.
     */
    private void saveToHistory(String param) {
        String historyVideoPhoto = CommonPrefUtils.getHistoryVideoPhoto();
        List<String> stringList = new ArrayList<>();
        if (TextUtils.isEmpty(historyVideoPhoto)) {
            stringList.add(param);
        } else {
            stringList = StringUtils.converStringToList(historyVideoPhoto, ",");
            if (stringList.size() >= 30) {
                stringList.remove(stringList.size() - 1);
            }
            stringList.add(0, param);
        }
        CommonPrefUtils.saveHistoryVideoPhoto(StringUtils.converListToString(stringList, ","));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TypefaceHolder event) {
        Typeface typeface = event.getTypeface();
        if (typeface != null)
            mStickerLayout.setTypeFace(typeface);


    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    /**
     * Unregistering here pairs with the registration in initData, so events stop reaching this
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back closes the emoji panel first, then any panel in mLayoutContainer, and only then
     * performs the default back action.
     */
    @Override
    public void onBackPressed() {
        if (textPresenter != null && textPresenter.isEmojiShown()) {
            textPresenter.hideEmojiPanel();
            return;
        }
        if (mLayoutContainer.getChildCount() > 0) {
            mLayoutContainer.removeAllViews();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Emoji input is dropped until a text panel has created textPresenter.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (textPresenter != null) textPresenter.insertEmoji(emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        if (textPresenter != null) textPresenter.deleteCharacter(view);
    }

    /**
     * Paint mode hides back, next and share and shows confirm and close; false restores the normal
     * set.
     */
    private void setToolbarMode(boolean paint) {
        iv_back.setVisibility(paint ? View.GONE : View.VISIBLE);
        iv_next.setVisibility(paint ? View.GONE : View.VISIBLE);
        iv_share.setVisibility(paint ? View.GONE : View.VISIBLE);

        iv_confirm.setVisibility(paint ? View.VISIBLE : View.GONE);
        iv_close.setVisibility(paint ? View.VISIBLE : View.GONE);
    }

    /**
     * Always returns true; the second argument is passed through to tuyaView unchanged.
     */
    public boolean setPaintColor(int color, boolean isTranslate) {
        tuyaView.setPaintColor(color, isTranslate);
        return true;
    }

    public boolean setPaintBitmap(Bitmap bitmap) {
        tuyaView.setPaintBitmap(bitmap);
        return true;
    }



    private void showGif(String path) {
        GifMovieView gifview = new GifMovieView(this, false);
        gifview.setMovieResource(path);
        addStickerView(gifview);
    }

    /**
     * A negative coordinate on either axis leaves the default position; addImageLayer relies on
     * this by passing -1, -1. A centre at 0 is still applied.
     */
    private void addImageLayerAt(boolean editable, String path, float centerx, float centery) {
        LayerImageView layerImageView = new LayerImageView(this);
        layerImageView.setImageFile(path);
        layerImageView.editable = editable;
        if (centerx >= 0 && centery >= 0)
            layerImageView.setCenter(centerx, centery);
        addStickerView(layerImageView);
    }

    public void addImageLayer(boolean editable, String path) {
        addImageLayerAt(editable, path, -1, -1);
    }

    /**
     * Fresco saves the URL to a local file; whether it becomes a GIF or an image sticker is
     * decided from the URL, not the saved path. Non-empty paths are added to the image fragment's
     * history.
     */
    public void loadImage(final String url) {
        FrescoLoad.loadUrl2LocalFile(url, new FrescoLoad.OnLoadListener() {
            @Override
            public void onImageLoaded(String path) {
                if (FileUtils.isGifNetUrl(url)) {
                    showGif(path);
                } else {
                    addImageLayer(false, path);

                }
                if (imageFragment != null && !TextUtils.isEmpty(path)) {
                    imageFragment.addSourceHistory(path);
                }


            }
        });
    }

    /**
     * Each sticker content is wrapped in a ScaleView at wrap-content size before being added to
     * the canvas, and then the toolbar state is refreshed.
     */
    private void addStickerView(View v) {
        ScaleView stickView = new ScaleView(DiyMainActivity.this);
        stickView.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStickerLayout.addView(stickView);
        initWindow();

    }

}
