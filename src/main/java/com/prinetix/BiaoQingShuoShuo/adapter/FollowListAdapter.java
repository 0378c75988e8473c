/*
 * Binds the user's follow list into item_follow rows with avatar, name, summary, follow state, sex
 * icon and badge. Tapping the avatar always opens the profile. Tapping the row opens the profile
 * when openProfileOnClick is set; otherwise it registers the row's user with RongIM and starts a
 * private chat. All binding runs inside one try block.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FollowUserEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 功能描述：我的关注列表接口适配器
 */
public class FollowListAdapter extends BaseQuickAdapter<FollowUserEntity.RecordsBean, SimpleViewHolder> {

    /**
     * Chooses what a row tap does: true opens PersonalActivity2, false starts a RongIM private
     * chat.
     */
    private boolean openProfileOnClick;

    public FollowListAdapter(boolean openProfileOnClick, List<FollowUserEntity.RecordsBean> data) {
        super(R.layout.item_follow, data);
        this.openProfileOnClick = openProfileOnClick;
    }

    @Override
    protected void convert(SimpleViewHolder holder, FollowUserEntity.RecordsBean item) {
        // Any exception is caught and dropped, so a row that throws stops binding there and
        // keeps whatever was set before.
        try{
            // Position 0 hides the divider line so the first row has no rule above it.
            if (holder.getPosition() == 0) {
                holder.getView(R.id.view_follow_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_follow_line).setVisibility(View.VISIBLE);
            }

            holder.loadAvatar(R.id.iv_avatar, item.getAvatar())
                    .setText(R.id.tv_name, item.getName())
                    .addOnClickListener(R.id.iv_follow);

            // A null, empty or single-space summary falls back to the default signature text.
            if (!TextUtils.isEmpty(item.getSummary()) && !item.getSummary().equals(" "))
                holder.setText(R.id.tv_content, item.getSummary());
            else
                holder.setText(R.id.tv_content,"本宝宝暂时还没想到个性的签名");


            // A followed user shows iv_follow_right instead of the follow button; an unfollowed
            // one gets the button reset to visible, opaque and enabled.
            if (item.isFollow()) {
                holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                holder.getView(R.id.iv_follow_right).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_follow_right).setVisibility(View.GONE);
                holder.getView(R.id.iv_follow).setAlpha(1.0f);
                holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                holder.getView(R.id.iv_follow).setEnabled(true);
            }

            // The null check on uid comes before the comparison. The user's own entry shows
            // iv_follow_right and hides the button.
            if (item.getUid() != null && item.getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                holder.getView(R.id.iv_follow_right).setVisibility(View.VISIBLE);
            }

            // Sex 0 hides the icon, while 1 and 2 show nan and nv. Any other value leaves the icon
            // as the previous bind set it.
            if (item.getSex() == 0) {
                holder.getView(R.id.iv_follow_sex).setVisibility(View.GONE);
            } else if (item.getSex() == 1) {
                holder.getView(R.id.iv_follow_sex).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_follow_sex).setBackgroundResource(R.drawable.nan);
            } else if (item.getSex() == 2) {
                holder.getView(R.id.iv_follow_sex).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_follow_sex).setBackgroundResource(R.drawable.nv);
            }


            // Putting the literals first lets a null type hide the badge without throwing.
            if("2".equals(item.getType()) || "3".equals(item.getType())){
                holder.setVisible(R.id.iv_vip, true);
            }else {
                holder.setVisible(R.id.iv_vip, false);
            }

            holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalActivity2.start(mContext, item.getUid());
                }
            });

            holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openProfileOnClick) {
                        PersonalActivity2.start(mContext, item.getUid());
                    } else {
                        // The provider returns this row's user only when its id is requested.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String userId) {
                                if (userId == null || !userId.equals(item.getUid())) {
                                    return null;
                                }
                                Uri avatarUri = Uri.parse(item.getAvatar());
                                return new UserInfo(item.getUid(), item.getName(), avatarUri);
                            }
                        }, true);//设置用户信息提供者。
                        // The cache is refreshed with the same name and avatar, so the chat screen
                        // can show them right away.
                        UserInfo userInfo = new UserInfo(item.getUid(), item.getName(), Uri.parse(item.getAvatar()));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        // The chat partner's name and id are saved to preferences before the
                        // private chat opens.
                        CommonPrefUtils.saveRongImName(item.getName());
                        CommonPrefUtils.saveRongImUserId(item.getUid());
                        RongIM.getInstance().startPrivateChat(mContext, item.getUid(), item.getName());//跳转到私聊界面
                    }
                }
            });

        }catch (Exception e){
        }



    }
}
