/*
 * Runs a conversation screen whose partner name and id are read from preferences at start. Startup
 * registers a process-wide conversation listener that opens a profile on portrait clicks. It then
 * asks the server two things about the partner: whether messages are allowed, which toggles the
 * tip view, and whether the partner is blacklisted, which is cached in isBlack. The title bar's
 * right button opens a menu for reporting the partner or toggling the blacklist. A successful
 * toggle updates isBlack, so the next menu offers the opposite action.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    /**
     * Button of the most recently opened menu. It is null until the menu has been shown once, and
     * the blacklist request callbacks relabel it.
     */
    private TextView blackButton;
    /**
     * Cached blacklist state of the partner; it stays false until checkBlackList answers, and also
     * when that request fails.
     */
    private boolean isBlack = false;
    /**
     * Partner id sent with every server request on this screen and to the report page.
     */
    private String targetUserId;
    @Bind(R.id.tv_tip)
    TextView mTvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar is made fully transparent (alpha 0), and the title bar is sized and
        // padded for it.
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);

        titleBar.setTitleTxt(CommonPrefUtils.getRongImName());
        // Must be read before initRongListeners, whose two server checks send this id.
        targetUserId = CommonPrefUtils.getRongImUserId();

        initWindow();
        initRongListeners();
    }

    private void initWindow() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ConversationActivity.this);
            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        mTvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void showMoreMenu() {
        // A fresh view and dialog are built on each open, so blackButton is repointed and its
        // label recomputed from isBlack every time.
        View view = LayoutInflater.from(this).inflate(R.layout.view_user_more, null);
        final MoreActionDialog dialog = new MoreActionDialog(this, view);
        blackButton = (TextView) view.findViewById(R.id.tv_black);

        // Example: after a successful add, isBlack is true, so the next menu offers removal
        // instead.
        if (isBlack) {
            blackButton.setText("将ta移除黑名单");
        } else {
            blackButton.setText("加入黑名单");
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_report:
                        ReportActivity.start(ConversationActivity.this, targetUserId, "3");
                        break;
                    case R.id.tv_black:
                        // The toggle only runs when checkAndLogin returns true; otherwise nothing
                        // is sent and the dialog still closes.
                        if (UserInfoUtil.checkAndLogin(ConversationActivity.this)) {
                            if (isBlack) {
                                removeFromBlackList();
                            } else {
                                addToBlackList();
                            }
                        }
                        break;
                }
                // Runs for every button, including cancel, which has no case of its own and so
                // only closes the dialog.
                dialog.dismiss();
            }
        };

        view.findViewById(R.id.tv_report).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_black).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

        dialog.show();
    }

    /**
     * 融云各种监听
     */
    private void initRongListeners() {
        RongIM.setConversationBehaviorListener(behaviorListener());

        checkAllowMessage();
        checkBlackList();
    }

    /**
     * Made in a static method, so the global listener holds no activity and need not be cleared
     * (clearing it would leave a chat lower in the stack without one). Only a portrait click does
     * anything. Every handler returns false, so none of them marks its event as consumed.
     */
    private static RongIM.ConversationBehaviorListener behaviorListener() {
        return new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                PersonalActivity2.start(context, userInfo.getUserId());
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        };
    }

    /**
     * Asks the server whether the partner accepts messages; on error nothing changes, so the tip
     * keeps the visibility the layout gave it.
     */
    private void checkAllowMessage() {
        HttpMethods.getInstance().isAllowMessage(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                // The result must be a Boolean; the cast fails for any other type.
                handleAllowMessage((Boolean) object);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCompleted() {

            }

            private void handleAllowMessage(Boolean isAllow) {
                if (isAllow) {
                    mTvTip.setVisibility(View.GONE);
                } else {
                    mTvTip.setVisibility(View.VISIBLE);
                }
            }
        }, this, false), targetUserId);
    }

    /**
     * Fetches the partner's blacklist state; on error isBlack keeps its current value, which is
     * false unless a toggle already succeeded.
     */
    private void checkBlackList() {
        HttpMethods.getInstance().isBlackList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleBlackListState((Boolean) object);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCompleted() {

            }

            private void handleBlackListState(Boolean isBlackListed) {
                // This stores the blacklist state. That state picks the menu label and whether
                // the next click adds or removes.
                isBlack = isBlackListed;
            }
        }, this, false), targetUserId);
    }

    /**
     * 添加黑名单
     */
    private void addToBlackList() {
        // Sends the add request. Only a successful response flips isBlack and relabels the menu's
        // button; an error just shows a toast and leaves the state as it was.
        HttpMethods.getInstance().blackListAdd(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleAddBlackResult((String) object);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("加入失败");
            }

            @Override
            public void onCompleted() {

            }

            // This label change reaches the last menu's button; a menu opened later takes its
            // label from isBlack instead.
            private void handleAddBlackResult(String result) {
                ToastUtil.show("成功加入黑名单");
                blackButton.setText("将ta移除黑名单");
                isBlack = true;
            }
        }, this, false), targetUserId);
    }

    /**
     * 从黑名单移除
     */
    private void removeFromBlackList() {
        // Mirror of addToBlackList: success clears isBlack and relabels the button to the add
        // action, and failure only shows a toast.
        HttpMethods.getInstance().blackListRemove(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleRemoveBlackResult((String) object);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("移除失败");
            }

            @Override
            public void onCompleted() {

            }

            // Clearing isBlack here makes the next tap on the menu toggle send an add request.
            private void handleRemoveBlackResult(String result) {
                ToastUtil.show("成功将ta移除黑名单");
                blackButton.setText("加入黑名单");
                isBlack = false;
            }
        }, this, false), targetUserId);
    }
}
