/*
 * A BaseQuickAdapter that lists Weibo friends from the item_weibo_friend layout. A record with no
 * app user is treated as unregistered and offers an invite button. A record with a user offers
 * follow or unfollow. Button taps call HttpMethods through inviteFriend or followUser. Those
 * results update the record and the button, and followUser also posts EventPoster events tagged
 * with statTag. The button is disabled while a request runs and enabled again only when the
 * request fails.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.WeiboFriendUnRegistEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 微博好友adapter
 *
 */
public class WeiboFriendsAdapter extends BaseQuickAdapter {

    /**
     * 关注状态事件的来源标记
     */
    private String statTag = "WEIBO_FRIEND_ACTIVITY";

    /**
     * The casts rely on createBaseViewHolder returning SimpleViewHolder and on the data holding
     * WeiboFriendUnRegistEntity.RecordsBean items.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((SimpleViewHolder) helper, (WeiboFriendUnRegistEntity.RecordsBean) item);
    }

    public WeiboFriendsAdapter(List data) {
        super(R.layout.item_weibo_friend, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    /**
     * Row state is set on every bind because holders are recycled and would otherwise keep the
     * previous row's look.
     */
    protected void bindItem(final SimpleViewHolder viewHolder, final WeiboFriendUnRegistEntity.RecordsBean record) {
        viewHolder.loadAvatar(R.id.iv_avatar, record.getAvatar())
                .setText(R.id.tv_nickname,record.getName())
                .setText(R.id.tv_describe,record.getSummary());

        // The follow button is reset to enabled with the default background before the branches
        // below.
        viewHolder.getView(R.id.iv_follow).setEnabled(true);
        viewHolder.getView(R.id.iv_follow).setBackgroundResource(R.mipmap.btn_guanzhu_s1);

        // Only the first row hides its divider line.
        if (viewHolder.getPosition() == 0) {
            viewHolder.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

        // With no user, the row is unregistered. An already-invited friend gets the invited
        // background and a disabled button. Otherwise the uninvite selector is shown and the
        // button stays enabled. The VIP mark is hidden for every unregistered row.
        if (record.getUser() == null) {
            if (record.isIsInvite()) {
                viewHolder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_find_friend_right).setVisibility(View.GONE);
                // Alpha is restored to 1 because a recycled button may still be faded out from an
                // earlier follow animation.
                viewHolder.getView(R.id.iv_follow).setAlpha(1f);
                viewHolder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_invited));
                viewHolder.getView(R.id.iv_follow).setEnabled(false);
            } else {
                viewHolder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_find_friend_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_follow).setAlpha(1f);
                viewHolder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_uninvite));
                viewHolder.getView(R.id.iv_follow).setEnabled(true);
            }
            viewHolder.getView(R.id.iv_vip).setVisibility(View.GONE);
        } else {
            // A followed user has its button hidden and iv_find_friend_right shown. An unfollowed
            // user gets a visible, opaque, enabled follow button.
            if (record.getUser().isIsFollow()) {
                viewHolder.getView(R.id.iv_follow).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_find_friend_right).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_find_friend_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_follow).setAlpha(1f);
                viewHolder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                viewHolder.getView(R.id.iv_follow).setEnabled(true);
            }

            // A user type of "1" hides the VIP mark, and any other type shows it. The type must
            // not be null.
            if (record.getUser().getType().equals("1")) {
                viewHolder.getView(R.id.iv_vip).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
            }

            // For the signed-in user's own entry the follow button is always hidden, whatever the
            // follow flag says. This needs UserInfoUtil.getUserInfo to return a value.
            if (record.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                viewHolder.getView(R.id.iv_follow).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_find_friend_right).setVisibility(View.VISIBLE);
            }
        }

        // Only registered friends open a profile page. Tapping an unregistered row does nothing.
        viewHolder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record.getUser() != null) {
                    PersonalActivity2.start(mContext, record.getUser().getUid());
                }
            }
        });

        viewHolder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button is disabled before the invite request and is enabled again only in
                // the invite error path.
                if (record.getUser() == null) {
                    view.setEnabled(false);
                    inviteFriend(record.getUid(), view);
                } else {
                    // Unfollowing asks for confirmation first and sends "C", leaving the button
                    // enabled. Following sends "Y" straight away and disables the button until the
                    // request ends.
                    if (record.getUser().isIsFollow()) {
                        DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followUser(record.getUser().getUid(), "C", viewHolder, record, view);
                            }
                        });
                    } else {
                        view.setEnabled(false);
                        followUser(record.getUser().getUid(), "Y", viewHolder, record, view);
                    }
                }
            }
        });
    }

    /**
     * followType is "Y" to follow or "C" to unfollow, and it is sent to userFollowing along with
     * userId. A failure enables the view again and shows a message that matches the type.
     */
    private void followUser(final String userId, final String followType, final SimpleViewHolder holder, final WeiboFriendUnRegistEntity.RecordsBean record, final View view) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // The selection-state event is posted on completion whatever the follow type was.
                EventPoster.postSelectionState(true);
            }

            @Override
            public void onError(String msg) {
                view.setEnabled(true);
                if ("Y".equals(followType)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onNext(Object info) {
                handleFollowResult((String) info);
            }

            // The returned string is not read. On a follow, the record is marked followed and the
            // button fades from opaque to clear over 1000 ms at a steady rate. Only when the fade
            // ends is the button hidden and the follow event posted with statTag. On an unfollow,
            // the record is marked unfollowed, the button is deselected and the event is posted at
            // once.
            public void handleFollowResult(String info) {
                if ("Y".equals(followType)) {
                    record.getUser().setIsFollow(true);
                    view.setBackgroundResource(R.mipmap.btn_guanzhu_n);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
                    animator.setDuration(1000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(0);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                            EventPoster.postHintToggleWithLabel(userId, true, statTag);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                    ToastUtil.show("关注成功");
                } else {
                    record.getUser().setIsFollow(false);
                    holder.setViewSelected(R.id.iv_follow, false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggleWithLabel(userId, false, statTag);
                }
            }
        }, mContext, false), userId, followType);
    }

    /**
     * A successful invite only swaps the button's background to the invited look, and the button
     * stays disabled. After a rebind, the invited look comes from record.isIsInvite.
     */
    private void inviteFriend(String userId, final View view) {
        HttpMethods.getInstance().inviteWeiBoFriendUnRegist(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                view.setBackgroundResource(R.drawable.selector_btn_invited);
            }

            @Override
            public void onError(String msg) {
                view.setEnabled(true);
                ToastUtil.show("邀请失败");
            }

            @Override
            public void onNext(Object o) {
                handleInviteResult((String) o);
            }

            public void handleInviteResult(String o) {

            }
        }, mContext, false), userId);
    }
}
