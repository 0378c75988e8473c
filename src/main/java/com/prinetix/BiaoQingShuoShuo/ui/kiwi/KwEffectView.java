/*
 * A frame-layout effects panel with three tab images (filter, beauty, face shaping), all routed
 * through selectTab. selectTab hides the other panels, tells the event listener which tab number
 * was chosen, and swaps each tab icon between its selected and plain image. The filter list is
 * built lazily: the first filter selection loads filter configs on a background thread, then posts
 * back to the UI thread to build the adapter, which forwards filter picks to the listener.
 * setOnEventListener must be called before any tab is chosen or a beauty switch fires, because
 * those paths call the listener directly.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.prinetix.BiaoQingShuoShuo.R;
import com.draviria.tracker.bean.KwFilter;
import com.draviria.ui.OnViewEventListener;
import com.draviria.ui.adapter.FilterAdapter;

import java.util.List;

/**
 * 描述: 特效
 */
public class KwEffectView extends FrameLayout {
    private KwFaceBeautyView faceBeautyView;
    private KwFaceBeauty2View faceBeauty2View;
    private kwStickerView stickerView;
    private KwEyeAndThinView eyeAndThinView;
    private ImageView filterButton;
    private ImageView beautyButton;
    private ImageView beautyFaceButton;

    private FilterAdapter filterAdapter;
    private RecyclerView filterListView;
    private RadioGroup radioGroup;
    /**
     * Routes a radio group's checked change to selectTab with the checked button's id, so the same
     * ids as the tab images select tabs.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int radioId) {
            selectTab(group.getCheckedRadioButtonId());
        }
    };

    /**
     * Receives tab numbers, filter switches and beauty switches; every use calls it directly, so
     * it must be set before user interaction.
     */
    private OnViewEventListener eventListener;
    /**
     * Kept so the FilterAdapter can be built later inside the runnable posted to the UI thread.
     */
    private Context context;

    /**
     * Each constructor inflates and wires the children through initViews.
     */
    public KwEffectView(Context context) {
        super(context);
        initViews(context, 0);
    }

    public KwEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, 0);
    }

    public KwEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, defStyleAttr);
    }

    /**
     * Shared by all three tab images; each image's view id doubles as the tab id that selectTab
     * compares against.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v.getId());
        }
    };

    /**
     * The three branches are separate ifs on distinct ids, so an id matching none of them changes
     * nothing. Tab numbers sent to the listener are 1 for filter, 2 for beauty and 3 for face
     * shaping.
     */
    public void selectTab(int radioId) {
        if (radioId == R.id.btn_bar_filter) {
            eyeAndThinView.setVisibility(View.GONE);
            faceBeautyView.setVisibility(GONE);
            eventListener.onFilterTypeSelNum(1);


            // A null adapter means no filter load has finished yet.
            if (filterAdapter == null) {

                // Loading runs off the UI thread; views are touched only inside the runnable
                // posted back through beautyButton, which runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<KwFilter> filters = FilterConfigLoader.loadFilters();
                        beautyButton.post(new Runnable() {
                            @Override
                            public void run() {
                                filterAdapter = new FilterAdapter(context, filters);
                                filterAdapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {

                                    @Override
                                    public void onFilterChanged(KwFilter kwFilter) {
                                        // Forwards the user's filter pick straight to the effect
                                        // listener.
                                        eventListener.onSwitchFilter(kwFilter);

                                    }
                                });
                                filterListView.setAdapter(filterAdapter);
                                // Shown only if no other tab was chosen meanwhile.
                                // updateVisibility always hides filterListView, so it must run
                                // before the list is made visible.
                                if (faceBeautyView.getVisibility() == GONE && eyeAndThinView.getVisibility() == GONE) {
                                    updateVisibility(false, false, false, false, false);
                                    filterListView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Later selections reuse the loaded adapter and just refresh it, without calling
                // updateVisibility.
                filterListView.setVisibility(View.VISIBLE);
                filterAdapter.notifyDataSetChanged();
            }
            // Across the three branches, the image ending in 1 marks the chosen tab and the ones
            // ending in 2 mark the others.
            filterButton.setImageResource(R.mipmap.lvjing1);
            beautyButton.setImageResource(R.mipmap.meiyan2);
            beautyFaceButton.setImageResource(R.mipmap.meixing2);
        }
        if (radioId == R.id.btn_bar_beauty) {
            filterListView.setVisibility(View.GONE);
            eyeAndThinView.setVisibility(GONE);
            eventListener.onFilterTypeSelNum(2);
            // The listener is handed to the child each time the tab is shown, so the child always
            // uses the current one.
            faceBeautyView.setOnEventListener(eventListener);
            faceBeautyView.setVisibility(View.VISIBLE);
            // Flags map by position: the fifth drives faceBeautyView, so this keeps the beauty
            // panel shown and hides the sticker, face-shaping, second beauty and filter views.
            updateVisibility(false, false, false, false, true);
            filterButton.setImageResource(R.mipmap.lvjing2);
            beautyButton.setImageResource(R.mipmap.meiyan1);
            beautyFaceButton.setImageResource(R.mipmap.meixing2);
        }
        if (radioId == R.id.btn_bar_beauty_face) {
            filterListView.setVisibility(View.GONE);
            eventListener.onFilterTypeSelNum(3);
            eyeAndThinView.setOnEventListener(eventListener);
            eyeAndThinView.setVisibility(View.VISIBLE);

            // The third flag drives eyeAndThinView, so the face-shaping panel stays shown; the
            // false fifth flag hides faceBeautyView, which this branch does not hide itself.
            updateVisibility(false, false, true, false, false);
            filterButton.setImageResource(R.mipmap.lvjing2);
            beautyButton.setImageResource(R.mipmap.meiyan2);
            beautyFaceButton.setImageResource(R.mipmap.meixing1);
        }
    }

    public void setOnEventListener(OnViewEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Inflates sticker_layout into this view, then finds children by id; the casts assume the
     * layout holds those view types under those ids.
     */
    private void initViews(Context context, int defStyle) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.sticker_layout, this);

        filterListView = (RecyclerView) findViewById(R.id.filter_listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Filters scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterListView.setLayoutManager(layoutManager);

        stickerView = (kwStickerView) findViewById(R.id.sticker_view);
        eyeAndThinView = (KwEyeAndThinView) findViewById(R.id.eye_thin_view);
        faceBeautyView = (KwFaceBeautyView) findViewById(R.id.face_beauty_view);
        faceBeauty2View = (KwFaceBeauty2View) findViewById(R.id.face_beauty2_view);

        filterButton = (ImageView) findViewById(R.id.btn_bar_filter);
        filterButton.setOnClickListener(clickListener);
        beautyFaceButton = (ImageView) findViewById(R.id.btn_bar_beauty_face);
        beautyFaceButton.setOnClickListener(clickListener);
        beautyButton = (ImageView) findViewById(R.id.btn_bar_beauty);
        beautyButton.setOnClickListener(clickListener);

        // When the first beauty panel turns on, the listener is told to turn the second beauty
        // mode off and faceBeauty2View clears its selection.
        faceBeautyView.setOnItemSelectListener(new KwFaceBeautyView.BeautySwitchListener() {
            @Override
            public void onSwitch(boolean on) {
                if (on) {
                    eventListener.onSwitchBeauty2(false);
                    faceBeauty2View.resetSelection();
                }
            }
        });

        faceBeautyView.setOnSwitchBeautyListener(new KwFaceBeauty2View.SwitchListener() {
            @Override
            public void onSwitch(boolean on) {
                if (on) {
                    onSwitch(false);
                    faceBeautyView.resetSelection();
                }
            }
        });

        // Mirror of the first hook: turning on the second beauty panel switches the first mode off
        // and clears faceBeautyView's selection.
        faceBeauty2View.setOnSwitchBeautyListener(new KwFaceBeauty2View.SwitchListener() {
            @Override
            public void onSwitch(boolean on) {
                if (on) {
                    eventListener.onSwitchBeauty(false);
                    faceBeautyView.resetSelection();
                }
            }
        });
    }


    /**
     * The sticker flag drives stickerView, beauty drives eyeAndThinView and beauty2 drives
     * faceBeautyView; faceBeauty2View and the filter list are hidden on every call.
     */
    private void updateVisibility(boolean sticker, boolean filter, boolean beauty, boolean eyethin, boolean beauty2) {
        stickerView.setVisibility(sticker ? VISIBLE : GONE);
        eyeAndThinView.setVisibility(beauty ? VISIBLE : GONE);
        faceBeautyView.setVisibility(beauty2 ? VISIBLE : GONE);
        faceBeauty2View.setVisibility(GONE);
        filterListView.setVisibility(GONE);
    }
}
