package com.prinetix.BiaoQingShuoShuo.ui.fragment.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListFragmentEx extends ConversationListFragment {
    public Context activity;

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        activity = getActivity();
        return new ConversationAdapter(context);
    }

    private class ConversationAdapter extends ConversationListAdapter {

        public ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            View view;
            if (position == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.head_message, null);

                HeadViewHolder headViewHolder = new HeadViewHolder();
                headViewHolder.ateView = findViewById(view, R.id.fl_ate);
                headViewHolder.commentView = findViewById(view, R.id.fl_comment);
                headViewHolder.likeView = findViewById(view, R.id.fl_like);
                headViewHolder.forwardView = findViewById(view, R.id.fl_forward);
                view.setTag(R.layout.head_message, headViewHolder);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_message, null);

                ItemViewHolder itemViewHolder = new ItemViewHolder();
                itemViewHolder.avatar = (SimpleDraweeView) findViewById(view, R.id.iv_avatar);
                itemViewHolder.nameView = (TextView) findViewById(view, R.id.tv_name);
                itemViewHolder.contentView = (TextView) findViewById(view, R.id.tv_content);
                itemViewHolder.timeView = (TextView) findViewById(view, R.id.tv_time);
                itemViewHolder.unreadCountView = (TextView) findViewById(view, R.id.tv_num);
                view.setTag(R.layout.item_message, itemViewHolder);
            }

            return view;
        }

        @Override
        protected void bindView(View convertView, int position, UIConversation data) {
            if (position == 0) {
                HeadViewHolder holder = (HeadViewHolder) convertView.getTag(R.layout.head_message);
                setClickListeners(holder.ateView);
                setClickListeners(holder.commentView);
                setClickListeners(holder.likeView);
                setClickListeners(holder.forwardView);
            } else {
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag(R.layout.item_message);
                FrescoLoad.loadAvatar(holder.avatar, data.getIconUrl());
                holder.nameView.setText(data.getUIConversationTitle());
                holder.contentView.setText(data.getConversationContent());
                holder.timeView.setText(DateUtils.translateDate(data.getUIConversationTime()));
                holder.unreadCountView.setText(String.valueOf(data.getUnReadMessageCount()));
            }
        }

        private void setClickListeners(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.fl_ate:
                            ToastUtil.show("1");
                            break;
                        case R.id.fl_comment:
                            ToastUtil.show("2");
                            break;
                        case R.id.fl_like:
                            ToastUtil.show("3");
                            break;
                        case R.id.fl_forward:
                            ToastUtil.show("4");
                            break;
                    }
                }
            });
        }

        class HeadViewHolder {
            View ateView;
            View commentView;
            View likeView;
            View forwardView;
        }

        class ItemViewHolder {
            SimpleDraweeView avatar;
            TextView nameView;
            TextView contentView;
            TextView timeView;
            TextView unreadCountView;
        }

    }

}
