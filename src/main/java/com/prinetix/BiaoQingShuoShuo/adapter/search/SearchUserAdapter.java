/*
 * Shows user search results, each with avatar, name, summary or a fixed fallback text, a VIP
 * badge, and either a follow button or a right arrow. Tapping follow starts the request at once
 * and disables the button; an unfollow first asks for confirmation. requestFollow updates the bean
 * when the request succeeds, fades the button out, shows a toast and posts events. The follow
 * view's plain tag holds the bean it currently shows, and its R.id.iv_follow tag holds the running
 * fade animator. bindUser cancels that animator on rebind, and the success handler compares the
 * tag to tell whether the view has moved to another user.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SearchUserEntity;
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

public class SearchUserAdapter extends BaseQuickAdapter {
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        bindUser(holder, (SearchUserEntity.RecordsBean) o);
    }

    public SearchUserAdapter(Activity activity, List<SearchUserEntity.RecordsBean> dataList) {
        super(R.layout.item_search_user, dataList);
        this.activity = activity;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    protected void bindUser(final SimpleViewHolder holder, final SearchUserEntity.RecordsBean bean) {
        holder.loadAvatar(R.id.iv_avatar,bean.getAvatar())
                .setText(R.id.tv_nickname,bean.getName());
        // A summary of a single space counts as empty and gets the fallback text.
        if (TextUtils.isEmpty(bean.getSummary()) || bean.getSummary().equals(" ")){
            holder.setText(R.id.tv_describe,"本宝宝暂时还没想到个性的签名");
        }else {
            holder.setText(R.id.tv_describe,bean.getSummary());
        }
        View follow = holder.getView(R.id.iv_follow);
        // Marks which bean this recycled view now shows; requestFollow compares against it before
        // animating or hiding.
        follow.setTag(bean);
        Object fade = follow.getTag(R.id.iv_follow);
        // Stops a fade left over from an earlier bind. Cancelling still runs the end listener, but
        // its tag check now fails, so the new row is not hidden.
        if (fade instanceof Animator) ((Animator) fade).cancel();
        // Resets the enabled state and the background, because a recycled view may be disabled or
        // still show the followed image.
        holder.getView(R.id.iv_follow).setEnabled(true);
        holder.getView(R.id.iv_follow).setBackgroundResource(R.mipmap.btn_guanzhu_s1);
        if (holder.getPosition()==0) {
            holder.getView(R.id.view_search_user_line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.view_search_user_line).setVisibility(View.VISIBLE);
        }
        // Followed users get the arrow instead of the button.
        if (bean.isIsFollow()){
            holder.getView(R.id.iv_follow).setVisibility(View.GONE);
            holder.getView(R.id.iv_user_right).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_user_right).setVisibility(View.GONE);
            // The alpha is reset because an earlier fade may have left it at 0.
            holder.getView(R.id.iv_follow).setAlpha(1.0f);
            holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
            holder.getView(R.id.iv_follow).setEnabled(true);
        }
        // the current user cannot follow themselves
        if (bean.getUid().equals(UserInfoUtil.getUserInfo().getUserId())){
            holder.getView(R.id.iv_follow).setVisibility(View.GONE);
            holder.getView(R.id.iv_user_right).setVisibility(View.VISIBLE);
        }
        // A null type throws NullPointerException; only types "2" and "3" show the badge.
        if (bean.getType().equals("2")||bean.getType().equals("3")){
            holder.setVisible(R.id.iv_vip,true);
        }else {
            holder.setVisible(R.id.iv_vip,false);
        }
        // This listener only handles the row itself, because the follow button gets its own
        // listener below.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        PersonalActivity2.start(mContext,bean.getUid());
                        break;
                    default:
                        break;
                }
            }
        };
        holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether to follow or unfollow is decided from the bean's state at the moment of
                // the tap.
                if (bean.isIsFollow()){
                    DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The button is not disabled for an unfollow; the confirmation dialog
                            // stands between the taps.
                            requestFollow(bean.getUid(), "C", bean,holder.getView(R.id.iv_follow));
                        }
                    });
                }else {
                    // Disabling blocks repeated taps; only the error path or the next bind enables
                    // it again.
                    holder.getView(R.id.iv_follow).setEnabled(false);
                    requestFollow(bean.getUid(), "Y", bean,holder.getView(R.id.iv_follow));
                }
            }
        });
        holder.getView(R.id.item).setOnClickListener(listener);
    }

    /**
     * Sends uid and flag to userFollowing; view is the follow button that was tapped, which may
     * have been rebound to another user by the time the answer arrives.
     */
    private void requestFollow(final String uid, final String flag, final SearchUserEntity.RecordsBean bean, final View view) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String o) {
                handleResponse(o);
            }

            public void handleResponse(String response) {
                if ("Y".equals(flag)) {
                    // The bean is updated first, so a later bind shows the correct state even if
                    // the view has moved to another user.
                    bean.setIsFollow(true);
                    // The view now shows another user, so there is no animation; only the toast
                    // and the event happen.
                    if (view.getTag() != bean) {
                        ToastUtil.show("关注成功");
                        EventPoster.postHintToggle(uid, true);
                        return;
                    }
                    view.setBackgroundResource(R.mipmap.btn_guanzhu_n);
                    // Fades alpha from 1 to 0 over 500 ms at a steady rate, once.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",1f,0);
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(0);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view is hidden only if it still shows the same user; the event
                            // is posted either way.
                            if (view.getTag() == bean) view.setVisibility(View.GONE);
                            EventPoster.postHintToggle(uid, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Stored under a keyed tag so bindUser can cancel it when the view is reused.
                    view.setTag(R.id.iv_follow, animator);
                    animator.start();
                    ToastUtil.show("关注成功");
                } else {
                    // Unfollow success changes the bean and the selected state only; the button's
                    // visibility is left to the next bind.
                    bean.setIsFollow(false);
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(uid, false);
                }
            }

            @Override
            public void onError(String msg) {
                // The bean was not changed, so only the button is enabled again for a retry.
                view.setEnabled(true);
                if ("Y".equals(flag)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                // Posted whenever the subscriber reports completion, whatever the flag was.
                EventPoster.postSelectionState(true);
            }
        }, mContext, false), uid, flag);
    }
}
