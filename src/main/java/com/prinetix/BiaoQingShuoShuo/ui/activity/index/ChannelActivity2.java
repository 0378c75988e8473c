/*
 * Lets the user view, reorder, add and remove home channels in two four-column grids: their own
 * channels, with a header holding search and the edit toggle, and a recommended list placed in
 * that grid's footer. Both lists are read at start from comma-joined preference strings, keyed by
 * the logged-in user id or by an empty id, and each change is written back through
 * syncChannelsToPrefs or saveChannelList. Clicks and drags change mineChannels and
 * recommendChannels directly and broadcast each change through EventPoster, while the editMode and
 * dragging flags decide whether a click opens a channel, moves it or is ignored. A reset fetches
 * the server tag list and replaces every channel, and EventBus channel events insert or remove
 * entries while the screen is open. On stop, the saved list and the chosen index are posted as
 * ChannelComleteEntity objects.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.index.ChannelAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.index.ChannelDragCallback;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelComleteEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelEntity;
import com.prinetix.BiaoQingShuoShuo.entity.IndexTagEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.subscriber.HttpCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.HttpSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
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

public class ChannelActivity2 extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.rv_channel_mine)
    RecyclerView rvChannelMine;
    /**
     * mineAdapter shows mineChannels with the header and footer views, so its adapter positions
     * are one past the matching list index.
     */
    private ChannelAdapter mineAdapter;
    private ChannelAdapter recommendAdapter;
    private List<ChannelEntity> mineChannels;
    private List<ChannelEntity> recommendChannels;
    private View footerView;
    private View headerView;
    /**
     * Footer views found in initWindow; recommendLayout and recommendList are always hidden or
     * shown together, depending on whether the recommended list is empty.
     */
    LinearLayout recommendLayout;
    ImageView editButton;
    TextView myChannelTip;
    RecyclerView recommendList;
    RelativeLayout searchLayout;
    /**
     * editMode switches item clicks from opening a channel to moving it between lists; dragging
     * stays true from drag start to drag end so clicks are ignored meanwhile.
     */
    private boolean editMode;
    private boolean dragging;
    private ItemTouchHelper touchHelper;
    /**
     * Start and end positions of the last drag, posted as a pair when the drag ends.
     */
    private int dragFrom;
    private int dragTo;
    /**
     * currentIndex is the position reported on stop; it starts at the currIndex intent extra,
     * defaulting to 0, and changes when a channel is clicked or when onStop relocates
     * currentChannel.
     */
    private int currentIndex;
    private int initialIndex;
    private String currentChannel;
    private List<String> tagNames;
    /**
     * Set only by a click outside edit mode, so onStop keeps the clicked position instead of
     * searching for currentChannel.
     */
    private boolean channelSelected = false;
    private List<String> mineNames = new ArrayList<>();
    List<ChannelComleteEntity> completeEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel3;
    }

    /**
     * initWindow must run before bindListeners and loadChannels, since both use the views,
     * adapters and lists it creates.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // These SystemBarHelper calls run before initWindow so the title bar is set up before any list content
        // is built.
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(this);
            }
        }
        initWindow();
        bindListeners();
        loadChannels();
    }


    private void initWindow() {
        EventBus.getDefault().register(this);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_channel_header, null);
        searchLayout = (RelativeLayout) headerView.findViewById(R.id.rl_channel_search);
        myChannelTip = (TextView) headerView.findViewById(R.id.tv_channel_my_channel_tip);
        editButton = (ImageView) headerView.findViewById(R.id.iv_channel_edit);

        footerView = LayoutInflater.from(this).inflate(R.layout.item_channel_footer, null);
        recommendLayout = (LinearLayout) footerView.findViewById(R.id.ll_channel_recommend);
        recommendList = (RecyclerView) footerView.findViewById(R.id.rv_channel_recommend);

        mineChannels = new ArrayList<>();
        recommendChannels = new ArrayList<>();

        // The extra picks which saved name becomes currentChannel; mineAdapter receives that name,
        // and onStop uses it to find where the channel ended up.
        initialIndex = getIntent().getIntExtra("currIndex", 0);
        currentIndex = initialIndex;
        List<String> initialNames = readChannelNames(true);
        currentChannel = initialNames != null ? initialNames.get(initialIndex) : null;

        mineAdapter = new ChannelAdapter(currentChannel, true, true, mineChannels);
        mineAdapter.setToggleDragOnLongPress(true);
        // Header and footer go on mineAdapter only, and the recommended grid sits inside the
        // footer, so both lists scroll as one RecyclerView.
        mineAdapter.addHeaderView(headerView);
        mineAdapter.addFooterView(footerView);

        recommendAdapter = new ChannelAdapter(null, false, false, recommendChannels);

        // The touch helper drives the drag callback for mine items; enableDragItem hands it to the
        // adapter when edit mode starts.
        ItemTouchHelper.Callback dragCallback = new ChannelDragCallback(mineAdapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(rvChannelMine);

        rvChannelMine.setLayoutManager(new GridLayoutManager(this, 4));
        recommendList.setLayoutManager(new GridLayoutManager(this, 4));

        rvChannelMine.setAdapter(mineAdapter);
        recommendList.setAdapter(recommendAdapter);
    }


    /**
     * Fills both lists from preferences. A missing mine string becomes an empty list, while a
     * missing recommended string hides the recommended section instead of showing an empty grid;
     * every entity starts with isEdit false because the screen opens outside edit mode.
     */
    private void loadChannels() {
        List<String> mineTexts = readChannelNames(true);
        if (mineTexts == null) {
            mineTexts = new ArrayList<>();
        }
        List<String> recommendTexts = readChannelNames(false);

        for (String mineText : mineTexts) {
            mineChannels.add(new ChannelEntity(mineText, false));
        }
        if (recommendTexts != null) {
            for (String recommendText : recommendTexts) {
                recommendChannels.add(new ChannelEntity(recommendText, false));
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
        mineAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        mineNames = mineTexts;
    }

    /**
     * Installs all UI handlers; it reads searchLayout and editButton, so it must follow
     * initWindow.
     */
    private void bindListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ChannelActivity2.this);
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a confirm listener is passed, and it calls fetchTagList to rebuild the
                // channels from the server list.
                DialogUtil.show(ChannelActivity2.this,
                        "是否重置频道？此操作同时会删除自定义频道",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fetchTagList();
                            }
                        });
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChannelActivity2.this, ChannelSearchActivity.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation when opening the search screen.
                overridePendingTransition(0, 0);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode enables dragging by the tv_bg view and marks every entity for
                // edit drawing; leaving it reverses both and persists the current order and
                // membership.
                if (!editMode) {
                    editMode = true;
                    editButton.setBackground(getResources().getDrawable(R.drawable.selector_channel_complete));
                    myChannelTip.setText("拖拽可以排序");
                    mineAdapter.enableDragItem(touchHelper, R.id.tv_bg, false);
                    for (ChannelEntity entity : mineChannels) {
                        entity.isEdit = true;
                    }
                    mineAdapter.notifyDataSetChanged();
                } else {
                    editMode = false;
                    editButton.setBackground(getResources().getDrawable(R.drawable.selector_channel_edit));
                    myChannelTip.setText("点击进入频道");
                    mineAdapter.disableDragItem();
                    for (ChannelEntity entity : mineChannels) {
                        entity.isEdit = false;
                    }
                    mineAdapter.notifyDataSetChanged();
                    syncChannelsToPrefs();
                }
            }
        });

        // Drag handlers record start and end positions; the end persists the new order and posts
        // the pair, so dragging from 1 to 4 posts (1, 4).
        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                dragFrom = i;
                dragging = true;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {
                dragging = true;
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                dragTo = i;
                // Clearing dragging lets item clicks through again.
                dragging = false;
                for (ChannelEntity entity : mineChannels) {
                    entity.isEdit = true;
                }
                mineAdapter.notifyDataSetChanged();
                syncChannelsToPrefs();
                EventPoster.postIntPair(dragFrom, dragTo);
            }
        };
        mineAdapter.setOnItemDragListener(dragListener);
        mineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored during a drag and for positions outside mineChannels, such as
                // -1 or any value of size or more.
                if (dragging || position < 0 || position > mineChannels.size() - 1) {
                    return;
                }
                // Outside edit mode a click selects the channel: currentIndex takes the position,
                // channelSelected stops onStop from recomputing it, and the screen closes.
                // Example: tapping the third channel closes with currentIndex 2.
                if (!editMode) {
                    currentIndex = position;
                    channelSelected = true;
                    finish();
                } else {
                    // In edit mode the same entity moves to the end of the recommended list; it is
                    // read before removal because remove shifts later items down.
                    recommendChannels.add(mineChannels.get(position));
                    mineChannels.remove(position);
                    recommendAdapter.notifyDataSetChanged();
                    mineAdapter.notifyDataSetChanged();
                    EventPoster.postCount(position);
                    syncChannelsToPrefs();
                    // The section is shown again once it has an entry, since it may have been
                    // hidden at load or after being emptied.
                    if (recommendChannels.size() == 0) {
                        recommendLayout.setVisibility(View.GONE);
                        recommendList.setVisibility(View.GONE);
                    } else {
                        recommendLayout.setVisibility(View.VISIBLE);
                        recommendList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // A long press enters edit mode the same way as the edit button but writes nothing, since
        // no channel has moved yet.
        mineAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                editMode = true;
                editButton.setBackground(getResources().getDrawable(R.drawable.selector_channel_complete));
                myChannelTip.setText("拖拽可以排序");
                mineAdapter.enableDragItem(touchHelper, R.id.tv_bg, false);
                for (ChannelEntity entity : mineChannels) {
                    entity.isEdit = true;
                }
                mineAdapter.notifyDataSetChanged();
                // Returns true, so no click follows the long press and moves the channel.
                return true;
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recommended items react only in edit mode and outside a drag; a new entity is
                // built with the current editMode so it draws like the other mine items.
                if (dragging || position < 0 || position > recommendChannels.size() - 1 || !editMode) {
                    return;
                }
                ChannelEntity entity = new ChannelEntity(recommendChannels.get(position).text, editMode);
                EventPoster.postCodeText(position, recommendChannels.get(position).text);
                mineChannels.add(entity);
                recommendChannels.remove(position);
                // After the add, mineChannels.size() is the new item's index plus one, which is
                // its adapter position behind the header: with 5 channels before, the new item is
                // index 5 and adapter position 6.
                mineAdapter.notifyItemInserted(mineChannels.size());
                recommendAdapter.notifyItemRemoved(position);
                syncChannelsToPrefs();
                if (recommendChannels.size() == 0) {
                    recommendLayout.setVisibility(View.GONE);
                    recommendList.setVisibility(View.GONE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the reusable mineTexts and recommendTexts buffers from the current entity order and
     * writes both strings; clearing first keeps names from an earlier call out of the saved lists.
     * Called after each click move, each drag end and each exit from edit mode.
     */
    private void syncChannelsToPrefs() {
        mineTexts.clear();
        recommendTexts.clear();
        for (ChannelEntity entity : mineChannels) {
            mineTexts.add(entity.text);
        }
        for (ChannelEntity entity : recommendChannels) {
            recommendTexts.add(entity.text);
        }
        saveChannelList(mineTexts, true);
        saveChannelList(recommendTexts, false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        List<String> names = readChannelNames(true);
        if (names == null) {
            names = new ArrayList<>();
        }
        // Find where the opened channel ended up; fall back to the default page if it was removed
        if (!channelSelected) {
            boolean isContain = false;
            // The loop keeps scanning after a match, so with duplicate names the last occurrence
            // sets currentIndex.
            for (int i = 0; i < names.size(); i++) {
                String s = names.get(i);
                if (s.equals(currentChannel)) {
                    currentIndex = i;
                    isContain = true;
                }
            }
            if (!isContain) {
                currentIndex = CommonPrefUtils.getIndexDefaultPage();
            }
        }
        // Each entry pairs one name with the same currentIndex. Example: names [A, B, C] with
        // currentChannel B and no click post three entries, all carrying index 1.
        for (int i = 0; i < names.size(); i++) {
            completeEntities.add(new ChannelComleteEntity(names.get(i), currentIndex));
        }
        EventPoster.postChannelList(completeEntities);
        // Clearing after the post keeps the next stop from appending onto these names.
        completeEntities.clear();
    }

    /**
     * Reads the string stored under the logged-in user's id, or under an empty id when logged out,
     * and falls back to the empty-id value when the user's value is null. An empty or missing
     * string returns null rather than an empty list, which loadChannels and onStop replace with an
     * empty list.
     */
    private List<String> readChannelNames(boolean isMine) {
        String channelString;
        boolean isLogined = UserInfoUtil.checkNativeUserOnline(ChannelActivity2.this);
        if (isMine) {
            channelString = CommonPrefUtils.getMineChannel(isLogined ? UserInfoUtil.getUserInfo().getUserId() : "");
            if (channelString == null) {
                channelString = CommonPrefUtils.getMineChannel("");
            }
        } else {
            channelString = CommonPrefUtils.getRecommendChannel(isLogined ? UserInfoUtil.getUserInfo().getUserId() : "");
            if (channelString == null) {
                channelString = CommonPrefUtils.getRecommendChannel("");
            }
        }
        return !TextUtils.isEmpty(channelString) ? StringUtils.converStringToList(channelString, ",") : null;
    }

    /**
     * Appends a comma after every name, so [A, B] is stored as "A,B," and an empty list as an
     * empty string, which readChannelNames then returns as null. The id follows the same login
     * rule as readChannelNames.
     */
    private void saveChannelList(List<String> channelNames, boolean isMine) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String channelName : channelNames) {
            stringBuilder.append(channelName).append(",");
        }
        boolean isLogined = UserInfoUtil.checkNativeUserOnline(ChannelActivity2.this);
        if (isMine) {
            CommonPrefUtils.saveMineChannel(isLogined ? UserInfoUtil.getUserInfo().getUserId() : "", stringBuilder.toString());
        } else {
            CommonPrefUtils.saveRecommendChannel(isLogined ? UserInfoUtil.getUserInfo().getUserId() : "", stringBuilder.toString());
        }
    }

    /**
     * Requests the server tag list; only onNext acts, since the other callbacks are empty, so a
     * failed request changes no channels.
     */
    private void fetchTagList() {
        HttpMethods.getInstance().getTagList(
                new HttpSubscriber<>(new HttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object entity) {
                        // The result is cast unchecked to a list of IndexTagEntity.
                        handleTagList((List<IndexTagEntity>) entity);
                    }

                    public void handleTagList(List<IndexTagEntity> data) {
                        // The list always starts with "2", then each tag in server order, using
                        // its code when its type is "1" and its name otherwise. Example: tags
                        // (type "1", code X) and (type "0", name Y) give ["2", X, Y].
                        tagNames = new ArrayList<>();
                        tagNames.add(0,"2");
                        for (IndexTagEntity tagEntity : data) {
                            if ("1".equals(tagEntity.getType())) {
                                tagNames.add(tagEntity.getCode());
                            } else {
                                tagNames.add(tagEntity.getName());
                            }
                            // A tag marked default stores its sort value as the default page,
                            // which onStop falls back to when the opened channel is gone.
                            if (tagEntity.isDefault()) {
                                CommonPrefUtils.saveIndexDefaultPage(tagEntity.getSort());
                            }
                        }
                        // Every tag goes to mine and recommended stays empty, so an empty string
                        // is saved for recommended and the hide branch below is taken.
                        recommendChannels.clear();
                        mineChannels.clear();
                        for (int i = 0; i < tagNames.size(); i++) {
                            ChannelEntity entity = new ChannelEntity(tagNames.get(i), editMode);
                            mineChannels.add(entity);
                        }

                        recommendAdapter.notifyDataSetChanged();
                        mineAdapter.notifyDataSetChanged();
                        List<String> mine = new ArrayList<String>();
                        List<String> recommend = new ArrayList<String>();
                        for (ChannelEntity entity : mineChannels) {
                            mine.add(entity.text);
                        }
                        for (ChannelEntity entity : recommendChannels) {
                            recommend.add(entity.text);
                        }
                        saveChannelList(mine, true);
                        saveChannelList(recommend, false);
                        // The new mine list is posted whole rather than as single changes.
                        EventPoster.postItemList(mine);
                        if (recommendChannels.size() == 0) {
                            recommendLayout.setVisibility(View.GONE);
                            recommendList.setVisibility(View.GONE);
                        } else {
                            recommendLayout.setVisibility(View.VISIBLE);
                            recommendList.setVisibility(View.VISIBLE);
                        }
                    }

                }, this, false));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_exit_2, R.anim.activity_channel_exit);
    }

    /**
     * Reusable buffers for syncChannelsToPrefs; field initializers run at construction, so both
     * exist before any listener fires even though they are declared here.
     */
    List<String> mineTexts = new ArrayList<String>();
    List<String> recommendTexts = new ArrayList<String>();

    /**
     * Runs on the main thread because it changes adapter data and notifies the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.ChannelHolder channel) {
        // State 0 inserts at index 3, or at the end when fewer than 3 channels are in the list.
        // State 1 removes the last channel whose name matches.
        if (channel.getChannel().getState() == 0) {
            // Example: with 2 channels, insertAt is 2 and the adapter is told of position 3
            // because of the header.
            int insertAt = Math.min(3, mineChannels.size());
            mineChannels.add(insertAt, new ChannelEntity(channel.getChannel().getChannel(), editMode));
            mineAdapter.notifyItemInserted(insertAt + 1);
            // mineNames can differ in length from mineChannels, so its index is clamped
            // separately.
            mineNames.add(Math.min(insertAt, mineNames.size()), channel.getChannel().getChannel());
            EventPoster.postCodeCaption(insertAt, mineChannels.get(insertAt).text);
            List<String> mine = new ArrayList<String>();
            for (ChannelEntity entity : mineChannels) {
                mine.add(entity.text);
            }
            saveChannelList(mine, true);
        } else if (channel.getChannel().getState() == 1) {
            int removeAt = 0;
            for (int i = 0; i < mineChannels.size(); i++) {
                if (mineChannels.get(i).text.equals(channel.getChannel().getChannel())) {
                    removeAt = i;
                }
            }
            mineChannels.remove(removeAt);
            // Adapter position is removeAt plus one for the header.
            mineAdapter.notifyItemRemoved(removeAt + 1);
            mineNames.remove(channel.getChannel().getChannel());
            EventPoster.postCount(removeAt);
            List<String> mine = new ArrayList<String>();
            for (ChannelEntity entity : mineChannels) {
                mine.add(entity.text);
            }
            saveChannelList(mine, true);
        }
    }

    /**
     * Unregisters the subscriber registered in initWindow, so events stop reaching the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
