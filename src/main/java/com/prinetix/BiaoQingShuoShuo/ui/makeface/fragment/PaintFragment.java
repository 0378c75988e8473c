/*
 * Drives a paint settings panel. Taps on preset color rows, recent-color swatches, a style list, a
 * color picker and two seek bars become EventPoster messages, each an integer code with an
 * optional string, while the panel's views are kept in step. Selection is tracked two ways that
 * exclude each other: the eight ivGou check marks for color rows, and styleAdapter.selected for
 * styles; updateGouChecks and selectStyle each clear the other. Picker selections feed a
 * recent-color list of at most six, drawn on the corner views. lazyLoad registers the fragment on
 * EventBus and scans a fixed folder under the public Pictures directory for history files, which
 * the history button shows through a presenter placed in mLayoutContainer.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TuyaHistoryPresenter;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.PaintStyleAdapter;
import com.prinetix.BiaoQingShuoShuo.widget.ColorPickerView;
import com.prinetix.BiaoQingShuoShuo.widget.GradientProgressBar;
import com.prinetix.BiaoQingShuoShuo.widget.ProgressCornerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the corner swatches and iv_xise, while the layout rows use
 * the annotated onEventClick; both paths end by posting messages.
 */
public class PaintFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.pc_color1)
    ProgressCornerView mColorOne;
    @Bind(R.id.pc_color2)
    ProgressCornerView mColorTwo;
    @Bind(R.id.pc_color3)
    ProgressCornerView mColorThree;
    @Bind(R.id.pc_color4)
    ProgressCornerView mColorFour;
    @Bind(R.id.pc_color5)
    ProgressCornerView mColorFive;
    @Bind(R.id.pc_color6)
    ProgressCornerView mColorSix;
    @Bind(R.id.iv_xise)
    ImageView iv_xise;
    @Bind(R.id.rl_color1)
    RelativeLayout rlColor1;
    @Bind(R.id.rl_color2)
    RelativeLayout rlColor2;
    @Bind(R.id.rl_color3)
    RelativeLayout rlColor3;
    @Bind(R.id.rl_color4)
    RelativeLayout rlColor4;
    @Bind(R.id.rl_color5)
    RelativeLayout rlColor5;
    @Bind(R.id.rl_color6)
    RelativeLayout rlColor6;
    @Bind(R.id.progress_bar)
    GradientProgressBar mGradientBar;
    @Bind(R.id.control_layout)
    LinearLayout control_layout;

    @Bind(R.id.seekBar_alpha)
    SeekBar seekBar_alpha;

    @Bind(R.id.rl_color7)
    RelativeLayout rlColor7;

    @Bind(R.id.pickerView)
    ColorPickerView mColorPickerView;

    @Bind(R.id.rl_color8)
    RelativeLayout rl_color8;

    @Bind(R.id.iv_paint)
    TextView iv_paint;
    @Bind(R.id.sb_paint_size)
    SeekBar sbPaintSize;
    @Bind(R.id.iv_gou1)
    ImageView ivGou1;
    @Bind(R.id.iv_gou2)
    ImageView ivGou2;
    @Bind(R.id.iv_gou3)
    ImageView ivGou3;
    @Bind(R.id.iv_gou4)
    ImageView ivGou4;
    @Bind(R.id.iv_gou5)
    ImageView ivGou5;
    @Bind(R.id.iv_gou6)
    ImageView ivGou6;
    @Bind(R.id.iv_gou7)
    ImageView ivGou7;
    @Bind(R.id.iv_gou8)
    ImageView ivGou8;
    @Bind(R.id.iv_size)
    ImageView ivSize;
    @Bind(R.id.rl_paint_style)
    RelativeLayout rlPaintStyle;
    @Bind(R.id.rl_paint_setting)
    RelativeLayout rl_paint_setting;
    @Bind(R.id.rv_paint_style)
    RecyclerView rvPaintStyle;
    @Bind(R.id.rl_color_choose)
    RelativeLayout rlColorChoose;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.layout_container)
    FrameLayout mLayoutContainer;
    @Bind(R.id.tv_history)
    TextView tv_history;

    // 用于存储所有的颜色视图的列表
    List<ProgressCornerView> colorViews = new ArrayList<>();
    // 近期使用过的颜色列表
    List<Integer> recentColors;
    // 当前被选中的颜色值
    int currentColor;
    /**
     * Adapter for the style strip. Its public selected index is read and written directly here,
     * with -1 meaning that no style is active.
     */
    private PaintStyleAdapter styleAdapter;
    /**
     * Resource ids of three brush icons. Style positions 0 to 2 map to these; higher positions are
     * handled separately in selectStyle.
     */
    private List<Integer> styleIcons;
    /**
     * Created on the first history tap and reused after that.
     */
    private TuyaHistoryPresenter historyPresenter;
    /**
     * Absolute paths of the files in the history folder; stays null until a scan finds the folder.
     */
    private List<String> historyPaths;
    /**
     * Hex digits without '#'. It starts equal to the first preset row's value and is sent again
     * when the tv_tuya tab opens with no style selected.
     */
    private String currentHex = "000000";
    /**
     * Posted with code 40 while the iv_xise toggle is on; null is posted when the toggle turns
     * off.
     */
    public String paintTag = "paint";

    /**
     * Toggle state for iv_xise. A picker selection or a history rescan forces it back off and
     * posts code 40 with null.
     */
    boolean xiseSelected = false;


    /**
     * One handler for every layout row the view binder wires; it branches on the view id, so a new
     * id needs both an entry in this annotation list and a case below.
     */
    @OnClick({R.id.ll_back,R.id.tv_history,R.id.tv_tuya, R.id.iv_paint, R.id.rl_color1, R.id.rl_color2,
            R.id.rl_color3, R.id.rl_color4, R.id.rl_color5, R.id.rl_color6, R.id.rl_color7, R.id.rl_color8})
    public void onEventClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tuya:
                control_layout.setVisibility(View.GONE);
                rl_paint_setting.setVisibility(View.VISIBLE);
                // Reopening the tab restores the earlier choice. A selected style is selected
                // again; otherwise index 23 is posted and the stored hex color is resent along
                // with the current brush size.
                if(styleAdapter.selected >=0){
                    selectStyle(styleAdapter.selected);
                }else {
                    EventPoster.postIndexHolder(23);
                    applyHexColor(currentHex);
                }
                break;
            case R.id.iv_paint:
                EventPoster.postIndexHolder(-23);
                break;
            // Preset rows 1 to 6 each show their own check mark, store a fixed hex string in
            // currentHex and post it. Through updateGouChecks, this also clears any style
            // selection.
            case R.id.rl_color1:
                updateGouChecks(0);
                currentHex = "000000";
                applyHexColor(currentHex);
                break;
            case R.id.rl_color2:
                updateGouChecks(1);
                currentHex = "ffffff";
                applyHexColor(currentHex);
                break;
            case R.id.rl_color3:
                updateGouChecks(2);
                currentHex = "f72617";
                applyHexColor(currentHex);
                break;
            case R.id.rl_color4:
                updateGouChecks(3);
                currentHex = "ffe42e";
                applyHexColor(currentHex);
                break;
            // Here currentHex is set before updateGouChecks, unlike the other rows; the result is
            // the same because updateGouChecks does not read it.
            case R.id.rl_color5:
                currentHex = "52d951";
                updateGouChecks(4);
                applyHexColor(currentHex);
                break;
            case R.id.rl_color6:
                updateGouChecks(5);
                currentHex = "20a0ff";
                applyHexColor(currentHex);
                break;
            // Row 7 shows its mark and opens the custom color chooser but leaves currentHex alone;
            // the color then comes from the picker.
            case R.id.rl_color7:
                updateGouChecks(6);
                rlColorChoose.setVisibility(View.VISIBLE);
                break;

            // ll_back only closes the chooser; check marks and colors stay as they are.
            case R.id.ll_back:
                rlColorChoose.setVisibility(View.GONE);
                break;
            // updateGouChecks already posted index 23, so receivers see 23 and then 24.
            case R.id.rl_color8:
                updateGouChecks(7);
                EventPoster.postIndexHolder(24);
                break;
            // The folder is rescanned on each tap, so newly saved files appear. The container is
            // filled only when the list is non-empty, and its old children are removed first, so
            // only one presenter view is attached.
            case R.id.tv_history:
                tryLazyLoad();
                if (historyPaths.size() != 0) {
                    mLayoutContainer.setVisibility(View.VISIBLE);
                    if (historyPresenter == null) {
                        historyPresenter = new TuyaHistoryPresenter(getContext());
                    }
                    historyPresenter.setHisData(historyPaths);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(historyPresenter);
                }
                break;
        }
    }


    /**
     * Registers on EventBus here, paired with unregister in onDestroyView. The scan keeps the
     * listing order, while tryLazyLoad reverses it.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/\u8868\u60c5\u8bf4\u8bf4"),
                "TuyaLayer");
        // The button becomes clickable with icon lishi1 only when the folder exists and holds at
        // least one entry; a missing folder, an empty folder or a null listing leaves it
        // unclickable with lishi2.
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory;
            // replacing null with an empty array makes the loop below run zero times.
            if (files == null) files = new File[0];
            historyPaths = new ArrayList<>();
            historyPaths.clear();
            for (File layerFile : files) {
                historyPaths.add(layerFile.getAbsolutePath());
            }
            if (historyPaths.size() != 0) {
                tv_history.setClickable(true);
                Drawable drawable = getResources().getDrawable(R.mipmap.lishi1);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // minimum width and height before it is placed above the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_history.setCompoundDrawables(null, drawable, null, null);
            } else {
                tv_history.setClickable(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.lishi2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_history.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            tv_history.setClickable(false);
            Drawable drawable = getResources().getDrawable(R.mipmap.lishi2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_history.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes view visibility; index 39 collapses the panels,
     * and other indices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IndexHolder indexHolder) {
        switch (indexHolder.getIndex()) {
            case 39:
                hidePanels();
                break;
        }
    }

    /**
     * setupViews dereferences the bound fields, so it runs after super.initView.
     */
    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paint;
    }

    /**
     * collectColorViews runs before the picker listener can add recent colors, since
     * addRecentColor indexes colorViews. hidePanels runs last to put the panel into its default
     * state.
     */
    private void setupViews() {
        Context context = getContext();
        collectColorViews();
        setupClickListeners();
        initStyleList(context);
        setupSizeSeekBar();
        setupColorPicker();
        seekBar_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverts the bar: progress 0 posts "255" and progress 55 posts "200", so dragging
                // right lowers the value sent.
                EventPoster.postCodeMessage(37, String.valueOf(255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hidePanels();
    }

    /**
     * Each field is null-checked because this method is public and may run when the views are not
     * bound.
     */
    public void hidePanels() {
        if (control_layout != null) {
            control_layout.setVisibility(View.VISIBLE);
        }
        if (rl_paint_setting != null) {
            rl_paint_setting.setVisibility(View.GONE);
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.setVisibility(View.GONE);
            mLayoutContainer.removeAllViews();
        }
        if (rlColorChoose != null) {
            rlColorChoose.setVisibility(View.GONE);
        }
    }

    /**
     * While the user drags, onColorChanged recolors the gradient bar and posts code 34; only
     * onColorSelected records the color in the recent list.
     */
    private void setupColorPicker() {
        mColorPickerView.setOnColorChangedListener(new ColorPickerView.ColorPickerListener() {
            @Override
            public void onColorChanged(int color) {
                mGradientBar.setSectionColors(color);
                EventPoster.postCodeMessage(34, String.valueOf(color));
            }

            @Override
            public void onColorSelected(int color) {
                addRecentColor(color);
            }
        });

    }

    /**
     * The order defines the slots: recentColors index i is drawn on colorViews index i, so this
     * list must stay six long to match the cap in addRecentColor.
     */
    private void collectColorViews() {
        colorViews.add(mColorOne);
        colorViews.add(mColorTwo);
        colorViews.add(mColorThree);
        colorViews.add(mColorFour);
        colorViews.add(mColorFive);
        colorViews.add(mColorSix);

    }

    private void initStyleList(Context context) {
        styleIcons = new ArrayList<>();
        styleIcons.add(R.mipmap.paint_dot);
        styleIcons.add(R.mipmap.paint_xiexian);
        styleIcons.add(R.mipmap.paint_fengye);
        styleAdapter = new PaintStyleAdapter(context);
        // A horizontal staggered grid with one span lays the styles out in a single row that
        // scrolls sideways.
        rvPaintStyle.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rvPaintStyle.setAdapter(styleAdapter);
        setupStyleListener();
    }

    private void setupStyleListener() {
        styleAdapter.setOnItemClickListener(new PaintStyleAdapter.PaintStyleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectStyle(position);
            }
        });
    }

    /**
     * Position 6 posts index 38 and any other position posts 23. updateGouChecks(-1) hides all
     * check marks without touching the adapter, and then the adapter records the new position.
     */
    private void selectStyle(int position) {
        if (position == 6) {
            EventPoster.postIndexHolder(38);
        } else {
            EventPoster.postIndexHolder(23);
        }
        updateGouChecks(-1);
        styleAdapter.selected = position;
        styleAdapter.notifyDataSetChanged();
        // Positions 0 to 2 send the icon's resource id as a string with code 35; position 1, for
        // example, sends the id of paint_xiexian.
        if (position <= styleIcons.size() - 1) {
            EventPoster.postCodeMessage(35, String.valueOf(styleIcons.get(position)));
        } else {
            // Positions 3, 4 and 5 send a fixed color with code 36. Position 6 sends nothing
            // beyond index 38, and a higher position sends an empty string.
            if (position != 6) {
                String color = "";
                if (position == 3) {
                    color = "#36e4da";
                } else if (position == 4) {
                    color = "#ffd325";
                } else if (position == 5) {
                    color = "#ff36c4";
                }
                EventPoster.postCodeMessage(36, color);
            }
        }
    }


    private void setupSizeSeekBar() {
        sbPaintSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview scale is piecewise linear and equals 1 at progress 50: progress 0
                // gives about 0.421, 49 about 0.988, and 100 about 1.579.
                float scale = 1f;
                if (progress < 50) {
                    scale = 0.42105263f + 0.011578947f * progress;
                } else if (progress == 50) {
                    scale = 1f;
                } else {
                    scale = 1f + 0.011578948f * (progress - 50);
                }
                ivSize.setScaleX(scale);
                ivSize.setScaleY(scale);
                // The brush size maps progress 0..100 onto 3..18: progress 0 posts "3.0", 50 posts
                // "10.5" and 100 posts "18.0".
                EventPoster.postCodeMessage(25, String.valueOf((float) (progress / 100.0 * 15 + 3)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * position -1 only hides every mark. -2 hides every mark and clears the style selection. 0 to
     * 7 clear the style, post index 23 and show only that row's mark. A value of 8 or more posts
     * 23 and hides every mark.
     */
    public void updateGouChecks(int position) {
        // The list is rebuilt on every call, so index i maps to ivGou(i+1).
        List<ImageView> gous = new ArrayList<>();

        gous.add(ivGou1);
        gous.add(ivGou2);
        gous.add(ivGou3);
        gous.add(ivGou4);
        gous.add(ivGou5);
        gous.add(ivGou6);
        gous.add(ivGou7);
        gous.add(ivGou8);
        if (position == -1) {
            for (int i = 0; i < gous.size(); i++) {
                gous.get(i).setVisibility(View.GONE);
            }
        } else {
            if (styleAdapter != null) {
                styleAdapter.selected = -1;
                styleAdapter.notifyDataSetChanged();
            }
            if (position == -2) {
                for (int j = 0; j < gous.size(); j++) {
                    gous.get(j).setVisibility(View.GONE);
                }
            } else {
                EventPoster.postIndexHolder(23);
                for (int i = 0; i < gous.size(); i++) {
                    if (position == i) {
                        gous.get(i).setVisibility(View.VISIBLE);
                    } else {
                        gous.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Posts the color with code 33 as '#' plus hex, then resends the brush size from the current
     * progress with the same 3..18 mapping as the size listener, so receivers get both values
     * after a color change.
     */
    public void applyHexColor(String hex) {
        EventPoster.postCodeMessage(33, "#" + hex);
        int progress = sbPaintSize.getProgress();
        float scale = 1f;
        if (progress < 50) {
            scale = 0.42105263f + 0.011578947f * progress;
        } else if (progress == 50) {
            scale = 1f;
        } else {
            scale = 1f + 0.011578948f * (progress - 50);
        }
        EventPoster.postCodeMessage(25, String.valueOf((float) (3 + progress / 100.0 * 15)));
    }

    /**
     * The fragment handles these clicks itself in onClick, apart from the annotated rows.
     */
    private void setupClickListeners() {
        mColorOne.setOnClickListener(this);
        mColorTwo.setOnClickListener(this);
        mColorThree.setOnClickListener(this);
        mColorFour.setOnClickListener(this);
        mColorFive.setOnClickListener(this);
        mColorSix.setOnClickListener(this);
        iv_xise.setOnClickListener(this);
    }

    /**
     * A picked color turns iv_xise off, resetting its icon and posting code 40 with null.
     */
    private void addRecentColor(int color) {
        com.orhanobut.logger.Logger.d("选中色值：" + color);
        if (xiseSelected) {
            xiseSelected = false;
            iv_xise.setImageResource(R.mipmap.xise2);
            EventPoster.postCodeMessage(40, null);
        }
        if (recentColors == null) {
            recentColors = new ArrayList<>();
        }
        // Below six entries, new colors are appended at the end. At six, the last entry is dropped
        // and the new color is put in front, so the size never exceeds six; with six stored,
        // picking c gives [c, e0..e4].
        if (recentColors.size() >= 6) {
            recentColors.remove(recentColors.size() - 1);
            recentColors.add(0, color);
        } else {
            recentColors.add(color);
        }
        // Redraws every stored swatch; i stays at 5 or below because of the cap, which matches the
        // six colorViews.
        for (int i = 0; i < recentColors.size(); i++) {
            colorViews.get(i).setFillAndBorder(recentColors.get(i), false);
        }
    }


    /**
     * Each branch, and any unmatched id, ends by posting code 34 with currentColor. That includes
     * iv_xise, which resends the last swatch color; currentColor stays 0 until a swatch is tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pc_color1:
                currentColor = mColorOne.getColor();

                break;
            case R.id.pc_color2:
                currentColor = mColorTwo.getColor();
                break;
            case R.id.pc_color3:
                currentColor = mColorThree.getColor();
                break;
            case R.id.pc_color4:
                currentColor = mColorFour.getColor();
                break;
            case R.id.pc_color5:
                currentColor = mColorFive.getColor();
                break;
            case R.id.pc_color6:
                currentColor = mColorSix.getColor();
                break;
            case R.id.iv_xise:
                xiseSelected = !xiseSelected;
                iv_xise.setImageResource(xiseSelected ? R.mipmap.xise : R.mipmap.xise2);
                EventPoster.postCodeMessage(40, xiseSelected ? paintTag : null);
                break;
        }
        EventPoster.postCodeMessage(34, String.valueOf(currentColor));
    }

    /**
     * Runs the same scan as lazyLoad but without EventBus registration, inserting each path at the
     * front and so reversing the listing order. It also switches iv_xise off first.
     */
    public void tryLazyLoad() {
        if (xiseSelected) {
            xiseSelected = false;
            iv_xise.setImageResource(R.mipmap.xise2);
            EventPoster.postCodeMessage(40, null);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/\u8868\u60c5\u8bf4\u8bf4"),
                "TuyaLayer");
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) files = new File[0];
            historyPaths = new ArrayList<>();
            historyPaths.clear();
            for (File layerFile : files) {
                historyPaths.add(0, layerFile.getAbsolutePath());
            }
            if (historyPaths.size() != 0) {
                tv_history.setClickable(true);
                Drawable drawable = getResources().getDrawable(R.mipmap.lishi1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_history.setCompoundDrawables(null, drawable, null, null);
            } else {
                tv_history.setClickable(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.lishi2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_history.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            tv_history.setClickable(false);
            Drawable drawable = getResources().getDrawable(R.mipmap.lishi2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_history.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Counterpart of the picker listener for code that calls it directly: it recolors the bar,
     * posts code 34 and records the color, doing the work of both callbacks in one call.
     */
    public void onColorPicked(int color) {
        mGradientBar.setSectionColors(color);
        EventPoster.postCodeMessage(34, String.valueOf(color));
        addRecentColor(color);
    }
}
