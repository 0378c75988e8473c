/*
 * Binds recommended users into follow rows and sends follow or unfollow requests from their follow
 * buttons. convert resets the button, picks its background from isIsFollow, hides it for the
 * signed-in user's own entry and shows a badge for types "2" and "3". A tap disables the button
 * and calls sendFollowRequest, whose callback updates the bean and the button on success, posts
 * two events and shows a toast.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 功能描述：发现关注接口适配器
 */
public class FollowInterestedAdapter extends BaseQuickAdapter<RecommendUserEntity.DataBean.RecordsBean, SimpleViewHolder> {
    private static final String TAG = "INDEX_PAGE_FRAGMENT";


    public FollowInterestedAdapter(List<RecommendUserEntity.DataBean.RecordsBean> data) {
        super(R.layout.item_follow_recommend_user, data);
    }

    @Override
    protected void convert(SimpleViewHolder holder, RecommendUserEntity.DataBean.RecordsBean item) {
        holder.loadAvatar(R.id.iv_avatar, item.getAvatar())
                .setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_user_summary, item.getSummary());
        // The button is reset before the branch because a recycled view may carry the disabled
        // state or background of an earlier row.
        holder.getView(R.id.iv_follow).setEnabled(true);
        holder.getView(R.id.iv_follow).setBackgroundResource(R.drawable.selector_btn_index_follow);

        // Both branches make the button visible, opaque and enabled; only the background differs
        // between followed and not followed.
        if(item.isIsFollow()){
            holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_follow).setAlpha(1.0f);
            holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.yiguanzhu_follow));
            holder.getView(R.id.iv_follow).setEnabled(true);
        }else {
            holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_follow).setAlpha(1.0f);
            holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_index_follow));
            holder.getView(R.id.iv_follow).setEnabled(true);
        }

        // This comes after the follow branch, so the user's own entry hides the button whatever
        // its follow state.
        if(item.getUid().equals(UserInfoUtil.getUserInfo().getUserId())){
            holder.getView(R.id.iv_follow).setVisibility(View.GONE);
        }

        if(item.getType().equals("2") || item.getType().equals("3")){
            holder.setVisible(R.id.iv_vip, true);
        }else {
            holder.setVisible(R.id.iv_vip, false);
        }

        holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {//关注
            @Override
            public void onClick(View view) {
                // The button is disabled before the request is sent to block repeat taps; onError
                // or onCompleted enables it again.
                view.setEnabled(false);
                if(item.isIsFollow()){
                    // The adapter position is read at tap time and passed on only for the
                    // selection-state event.
                    sendFollowRequest(item.getUid(),"C", holder, item,view,holder.getPosition());
                }else {
                    sendFollowRequest(item.getUid(),"Y", holder, item,view,holder.getPosition());
                }
            }
        });


    }

    private void sendFollowRequest(String userId, String followFlag, SimpleViewHolder holder, RecommendUserEntity.DataBean.RecordsBean item, View view, int position) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the bean and background are left as they were, and the toast
                        // names whichever action failed.
                        view.setEnabled(true);
                        if ("Y".equals(followFlag)) {
                            ToastUtil.show("关注失败");
                        } else {
                            ToastUtil.show("取消关注失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted also enables the button, so it is not left disabled after a
                        // successful request.
                        view.setEnabled(true);
                    }

                    public void handleResponse(String response) {
                        if ("Y".equals(followFlag)) {
                            // On success the bean and the tapped view's background are updated
                            // directly, and both events carry this adapter's TAG.
                            item.setIsFollow(true);
                            view.setBackgroundResource(R.mipmap.yiguanzhu_follow);
                            EventPoster.postHintToggleWithLabel(userId, true, TAG);
                            EventPoster.postSelectionStateFull(true, TAG, position, true);
                            ToastUtil.show("关注成功");
                        } else {
                            item.setIsFollow(false);
                            // Only the unfollow path also clears the button's selected state.
                            holder.setViewSelected(R.id.iv_follow, false);
                            view.setBackgroundResource(R.drawable.selector_btn_index_follow);
                            ToastUtil.show("已取消关注");
                            EventPoster.postHintToggleWithLabel(userId, false, TAG);
                            EventPoster.postSelectionStateFull(true, TAG, position, false);
                        }
                    }
                }, mContext, false), userId, followFlag);
    }
}
