/*
 * Lets the user see, reorder, add and remove followed channels against a grid of recommended ones,
 * and keeps both lists in preferences as comma-joined strings. Setup creates the adapters,
 * attaches listeners and then fills the lists from preferences. Edit mode, entered by the edit
 * icon or a long press, allows dragging and moving items between grids, and leaving it writes both
 * lists back. EventBus channel events add to or remove from the followed list and save it, and
 * each onStop posts the saved followed list with the index to focus.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.index.ChannelAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.index.ChannelDragCallback;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelComleteEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelEntity;
import com.prinetix.BiaoQingShuoShuo.entity.IndexTagEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 主页 - 我的频道
 */

public class ChannelActivity extends BaseActivity {

    @Bind(R.id.rv_channel_mine)
    RecyclerView rvChannelMine;
    @Bind(R.id.rv_channel_recommend)
    RecyclerView rvChannelRecommend;
    @Bind(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.ll_channel)
    LinearLayout llChannel;
    @Bind(R.id.tv_channel_my_channel)
    TextView mTvChannelMyChannel;
    @Bind(R.id.iv_channel_edit)
    ImageView mIvChannelEdit;
    /**
     * mineAdapter renders mineEntities in the followed grid, and recommendAdapter renders
     * recommendEntities in the recommended grid.
     */
    private ChannelAdapter mineAdapter;
    private ChannelAdapter recommendAdapter;
    private boolean editMode; //编辑模式true，非编辑模式false
    private boolean dragging; //是否处于拖动中
    private int currentIndex;  //当前选中的标签位置
    private int initialIndex; //上一界面进入时的初始化标签位置
    private String initialChannel;  //上一界面带入的初始化标签名
    @Bind(R.id.ll_channel_recommend)
    LinearLayout mLlChannelRecommend;
    @Bind(R.id.textView2)
    TextView mTextView2;
    @Bind(R.id.tv_channel_my_channel_tip)
    TextView mTvChannelMyChannelTip;
    @Bind(R.id.rl_channel_search)
    RelativeLayout mRlChannelSearch;

    /**
     * Click and event handlers change these lists in place and then notify the adapter each was
     * passed to, so they are created once in initWindow and never reassigned.
     */
    private List<ChannelEntity> mineEntities, recommendEntities;
    /**
     * Attached only to the followed grid and handed to enableDragItem when edit mode starts, so
     * recommended channels cannot be dragged.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * tagNames is rebuilt from the server tags on each reset.
     */
    private List<String> channelNames, tagNames;
    /**
     * Set only when a followed channel is tapped outside edit mode. onStop then keeps that tapped
     * position instead of searching for initialChannel again.
     */
    private boolean channelChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel2;
    }

    /**
     * The order matters. initWindow creates the lists and adapters that bindListeners attaches
     * listeners to, and loadChannels fills the lists last.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the status bar immersive and fits the title bar's height and padding to it.
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        //4.4以上，部分机型或6.0以上时设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            SystemBarHelper.setStatusBarDarkMode(this);
        }
        initWindow();
        bindListeners();
        loadChannels();
    }

    /**
     * Registering with EventBus here is paired with unregistering in onDestroy.
     */
    private void initWindow() {
        EventBus.getDefault().register(this);
        mineEntities = new ArrayList<>();
        recommendEntities = new ArrayList<>();
        initialIndex = getIntent().getIntExtra("currIndex", 0); //主页传入的初始化位置
        currentIndex = initialIndex;
        // Reads the same preference entry that loadChannels reads again, so that the initially
        // focused channel name can be fixed before any data is shown.
        List<String> mineNames = getSavedChannels(true);
        // getSavedChannels returns null when nothing is saved, and the intent extra defaults to 0.
        // Without an entry at initialIndex no channel is preselected.
        initialChannel = mineNames != null && initialIndex < mineNames.size() ? mineNames.get(initialIndex) : null;
        mineAdapter = new ChannelAdapter(initialChannel, true, true, mineEntities);
        mineAdapter.setToggleDragOnLongPress(true);
        recommendAdapter = new ChannelAdapter(null, false, false, recommendEntities);
        ChannelDragCallback callback = new ChannelDragCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The ItemTouchHelper is attached once here, but dragging only starts after enableDragItem
        // is called on entering edit mode.
        itemTouchHelper.attachToRecyclerView(rvChannelMine);
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        // Both channel grids use four columns, and search results use a vertical list.
        rvChannelMine.setLayoutManager(new GridLayoutManager(this, 4));
        rvChannelRecommend.setLayoutManager(new GridLayoutManager(this, 4));
        rvChannelMine.setAdapter(mineAdapter);
        rvChannelRecommend.setAdapter(recommendAdapter);
    }

    /**
     * Entities start with isEdit false because loading happens before edit mode can be entered. A
     * missing followed list gives an empty grid, while a missing recommended list hides the whole
     * recommended section.
     */
    private void loadChannels() {
        List<String> mineChannels = getSavedChannels(true);
        List<String> recommendChannels = getSavedChannels(false);
        if (mineChannels == null) mineChannels = new ArrayList<>();
        for (String channel : mineChannels) {
            mineEntities.add(new ChannelEntity(channel, false));
        }
        if (recommendChannels != null) {
            for (String channel : recommendChannels) {
                recommendEntities.add(new ChannelEntity(channel, false));
            }
        } else {
            mLlChannelRecommend.setVisibility(View.GONE);
            rvChannelRecommend.setVisibility(View.GONE);
        }

        // A full refresh is used because the lists were filled in bulk.
        mineAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        // currentMineNames is the same list read above, and the event handler adds and removes
        // channels in it together with mineEntities.
        currentMineNames = mineChannels;
    }

    /**
     * Both ids are wired through the ViewBinder's debouncing listeners. The edit icon toggles edit
     * mode, and only leaving edit mode persists the order and membership produced by drags and
     * moves.
     */
    @OnClick({R.id.rl_channel_search, R.id.iv_channel_edit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_channel_search:        //点击搜索
                intent = new Intent(this, ChannelSearchActivity.class);
                startActivity(intent);
                // Passing 0 for both animations starts the search screen without a transition.
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_channel_edit:      //点击编辑或完成按钮
                if (!editMode) {        //进入可移动模式
                    editMode = true;
                    mIvChannelEdit.setBackground(getResources().getDrawable(R.drawable.selector_channel_complete));
                    mTvChannelMyChannelTip.setText("拖拽可以排序");
                    // Drag is started from the child view with id tv_bg in each followed item.
                    mineAdapter.enableDragItem(itemTouchHelper, R.id.tv_bg, false);
                    // Setting isEdit on every entity and refreshing redraws the items in their
                    // edit look. The same loop with false restores the normal look.
                    for (ChannelEntity en : mineEntities) {
                        en.isEdit = true;
                    }
                    mineAdapter.notifyDataSetChanged();
                } else {            //退出可移动
                    editMode = false;
                    mIvChannelEdit.setBackground(getResources().getDrawable(R.drawable.selector_channel_edit));
                    mTvChannelMyChannelTip.setText("点击进入频道");
                    mineAdapter.disableDragItem();
                    for (ChannelEntity en : mineEntities) {
                        en.isEdit = false;
                    }
                    mineAdapter.notifyDataSetChanged();
                    // These shared lists are cleared before refilling, so earlier saves do not
                    // leave duplicate names. They are rebuilt from the entities because dragging
                    // may have changed the order.
                    mineTextList.clear();
                    recommendTextList.clear();
                    //顺序变化先需重新遍历一次，重置对应的顺序
                    for (ChannelEntity entity : mineEntities) {
                        mineTextList.add(entity.text);
                    }
                    for (ChannelEntity entity : recommendEntities) {
                        recommendTextList.add(entity.text);
                    }
                    saveChannels(mineTextList, true);
                    saveChannels(recommendTextList, false);
                }
                break;
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // The back button only closes the screen. onStop still posts the saved followed list
        // afterwards.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSwitchUtil.finish(ChannelActivity.this);
            }
        });
        // The reset runs only after the user confirms the dialog.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.show(ChannelActivity.this, "是否重置频道？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetChannels();
                    }
                });
            }
        });
        // The dragging flag lets both click listeners ignore taps that fire while an item is being
        // dragged.
        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                dragging = true;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                dragging = false;
            }
        };
        mineAdapter.setOnItemDragListener(dragListener);
        // Outside edit mode a tap picks the channel and closes the screen, and onStop posts the
        // tapped position. In edit mode the tapped entity object itself moves to the end of the
        // recommended list, still marked isEdit. For example, followed [A,B,C] and a tap on
        // position 1 give followed [A,C] and B appended to the recommended list. These moves are
        // saved only when the edit icon ends edit mode.
        mineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (dragging)   //排序中
                    return;
                // Guards against a position that no longer exists in mineEntities, such as after a
                // removal animation.
                if (position < 0 || position > mineEntities.size() - 1)
                    return;
                if (!editMode) { //非编辑状态，选中该频道并返回
                    currentIndex = position;
                    channelChanged = true;
                    finish();
                } else {
                    //添加动画
                    recommendEntities.add(mineEntities.get(position));
                    mineEntities.remove(position);
                    recommendAdapter.notifyItemInserted(recommendEntities.size() - 1);
                    mineAdapter.notifyItemRemoved(position);
                    //控制推荐标签显示隐藏
                    if (recommendEntities.size() == 0) {
                        mLlChannelRecommend.setVisibility(View.GONE);
                        rvChannelRecommend.setVisibility(View.GONE);
                    } else {
                        mLlChannelRecommend.setVisibility(View.VISIBLE);
                        rvChannelRecommend.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mineAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Enters edit mode the same way as the edit button. It returns true, so the long
                // click is reported as consumed.
                editMode = true;
                mIvChannelEdit.setBackground(getResources().getDrawable(R.drawable.selector_channel_complete));
                mTvChannelMyChannelTip.setText("拖拽可以排序");
                mineAdapter.enableDragItem(itemTouchHelper, R.id.tv_bg, false);
                for (ChannelEntity en : mineEntities) {
                    en.isEdit = true;
                }
                mineAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Taps on recommended channels do anything only in edit mode. A new entity with isEdit
        // true is appended to the followed list so that it draws in the edit look at once.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (dragging)   //排序中
                    return;
                if (position < 0 || position > recommendEntities.size() - 1) {
                    return;
                }
                if (editMode) { //编辑状态的处理
                    ChannelEntity channelEn;
                    channelEn = new ChannelEntity(recommendEntities.get(position).text, editMode);
                    //添加动画
                    mineEntities.add(channelEn);
                    recommendEntities.remove(position);
                    mineAdapter.notifyItemInserted(mineEntities.size() - 1);
                    recommendAdapter.notifyItemRemoved(position);
                    //控制推荐标签显示隐藏
                    if (recommendEntities.size() == 0) {
                        mLlChannelRecommend.setVisibility(View.GONE);
                        rvChannelRecommend.setVisibility(View.GONE);
                    } else {
                        mLlChannelRecommend.setVisibility(View.VISIBLE);
                        rvChannelRecommend.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * completeEntities is a scratch list that onStop fills and then empties. mineTextList and
     * recommendTextList are reused each time edit mode ends.
     */
    List<ChannelComleteEntity> completeEntities = new ArrayList<>();    //保存到本地列表的对象
    List<String> mineTextList = new ArrayList<>();          //模型转换到字符串，对应关注的频道
    List<String> recommendTextList = new ArrayList<>();     //模型转换到字符串，对应推荐的频道

    /**
     * Runs on every stop, including when the search screen opens. It reads the followed list from
     * preferences rather than from mineEntities, so moves made while still in edit mode are not
     * included.
     */
    @Override
    protected void onStop() {
        super.onStop();
        List<String> mineChannels = getSavedChannels(true);
        if (mineChannels == null) mineChannels = new ArrayList<>();
        // With no tap, focus follows initialChannel to its position in the saved list, and the
        // last match wins. For example, initialChannel B with a saved list [A,C,B] gives
        // currentIndex 2. A null initialChannel matches nothing, so the index becomes 0.
        if (!channelChanged) {
            //未改变好标签列表场景下需再次判断
            boolean contains = false;
            for (int i = 0; i < mineChannels.size(); i++) {
                if (mineChannels.get(i).equals(initialChannel)) {
                    currentIndex = i;
                    contains = true;
                }
            }
            if (!contains) {
                //如果对应的Tab未找到，默认聚焦在第一个
                currentIndex = 0;
            }
        }
        // Every posted entry carries the same currentIndex. Three saved channels with index 2 give
        // three entries that each hold 2.
        for (int j = 0; j < mineChannels.size(); j++)
            completeEntities.add(new ChannelComleteEntity(mineChannels.get(j), currentIndex));
        EventPoster.postChannelList(completeEntities);
        // Cleared after posting so that the next onStop does not add a second copy of each entry.
        completeEntities.clear();
    }

    //关注频道列表
    List<String> currentMineNames = new ArrayList<>();

    /**
     * 获取已保存的频道列表，true为关注频道，false为推荐频道。
     * 先取当前用户保存的列表，取不到时取未登录状态下保存的列表，
     * 仍为空时返回null（推荐频道为null时不显示推荐频道）
     *
     * @param mine true为关注频道，false为推荐频道
     * @return 频道列表，没有时为null
     */
    private List<String> getSavedChannels(boolean mine) {
        // Login is checked on each call, so the key follows whoever is logged in now.
        boolean isLogin = UserInfoUtil.checkNativeUserOnline(this);
        String channel;
        if (mine) {
            //取出本地保存的关注频道，如果为null 取未登录状态下保存的关注频道
            channel = CommonPrefUtils.getMineChannel(isLogin ? UserInfoUtil.getUserInfo().getUserId() : "");
            // A null result for the user's key falls back to the list saved while logged out.
            if (channel == null) {
                channel = CommonPrefUtils.getMineChannel("");
            }
        } else {
            //取出本地保存的推荐频道，如果为null 取未登录状态下保存的推荐频道
            channel = CommonPrefUtils.getRecommendChannel(isLogin ? UserInfoUtil.getUserInfo().getUserId() : "");
            if (channel == null){
                channel = CommonPrefUtils.getRecommendChannel("");
            }
        }
        // TextUtils.isEmpty treats null and "" the same. A list saved empty, which saveChannels
        // writes as "", therefore reads back as null, and loadChannels then hides the recommended
        // section.
        if (!TextUtils.isEmpty(channel)) {
            return StringUtils.converStringToList(channel, ",");
        }
        return null;
    }

    /**
     * Each name is followed by a comma, so ["A","B"] is stored as "A,B,". An empty list is stored
     * as "". The key is chosen in the same way getSavedChannels reads it.
     */
    private void saveChannels(List<String> channels, boolean mine) {
        StringBuilder sb = new StringBuilder();
        for (String name : channels) {
            sb.append(name).append(",");
        }
        boolean isLogin = UserInfoUtil.checkNativeUserOnline(this);
        if (mine) {
            CommonPrefUtils.saveMineChannel(isLogin ? UserInfoUtil.getUserInfo().getUserId() : "", sb.toString());
        } else {
            CommonPrefUtils.saveRecommendChannel(isLogin ? UserInfoUtil.getUserInfo().getUserId() : "", sb.toString());
        }
    }

    /**
     * Fetches the tag list from the server and makes every tag a followed channel, leaving the
     * recommended list empty. Both lists are saved, and the recommended section is hidden because
     * that list is now empty.
     */
    private void resetChannels() {
        HttpMethods.getInstance().getTagList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object response) {
                // The callback passes the response as Object, so it is cast to the tag list here.
                handleTags((List<IndexTagEntity>) response);
            }

            public void handleTags(List<IndexTagEntity> tags) {
                tagNames = new ArrayList<>();
                for (IndexTagEntity entity : tags) {
                    // Tags of type "1" are listed by their code, and all other tags by their name.
                    // The sort value of the tag marked default is saved as the index default page.
                    if ("1".equals(entity.getType())) {
                        tagNames.add(entity.getCode());
                    } else {
                        tagNames.add(entity.getName());
                    }
                    if (entity.isDefault()) {
                        CommonPrefUtils.saveIndexDefaultPage(entity.getSort());
                    }
                }
                recommendEntities.clear();
                mineEntities.clear();
                for (int i = 0; i < tagNames.size(); i++) {
                    // New entities take the current editMode, so that a reset made during editing
                    // keeps the edit look.
                    ChannelEntity entity = new ChannelEntity(tagNames.get(i), editMode);
                    mineEntities.add(entity);
                }
                recommendAdapter.notifyDataSetChanged();
                mineAdapter.notifyDataSetChanged();
                //保存设置
                List<String> mineTags = new ArrayList<>();
                List<String> recommendTags = new ArrayList<>();
                for (ChannelEntity entity : mineEntities) {
                    mineTags.add(entity.text);
                }
                for (ChannelEntity entity : recommendEntities) {
                    recommendTags.add(entity.text);
                }
                saveChannels(mineTags, true);
                saveChannels(recommendTags, false);
                if (recommendEntities.size() == 0) {
                    mLlChannelRecommend.setVisibility(View.GONE);
                    rvChannelRecommend.setVisibility(View.GONE);
                } else {
                    mLlChannelRecommend.setVisibility(View.VISIBLE);
                    rvChannelRecommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, this, false));
    }

    /**
     * Delivered on the main thread, so the handler can update the adapters directly. After either
     * change only the followed list is saved. Other state values change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.ChannelHolder holder) {  //频道增删
        // State 0 inserts at position 2, or at the end when the followed list holds fewer
        // entries. currentMineNames gets the same channel.
        if (holder.getChannel().getState() == 0) {           //加入缓存列表
            int insertPos = Math.min(2, mineEntities.size());
            // For example, followed [A,B,C,D] with X added gives [A,B,X,C,D], and followed [A]
            // gives [A,X].
            mineEntities.add(insertPos, new ChannelEntity(holder.getChannel().getChannel(), editMode));
            mineAdapter.notifyItemInserted(insertPos);
            currentMineNames.add(Math.min(2, currentMineNames.size()), holder.getChannel().getChannel());
            List<String> channelList = new ArrayList<>();
            for (ChannelEntity entity : mineEntities) {
                channelList.add(entity.text);
            }
            saveChannels(channelList, true);
        } else if (holder.getChannel().getState() == 1) {
            int removePos = 0;
            // If several entries match, the last one is the one removed.
            for (int i = 0; i < mineEntities.size(); i++) {
                if (mineEntities.get(i).text.equals(holder.getChannel().getChannel())) {
                    removePos = i;
                }
            }
            mineEntities.remove(removePos);
            mineAdapter.notifyItemRemoved(removePos);
            // Removes the same channel name from currentMineNames.
            currentMineNames.remove(holder.getChannel().getChannel());
            List<String> channelList = new ArrayList<>();
            for (ChannelEntity entity : mineEntities) {
                channelList.add(entity.text);
            }
            saveChannels(channelList, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initWindow, so no channel events reach
        // the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
