/*
 * Binds notification records to list rows that show the sender's avatar and name, a cover image, a
 * time and the message text. The library calls convert for each row it shows, and convert hands
 * the row to bindItem. bindItem fills the views, sets the VIP badge and a text style, and wires
 * two taps: one opens the related subject and the other opens the sender's profile. The view with
 * id right is registered as an item child click, so the adapter's owner handles that tap.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.NotifyEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class NotifyAdapter extends BaseQuickAdapter<NotifyEntity.RecordsBean, SimpleViewHolder> {


    public NotifyAdapter(List<NotifyEntity.RecordsBean> data) {
        super(R.layout.item_notify, data);
    }

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, NotifyEntity.RecordsBean recordsBean) {
        bindItem(baseViewHolder, recordsBean);
    }

    protected void bindItem(final SimpleViewHolder holder, final NotifyEntity.RecordsBean item) {
        // Random placeholder background while the cover loads
        int placeholder = R.drawable.shape_placeholder_bg_1;
        // nextInt(7) yields 0 to 6. Because 0 matches no case and keeps bg_1, each of the seven
        // drawables can be picked, and a rebound row may get a different one.
        switch (new Random().nextInt(7)) {
            case 1:
                placeholder = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholder = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholder = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholder = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholder = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholder = R.drawable.shape_placeholder_bg_7;
                break;
        }

        // The time text comes from createTime and the clock read here in milliseconds, so it only
        // changes when the row is bound again.
        holder.loadAvatar(R.id.iv_avatar, item.getSendUser().getAvatar())
                .loadGif(R.id.iv_image, item.getCover(), placeholder)
                .setText(R.id.tv_name, item.getSendUser().getName())
                .setText(R.id.tv_time, DateUtils.translateDate(item.getCreateTime(), Calendar.getInstance().getTimeInMillis()))
                .setText(R.id.tv_describe, item.getContent().toString())
                .addOnClickListener(R.id.right);

        // Sender types "2" and "3" show the VIP badge. Both branches set the visibility, so a
        // recycled row never keeps a badge from its last record.
        if (item.getSendUser().getType().equals("2") || item.getSendUser().getType().equals("3")) {
            holder.setVisible(R.id.iv_vip, true);
        } else {
            holder.setVisible(R.id.iv_vip, false);
        }

        TextView describe = holder.getView(R.id.tv_describe);

        // Enabled messages get white text with vertical padding only. Others sit in a gray rounded
        // shape with 11dp side padding. Both branches set the background, colour and padding, so a
        // recycled row is fully restyled.
        if (item.isEnable()) {
            describe.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            describe.setTextColor(mContext.getResources().getColor(R.color.notify_text_content));
            describe.setPadding(0, DimenUtil.dip2px(3), 0, DimenUtil.dip2px(3));
        } else {
            describe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_gray_notify));
            describe.setTextColor(mContext.getResources().getColor(R.color.notify_text_content_delete));
            describe.setPadding(DimenUtil.dip2px(11), DimenUtil.dip2px(3), DimenUtil.dip2px(11), DimenUtil.dip2px(3));
        }

        // Opens the subject detail only when the record has a non-empty subject id. Without one, a
        // tap on the content area does nothing.
        holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getSubjectId())) {
                    SubjectDetailActivity.startSubjectDetail(mContext, item.getSubjectId());
                }
            }
        });

        holder.getView(R.id.fl_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getSendUserId())) {
                    PersonalActivity2.start(mContext, item.getSendUserId());
                }
            }
        });
    }
}
