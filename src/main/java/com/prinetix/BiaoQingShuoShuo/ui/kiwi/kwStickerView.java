/*
 * A frame layout that shows a five-column sticker grid and fills it in two steps: a worker thread
 * reads the stored sticker set, then a posted task builds the adapter on the UI thread. The
 * adapter calls back into this view. A chosen sticker is passed on to the registered event
 * listener, and a sticker to be written is passed to the config helper. The listener must be set
 * through setOnEventListener before the adapter reports a change.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.kiwi.sticker.StickerConfigHelper;
import com.orhanobut.logger.Logger;
import com.draviria.tracker.bean.conf.StickerConfig;
import com.draviria.ui.OnViewEventListener;
import com.draviria.ui.adapter.StickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class kwStickerView extends FrameLayout implements StickerAdapter.IStickerHandler, StickerAdapter.onStickerChangeListener
{
    private Context context;
    private OnViewEventListener listener;
    private StickerConfigHelper stickerConfigMgr;
    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    /**
     * Filled by the worker thread and then handed to the adapter in the posted task, so the
     * adapter shares this same list.
     */
    private List<StickerConfig> stickers = new ArrayList<>();


    public kwStickerView(Context context) {

        super(context);
        initView(context, null, 0);

    }

    public kwStickerView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs, 0);

    }



    public kwStickerView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    public void setOnEventListener(OnViewEventListener listener) {

        this.listener = listener;

    }

    /**
     * All three constructors end here; attrs and defStyleAttr are not read.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        this.context = context;
        LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_view, this);
        this.stickerConfigMgr = new StickerConfigHelper();
        this.recyclerView = findViewById(R.id.sticker_listView);


    }

    @Override
    public void onStickerChanged(StickerConfig sticker) {

        // Called directly with no null check, so a listener must already be registered.
        this.listener.onStickerChanged(sticker);

    }


    @Override
    public void writeSticker(StickerConfig sticker) {

        this.stickerConfigMgr.saveSticker(sticker);

    }

    // Reads the sticker list from the stored sticker config
    private List<StickerConfig> getStickers() {

        // Stays null when there is no helper or no stored set config, and a log line records which
        // case applied.
        List<StickerConfig> stickers = null;

        if (this.stickerConfigMgr == null) {
            Logger.d("stickerConfigMgr==null");
        }else if (this.stickerConfigMgr.readStickerSetConfig()==null){
            Logger.d("this.stickerConfigMgr.readStickerConfig()==null");
        }else{
            stickers=this.stickerConfigMgr.readStickerSetConfig().getStickers();
        }

        return stickers;

    }

    public void loadStickers() {

        // Load newStickers...
        if (this.adapter == null) {

            new Thread(new Runnable() {
                public void run() {
                    // Gives the worker thread its own Looper before the config is read.
                    Looper.prepare();
                    List<StickerConfig> newStickers;
                    // Added first, so grid position 0 is always the "no sticker" choice.
                    stickers.add(StickerConfig.NO_STICKER);
                     newStickers = getStickers();
                     // Logs 0 when no stored stickers were found.
                     Logger.d("stickers.size():"+(newStickers != null ? newStickers.size() : 0));
                    if (newStickers != null)
                        stickers.addAll(newStickers);
                    // Views and the adapter must be touched on the UI thread, so setup is posted
                    // back to this view.
                    post(new Runnable() {
                        public void run() {
                            Logger.d("stickers，初始化适配器");
                            adapter = new StickerAdapter(stickers);
                            adapter.init(getContext(), kwStickerView.this, kwStickerView.this);
                            // Five columns, so 12 stored stickers plus the "no sticker" entry make
                            // 13 cells in rows of 5, 5 and 3.
                            recyclerView .setLayoutManager(new GridLayoutManager(getContext(), 5));
                            recyclerView.setAdapter(adapter);
                            View footrView = LayoutInflater.from(getContext()).inflate(R.layout.kiwi_sticker_footerview, null);
                            adapter.addFooterView(footrView);

                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // Only passes the call to the base class.
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                        }
                    });
                }
            }).start();

        }

    }

}
