package com.prinetix.BiaoQingShuoShuo.adapter;

import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends BaseItemDraggableAdapter{
    public MessageAdapter(List data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        Conversation conversation = (Conversation) o;
        bindConversation(holder,conversation);
    }

    protected void bindConversation(SimpleViewHolder holder,Conversation conversation){
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        String avatar = null;
        String name = null;
        if (userInfo != null){
            avatar = userInfo.getPortraitUri().toString();
            name = userInfo.getName();
        }
        holder.loadAvatar(R.id.iv_avatar,avatar)
                .setText(R.id.tv_name,name)
                .setText(R.id.tv_time, DateUtils.translateDate(conversation.getReceivedTime(),
                        Calendar.getInstance().getTimeInMillis()))
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.content);

        if (conversation.getLatestMessage() != null) {
            if (conversation.getLatestMessage().getSearchableWord() != null &&
                    !conversation.getLatestMessage().getSearchableWord().isEmpty() &&
                    !TextUtils.isEmpty(conversation.getLatestMessage().getSearchableWord().get(0))){

                holder.setText(R.id.tv_content, conversation.getLatestMessage().getSearchableWord().get(0));
            }else{
                holder.setText(R.id.tv_content, "");
            }
        }else{
            holder.setText(R.id.tv_content, "");
        }

        if (conversation.getUnreadMessageCount()==0){
            holder.getView(R.id.tv_num).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }

        // the draft field carries the vip level of the other user
        if("2".equals(conversation.getDraft())||"3".equals(conversation.getDraft())){
            holder.setVisible(R.id.iv_vip, true);
        }else{
            holder.setVisible(R.id.iv_vip, false);
        }
        holder.setText(R.id.tv_num, CountConvertUtils.msgCountConvert(conversation.getUnreadMessageCount()));
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(conversation.getTargetId())){
                    PersonalActivity2.start(mContext,conversation.getTargetId());
                }
            }
        });
    }
}
