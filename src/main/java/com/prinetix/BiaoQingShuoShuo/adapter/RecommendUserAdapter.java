/*
 * Lists recommended users under a header row and lets the user follow or unfollow each one. Type 0
 * items use the header layout and span the full width through the pinned-section FullSpanUtil
 * hooks. Type 1 rows show the avatar, name, signature, VIP badge and a follow button. A tap on the
 * follow button calls followUser, which sends the request through HttpMethods and, on success,
 * updates the record's follow flag, animates or resets the button and posts an event. The
 * ActionListener is called before each row tap and each follow tap.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class RecommendUserAdapter extends BaseMultiItemQuickAdapter<RecommendUserEntity.DataBean.RecordsBean,
        SimpleViewHolder> {

    /**
     * Runs at the start of each row tap and each follow-button tap, before navigation or the
     * follow request.
     */
    public interface ActionListener {
        void onAction();
    }

    public RecommendUserAdapter(List<RecommendUserEntity.DataBean.RecordsBean> data) {
        super(data);
        addItemType(0, R.layout.item_all_follow_header);
        addItemType(1, R.layout.item_find_friend);
    }

    /**
     * Label sent with each hint-toggle event that followUser posts.
     */
    private String fromTag = "FIND_FRIEND_ACTIVITY";

    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, RecommendUserEntity.DataBean.RecordsBean recordsBean) {
        bindItem(baseViewHolder, recordsBean);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes type 0 so that header rows take a full span when the list uses a grid or
        // staggered layout.
        com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0);
    }

    @Override
    public void onViewAttachedToWindow(SimpleViewHolder holder) {
        bindPinnedSection(holder);
    }

    /**
     * Runs the base attach handling first, then applies the full-span setting for type 0 headers
     * as each holder is attached.
     */
    public void bindPinnedSection(SimpleViewHolder baseViewHolder) {
        super.onViewAttachedToWindow(baseViewHolder);
        com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil.onViewAttachedToWindow(baseViewHolder, this, 0);
    }

    protected void bindItem(final SimpleViewHolder holder, final RecommendUserEntity.DataBean.RecordsBean item) {
        // Switches on the record's own item type, which the base class also uses to choose between
        // the header and row layouts.
        switch (item.getItemType()) {
            case 0:
                holder.addOnClickListener(R.id.iv_friend_all_follow);
                break;
            case 1:
                holder.loadAvatar(R.id.iv_avatar, item.getAvatar());
                holder.setText(R.id.tv_nickname, item.getName());
                // An empty summary, or one that is a single space, shows a fixed default sentence
                // instead.
                if (TextUtils.isEmpty(item.getSummary()) || item.getSummary().equals(" ")) {
                    holder.setText(R.id.tv_describe, "本宝宝暂时还没想到个性的签名");
                } else {
                    holder.setText(R.id.tv_describe, item.getSummary());
                }
                // Holders are recycled, and a successful follow leaves the button faded, hidden
                // and with another background. So the button is reset to enabled with the default
                // background before the follow state is applied.
                holder.getView(R.id.iv_follow).setEnabled(true);
                holder.getView(R.id.iv_follow).setBackgroundResource(R.mipmap.btn_guanzhu_s1);
                if (item.isIsFollow()) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                    holder.getView(R.id.iv_find_friend_right).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_find_friend_right).setVisibility(View.GONE);
                    holder.getView(R.id.iv_follow).setAlpha(1);
                    holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                    holder.getView(R.id.iv_follow).setEnabled(true);
                }
                // The current user cannot follow themselves
                if (item.getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                    holder.getView(R.id.iv_find_friend_right).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.iv_follow).setTag(item.getName());
                if (item.getType().equals("2") || item.getType().equals("3")) {
                    holder.setVisible(R.id.iv_vip, true);
                } else {
                    holder.setVisible(R.id.iv_vip, false);
                }

                // onAction runs before the profile opens, and actionListener is not null-checked,
                // so setActionListener must run before any tap.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onAction();
                        PersonalActivity2.start(mContext, item.getUid());
                    }
                });

                holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        actionListener.onAction();
                        // Unfollowing asks for confirmation first and sends "C" only from the
                        // dialog's button callback. Following sends "Y" at once and disables the
                        // button until the request fails or the row is bound again.
                        if (item.isIsFollow()) {
                            DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    followUser(item.getUid(), "C", holder, item, v);
                                }
                            });
                        } else {
                            v.setEnabled(false);
                            followUser(item.getUid(), "Y", holder, item, v);
                        }
                    }
                });
                break;
        }
    }

    // action is "Y" to follow, anything else to unfollow
    private void followUser(final String uid, final String action, final SimpleViewHolder holder, final RecommendUserEntity.DataBean.RecordsBean item, final View v) {
        // Results arrive in the ResponseSubscriber callbacks, and onCompleted posts a
        // selection-state event once the request completes.
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback<String>() {

            @Override
            public void onNext(String o) {
                // Checks the action string again, so a "C" request takes the unfollow path.
                if ("Y".equals(action)) {
                    item.setIsFollow(true);
                    v.setBackgroundResource(R.mipmap.btn_guanzhu_n);
                    // Fades the button from alpha 1 to 0 over 1000 ms at a constant rate. The
                    // button is hidden and the follow event posted only when the fade ends.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
                    alpha.setDuration(1000);
                    alpha.setInterpolator(new LinearInterpolator());
                    alpha.setRepeatCount(0);
                    alpha.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setVisibility(View.GONE);
                            EventPoster.postHintToggleWithLabel(uid, true, fromTag);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    alpha.start();
                    ToastUtil.show("关注成功");
                } else {
                    // Unfollowing has no animation: the button's selected state is cleared and the
                    // event is posted at once with false.
                    item.setIsFollow(false);
                    holder.setViewSelected(R.id.iv_follow, false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggleWithLabel(uid, false, fromTag);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Re-enables the button that the follow path disabled, then shows a message chosen
                // by the action.
                v.setEnabled(true);
                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                EventPoster.postSelectionState(true);
            }
        }, mContext, false), uid, action);
    }
}
