/*
 * Shows the user's chat conversations under a header with mention, comment and like badges, plus
 * an overlay dialog for finding or choosing a friend to message. initData builds the header, the
 * overlay fade animators and the list, then starts two loads: remind counts from the server and
 * the conversation list from RongIM. The conversation list is tagged with user types from the
 * server, copied into the shared conversations list, and message 1 is sent to handler to sort and
 * redraw it. EventBus events then drive updates: RemindHolder sets the header badges, and
 * MessageIndex events reload the list unless their index is -101. Pull to refresh and the result
 * for request 0 repeat the loads.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.MessageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.entity.UserTypeEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FindFriendsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NotifyActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UpdateRongIMUserInfoUtil;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.accs.ACCSManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageActivity extends BaseActivity implements OnRefreshListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_private)
    TextView tvPrivate;
    @Bind(R.id.swipe_target)
    RecyclerView rvMessageList;
    @Bind(R.id.fl_message_bar)
    FrameLayout mFlMessageBar;
    @Bind(R.id.rl_private)
    RelativeLayout mRlPrivate;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    @Bind(R.id.view_placeholder_bg)
    View mViewPlaceholderBg;
    @Bind(R.id.iv_msg_add_friend)
    TextView mIvMsgAddFriend;
    @Bind(R.id.iv_msg_select_friend)
    TextView mIvMsgSelectFriend;
    @Bind(R.id.rl_msg_dialog)
    RelativeLayout mRlMsgDialog;
    /**
     * The adapter has a header view, so conversation index i is shown at adapter position i + 1,
     * which the notify calls below depend on.
     */
    private MessageAdapter adapter;
    /**
     * The adapter keeps this exact list, so every update mutates it in place (clear, add, remove,
     * sort) rather than assigning a new list.
     */
    private List<Conversation> conversations;
    private View headerView;
    private TextView ateCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * The last reminder received as an event, kept so header clicks can zero one count and repost
     * it; null until the first event arrives.
     */
    private RemindEntityBean remindEntity;

    /**
     * 当前该handler只处理对消息列表重新进行排序操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is sent once the conversation list has been refilled, either with user
                // types or without them after a failed type request.
                case 1:
                    //排序 时间降序 原理倒叙
                    Collections.sort(conversations, new Comparator<Conversation>() {
                        @Override
                        public int compare(Conversation o1, Conversation o2) {
                            // The arguments are swapped to sort newest first: received times 100
                            // and 200 put the 200 conversation on top; Long.compare avoids
                            // overflow from subtracting longs.
                            return Long.compare(o2.getReceivedTime(), o1.getReceivedTime());
                        }
                    });
                    //假如数据中包含id为8的会话 把该会话实体拿出来并且放置在第一条
                    for (int i = 0; i < conversations.size(); i++) {
                        // Moving the match to index 0 shifts the earlier items down one place, so
                        // the loop still reaches every item: [a, b, 8, c] becomes [8, a, b, c] at
                        // i = 2, and i = 3 then checks c.
                        if (conversations.get(i).getTargetId().equals("8")) {
                            Conversation conversation = conversations.get(i);
                            conversations.remove(i);
                            conversations.add(0, conversation);
                        }
                    }
                    //下拉刷新控件隐藏刷新
                    if (mSwipeLayout != null) {
                        // Also stops the refresh indicator, because the list content only settles
                        // here, after the asynchronous user-type request.
                        mSwipeLayout.setRefreshing(false);
                    }
                    // A full redraw is used because sorting can move every row.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the status bar transparent; the next call pads the top bar so its content sits
        // below the status bar.
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mFlMessageBar);
        // The header is inflated without a parent and handed to the adapter in initList.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_message, null);
        ateCountView = ((TextView) headerView.findViewById(R.id.tv_ate_count));
        commentCountView = ((TextView) headerView.findViewById(R.id.tv_comment_count));
        likeCountView = ((TextView) headerView.findViewById(R.id.tv_like_count));
        //初始化消息列表头部点击事件
        setupHeaderClick(headerView, R.id.fl_ate);
        // All four header buttons share one listener body that branches on the clicked view's id.
        setupHeaderClick(headerView, R.id.fl_comment);
        setupHeaderClick(headerView, R.id.fl_like);
        setupHeaderClick(headerView, R.id.fl_forward);

        //事件总线注册
        EventBus.getDefault().register(this);

        //对话框显隐控制动画
        // Show fades the overlay from 0.3 to full opacity in 300 ms, and hide fades it from 1.0 to
        // 0 in 300 ms. Visibility is switched by the listeners in bindListeners.
        showAnimator = ObjectAnimator.ofFloat(mViewPlaceholderBg, "alpha", 0.3f, 1.0f);
        showAnimator.setDuration(300);
        hideAnimator = ObjectAnimator.ofFloat(mViewPlaceholderBg, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(300);

        // initList must run before bindListeners, which attaches listeners to the adapter and
        // animators it creates; the EventBus registration above comes before initList starts the
        // loads.
        initList();
        bindListeners();
    }

    /**
     * 当前聊天文件列表关联对象申明且绑定消息列表头部
     */
    private void initList() {
        // A fresh list is created and shared with the adapter; later code changes only its
        // contents.
        conversations = new ArrayList<>();
        adapter = new MessageAdapter(conversations);
        // The header takes adapter position 0, which is why row updates elsewhere add 1 to list
        // indices.
        adapter.addHeaderView(headerView);
        rvMessageList.setLayoutManager(new LinearLayoutManager(this));
        rvMessageList.setAdapter(adapter);
        //关闭上拉加载
        mSwipeLayout.setLoadMoreEnabled(false);
        // Both loads start here and again in onRefresh.
        loadConversations();
        // Remind counts reach the header badges only through the RemindHolder event, not directly
        // from this load.
        loadRemind();
    }


    /**
     * 显示蒙层 透明度改变
     */
    private void showPlaceholderBg() {
        // Visibility changes only in the animator listeners, so during a hide the view is still
        // VISIBLE, and a show requested then does nothing.
        if (mViewPlaceholderBg.getVisibility() == View.GONE) {
            if (hideAnimator.isStarted()) {
                hideAnimator.cancel();
            }
            showAnimator.start();
        }
    }

    /**
     * 隐藏蒙层view
     */
    private void hidePlaceholderBg() {
        // Mirrors showPlaceholderBg: GONE is set only when the hide animation ends, so a repeated
        // hide call while hidden is skipped.
        if (mViewPlaceholderBg.getVisibility() == View.VISIBLE) {
            if (showAnimator.isStarted()) {
                showAnimator.cancel();
            }
            hideAnimator.start();
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_private, R.id.tv_private})
    public void onClick(View v) {
        // The private-message row and its label both open the same dialog, with the overlay faded
        // in beneath it.
        switch (v.getId()) {
            case R.id.iv_back:
                PageSwitchUtil.finish(this);
                break;
            case R.id.rl_private:
                showPlaceholderBg();
                mRlMsgDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_private:
                showPlaceholderBg();
                mRlMsgDialog.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_msg_add_friend, R.id.iv_msg_select_friend, R.id.view_placeholder_bg})
    public void onViewClicked(View view) {
        // Every branch, including a tap on the overlay itself, falls through to close the dialog
        // and fade out the overlay after the switch.
        switch (view.getId()) {
            case R.id.iv_msg_add_friend:
                PageSwitchUtil.start(MessageActivity.this, FindFriendsActivity.class);
                break;
            case R.id.iv_msg_select_friend:
                // onActivityResult reloads the conversation list when it receives requestCode 0.
                FollowListActivity.startForResult(MessageActivity.this,false,0);
                break;
            case R.id.view_placeholder_bg:
                break;
        }
        hidePlaceholderBg();
        mRlMsgDialog.setVisibility(View.GONE);
    }

    /**
     * @param itemView 消息列表头view
     * @param id       头部按钮点击事件
     */
    private void setupHeaderClick(View itemView, int id) {
        // Each call adds a listener to one header button; the switch then dispatches on that
        // button's id.
        itemView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    //转发按钮点击事件
                    case R.id.fl_forward:
                        // The string codes passed to NotifyActivity select which notification list
                        // it shows, one code per header button.
                        NotifyActivity.start(MessageActivity.this, "3");
                        break;
                    //at
                    case R.id.fl_ate:
                        NotifyActivity.start(MessageActivity.this, "2");
                        // The cached reminder gets this count set to 0 and is reposted so other
                        // subscribers see it cleared; with no cached reminder, only the local
                        // badge is hidden.
                        if (remindEntity != null) {
                            remindEntity.setAt(0);
                            EventPoster.postRemind(remindEntity);
                        }
                        ateCountView.setVisibility(View.GONE);
                        break;
                    //评论
                    case R.id.fl_comment:
                        NotifyActivity.start(MessageActivity.this, "1");
                        if (remindEntity != null) {
                            remindEntity.setComment(0);
                            EventPoster.postRemind(remindEntity);
                        }
                        commentCountView.setVisibility(View.GONE);
                        break;
                    //点赞
                    case R.id.fl_like:
                        NotifyActivity.start(MessageActivity.this, "4");
                        if (remindEntity != null) {
                            remindEntity.setLiked(0);
                            EventPoster.postRemind(remindEntity);
                        }
                        likeCountView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * 事件监听
     */
    private void bindListeners() {
        // Pull to refresh calls onRefresh on this activity.
        mSwipeLayout.setOnRefreshListener(this);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay becomes visible as the fade-in starts, so the animation from 0.3
                // alpha can be seen.
                mViewPlaceholderBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE at the end of the fade-out stops the invisible overlay from
                // catching taps meant for the list.
                mViewPlaceholderBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //删除会话
                    case R.id.right:
                        // The conversation is removed in RongIM first, while position still points
                        // to it in the list.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, conversations.get(position).getTargetId());
                        conversations.remove(position);
                        // Adding 1 skips the header: list index 2 sits at adapter row 3.
                        MessageActivity.this.adapter.notifyItemRemoved(position + 1);
                        if (MessageActivity.this.conversations.size() == 0) {
                            // When the list becomes empty, -101 is posted;
                            // onEventMainThread(MessageIndex) ignores -101, so this does not
                            // trigger a reload.
                            EventPoster.postMessageIndex(null, -101);
                        }
                        break;
                    //消息列表  点击进入聊天页面
                    case R.id.content:
                        Conversation conversation = conversations.get(position);
                        // The display name comes from RongIM's user info cache for the
                        // conversation's target id.
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                        if (userInfo.getName() != null) {
                            CommonPrefUtils.saveRongImName(userInfo.getName());
                        }
                        if (conversation.getTargetId() != null) {
                            CommonPrefUtils.saveRongImUserId(conversation.getTargetId());
                        }
                        // The name and id are saved to preferences whenever present, but the chat
                        // opens only when both are non-empty.
                        if (!TextUtils.isEmpty(conversation.getTargetId()) && !TextUtils.isEmpty(userInfo.getName())) {
                            RongIM.getInstance().startPrivateChat(MessageActivity.this, conversation.getTargetId(), userInfo.getName());
                        }

                        //进入对话页面当前位置未读数清零
                        conversation.setUnreadMessageCount(0);
                        // The unread count is cleared locally and the row redrawn, again offset by
                        // the header.
                        MessageActivity.this.adapter.notifyItemChanged(position + 1);
                        //没有未读会话时发送通知
                        boolean unread = false;
                        // The whole list is scanned after the change; -101 is posted only when no
                        // conversation has unread messages left.
                        for (Conversation item : conversations) {
                            if (item.getUnreadMessageCount() != 0) {
                                unread = true;
                            }
                        }
                        if (!unread) {
                            EventPoster.postMessageIndex(null, -101);
                        }
                        break;
                }
                // Returning true reports that the child click was handled.
                return true;
            }
        });
    }

    /*
         获取会话列表

      */
    private void loadConversations() {
        // The list arrives asynchronously through the RongIM callback, not as a return value.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleConversations((List<Conversation>) o);
            }

            /**
             * 处理会话消息数组
             * @param result 消息会话结果
             */
            public void handleConversations(List<Conversation> result) {
                // A null or empty result leaves the list already shown unchanged and only stops
                // the refresh indicator.
                if (result != null && result.size() > 0) {
                    // Cleared now and refilled in handleUserTypes, or without the user types when
                    // they fail to load.
                    MessageActivity.this.conversations.clear();
                    // Target ids are joined with commas for the user-type request: ids a, b and c
                    // give "a,b,c", with no trailing comma.
                    StringBuffer rongIMIds = new StringBuffer();
                    boolean unread = false;
                    for (int i = 0; i < result.size(); i++) {
                        if (i == result.size() - 1) {
                            rongIMIds.append(result.get(i).getTargetId());
                        } else {
                            rongIMIds.append(result.get(i).getTargetId()).append(",");
                        }
                        if (result.get(i).getUnreadMessageCount() != 0) unread = true;
                    }

                    // The shared list has just been cleared and stays empty until loadUserTypes
                    // answers and handler redraws.
                    loadUserTypes(result, rongIMIds.toString());
                    // -101 is posted here when none of the loaded conversations has unread
                    // messages.
                    if (!unread) {
                        EventPoster.postMessageIndex(null, -101);
                    }
                }
                // This stops the indicator before the user-type request returns; handler stops it
                // again after sorting.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("获取会话列表失败");
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 拉取用户类型
     *
     * @param result  用户会话集合
     * @param userIds 用户rong_id
     */
    private void loadUserTypes(final List<Conversation> result, String userIds) {
        // userIds is sent to the server; the callbacks below read and fill result and the shared
        // conversations list.
        HttpMethods.getInstance().getUserType(new ResponseSubscriber<>(new ResponseCallback<List<UserTypeEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(List<UserTypeEntity> userTypeEntities) {
                handleUserTypes(userTypeEntities);
            }

            @Override
            public void onError(String msg) {
                // If the type request fails, all conversations are still shown, just without user
                // types in their draft field.
                MessageActivity.this.conversations.addAll(result);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCompleted() {

            }

            /**
             * 
             * @param userTypeEntities 用户类型列表
             */
            public void handleUserTypes(List<UserTypeEntity> userTypeEntities) {
                // Entity i is paired with conversation i by position, and only paired
                // conversations are added: 3 entities for 5 conversations show just the first 3.
                for (int i = 0; i < userTypeEntities.size(); i++) {
                    //用户类型存入会话的draft字段
                    result.get(i).setDraft(userTypeEntities.get(i).getUserType());
                    MessageActivity.this.conversations.add(result.get(i));
                    //用户融云信息更新
                    UpdateRongIMUserInfoUtil.updateRongIMUserInfoUtil(userTypeEntities.get(i));
                }
                // Sorting and redrawing happen on the handler after every conversation has been
                // added.
                handler.sendEmptyMessage(1);
            }
        }, ACCSManager.mContext, false), userIds);
    }

    private void loadRemind() {
        // The server's reminder is only passed on to EventPoster; on failure nothing is done, and
        // the badges keep their previous state.
        HttpMethods.getInstance().remind(new ResponseSubscriber<>(new ResponseCallback<RemindEntityBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(RemindEntityBean remindEntityBean) {
                handleRemind(remindEntityBean);
            }

            public void handleRemind(RemindEntityBean remindEntityBean) {
                EventPoster.postRemind(remindEntityBean);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCompleted() {

            }
        }, this, false));
    }


    /*
        页面跳转返回cb
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; the result code and the returned data are not read.
        switch (requestCode) {
            case 0:
                loadConversations();
                break;
        }
    }

    /*
        提醒数据更新回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.RemindHolder holder) {
        // The reminder is cached for the header click handlers, which zero a count and repost it.
        remindEntity = holder.getReminder();
        // For each count, a non-zero value shows the badge with text from CountConvertUtils, and
        // zero hides it.
        if (holder.getReminder().getAt() != 0) {
            ateCountView.setVisibility(View.VISIBLE);
            ateCountView.setText(CountConvertUtils.msgCountConvert(holder.getReminder().getAt()));
        } else {
            ateCountView.setVisibility(View.GONE);
        }
        if (holder.getReminder().getComment() != 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(CountConvertUtils.msgCountConvert(holder.getReminder().getComment()));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
        if (holder.getReminder().getLiked() != 0) {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(CountConvertUtils.msgCountConvert(holder.getReminder().getLiked()));
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }


    /**
     * 更新消息列表操作回调
     *
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.MessageIndex holder) {
        // -101 is the marker this class posts when nothing is unread; every other index reloads
        // the conversations.
        if (holder.getIndex() != -101) {
            loadConversations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so no events are delivered after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads both the remind counts and the conversations; the refresh indicator is
        // stopped by the conversation path.
        loadRemind();
        loadConversations();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open dialog and overlay first; only with the dialog hidden does it leave
        // the activity.
        if (mRlMsgDialog.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            hidePlaceholderBg();
            mRlMsgDialog.setVisibility(View.GONE);
        }
    }
}
