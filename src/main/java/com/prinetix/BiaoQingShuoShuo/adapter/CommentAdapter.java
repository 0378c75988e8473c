/*
 * Binds each comment record into one item_comment row: the author's avatar, name, relative time
 * and badge, highlighted text, an optional GIF, and a quoted block for the comment being answered.
 * BaseQuickAdapter inflates the row layout and calls convert for each item. convert casts the
 * holder to SimpleViewHolder, which works because createBaseViewHolder builds every holder as one,
 * so those two methods must stay paired. Avatar and delete taps go to the adapter's child-click
 * listener, while GIF taps post straight through EventPoster.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.CommentsListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeywordUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CommentAdapter extends BaseQuickAdapter<CommentsListEntity.RecordsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CommentsListEntity.RecordsBean item) {
        bindComment((SimpleViewHolder) helper, item);
    }

    /**
     * The row layout is fixed here; the list given becomes the adapter's data.
     */
    public CommentAdapter(List<CommentsListEntity.RecordsBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Needed so the cast in convert succeeds; SimpleViewHolder supplies loadAvatar and
        // loadGif.
        return new SimpleViewHolder(view);
    }

    protected void bindComment(SimpleViewHolder holder, final CommentsListEntity.RecordsBean comment) {
        // Rows are recycled, so every branch below sets visibility explicitly; otherwise a reused
        // view keeps the previous comment's state.
        if (holder.getPosition() == 1) {
            holder.getView(R.id.view_comment_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_comment_line).setVisibility(View.VISIBLE);
        }
        // The delete control appears only when the replying user's uid matches the stored "userId"
        // value, so users can delete only their own comments.
        if(comment.getReplyUser().getUid().equals(UserInfoUtil.getUserValue("userId"))){
            holder.getView(R.id.rl_comment_delete).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.rl_comment_delete).setVisibility(View.GONE);
        }
        // addOnClickListener only registers these child ids with the base adapter; the host's
        // item-child click listener tells them apart by view id.
        holder.loadAvatar(R.id.civ_avatar, comment.getReplyUser().getAvatar())
            .setText(R.id.tv_nickname, comment.getReplyUser().getName())
            .setText(R.id.tv_time, DateUtils.translateDate(comment.getCommentTime(), Calendar.getInstance().getTimeInMillis()))
            .addOnClickListener(R.id.rl_avatar)
            .addOnClickListener(R.id.rl_comment_delete)
            .addOnClickListener(R.id.iv_comment_delete);
        // User types "2" and "3" show the vip badge; any other type hides it.
        if (comment.getReplyUser().getType().equals("2") || comment.getReplyUser().getType().equals("3")){
            holder.setVisible(R.id.iv_vip,true);
        }else{
            holder.setVisible(R.id.iv_vip,false);
        }
        // The text passes through KeywordUtil with a highlight colour and the "@" and " "
        // delimiters; LinkMovementMethod is set so clickable spans in the result react to taps.
        holder.setText(R.id.tv_describe,new KeywordUtil(mContext).matcherCommentContent(Color.parseColor("#ff942c"), comment.getContent(),"@"," "));
        ((TextView)holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());
        // TextUtils.isEmpty treats null as empty, so a comment with only a GIF hides the text
        // view.
        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_describe).setVisibility(View.GONE);
        }
        // nextInt(7) yields 0 to 6, each mapped to one of the seven placeholder drawables, so the
        // placeholder can change each time the row is rebound. The same resId is reused for the
        // reply GIF.
        int resId = 0;
        switch (new Random().nextInt(7)) {
            case 0:
                resId = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                resId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                resId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                resId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                resId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                resId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                resId = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                resId = R.drawable.shape_placeholder_bg_1;
        }
        // Only the first image is shown, even when the list holds several.
        if (comment.getImages() == null || comment.getImages().size() == 0) {
            holder.getView(R.id.sdv_comment_gif).setVisibility(View.GONE);
        } else {
            holder.loadGif(R.id.sdv_comment_gif, comment.getImages().get(0).getFullImage(), resId, 0);
            SimpleDraweeView sdv_commentGif = (SimpleDraweeView) holder.getView(R.id.sdv_comment_gif);
            // The cast requires the GIF view's parent in item_comment to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sdv_commentGif.getLayoutParams();
            int gifWidth = comment.getImages().get(0).getImageWidth();
            int gifHeight = comment.getImages().get(0).getImageHeight();
            // Fits the GIF in a 108dp box: the longer side gets dip2px(108) and the other side is
            // scaled by the aspect ratio. A 200×100 GIF gets full width and half that height. The
            // float division stops the ratio from truncating to 0, and the final int cast rounds
            // down.
            if (gifWidth >= gifHeight) {
                params.width = DimenUtil.dip2px(108);
                params.height = (int) (((gifHeight * 1.0f / gifWidth) * 1.0f) * DimenUtil.dip2px(108));
            } else {
                params.height = DimenUtil.dip2px(108);
                params.width = (int) (((gifWidth * 1.0f / gifHeight) * 1.0f) * DimenUtil.dip2px(108));
            }
            sdv_commentGif.setLayoutParams(params);
            holder.getView(R.id.sdv_comment_gif).setVisibility(View.VISIBLE);
        }
        // The quoted block needs both the replied-to comment and its user; if either is null, the
        // whole block is hidden.
        if (comment.getBeReplyComment() == null || comment.getBeReplyUser() == null) {
            holder.getView(R.id.ll_comment_reply_content).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_comment_reply_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_reply_nickname, comment.getBeReplyUser().getName());
            if (!TextUtils.isEmpty(comment.getBeReplyComment().getContent())) {
                holder.setText(R.id.tv_reply_describe,new KeywordUtil(mContext).matcherCommentContent(Color.parseColor("#ff942c"), comment.getBeReplyComment().getContent(),"@"," "));
                holder.getView(R.id.tv_reply_describe).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_reply_describe).setVisibility(View.GONE);
            }
            ((TextView)holder.getView(R.id.tv_reply_describe)).setMovementMethod(LinkMovementMethod.getInstance());
            if (comment.getBeReplyComment().getImages() == null || comment.getBeReplyComment().getImages().size() == 0) {
                holder.getView(R.id.sdv_comment_reply_gif).setVisibility(View.GONE);
            } else {
                // Same sizing rule as the main GIF, applied to the first image of the replied-to
                // comment.
                holder.loadGif(R.id.sdv_comment_reply_gif, comment.getBeReplyComment().getImages().get(0).getFullImage(), resId, 0);
                SimpleDraweeView sdv_commentGif = (SimpleDraweeView) holder.getView(R.id.sdv_comment_reply_gif);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sdv_commentGif.getLayoutParams();
                int gifWidth = comment.getBeReplyComment().getImages().get(0).getImageWidth();
                int gifHeight = comment.getBeReplyComment().getImages().get(0).getImageHeight();
                if (gifWidth >= gifHeight) {
                    params.width = DimenUtil.dip2px(108);
                    params.height = (int) (((gifHeight * 1.0f / gifWidth) * 1.0f) * DimenUtil.dip2px(108));
                } else {
                    params.height = DimenUtil.dip2px(108);
                    params.width = (int) (((gifWidth * 1.0f / gifHeight) * 1.0f) * DimenUtil.dip2px(108));
                }
                sdv_commentGif.setLayoutParams(params);
                holder.getView(R.id.sdv_comment_reply_gif).setVisibility(View.VISIBLE);
            }
        }
        // The long-press goes to the adapter's child long-click listener. The click reads
        // images.get(0), which relies on this view being GONE when the list is empty.
        holder.addOnLongClickListener(R.id.sdv_comment_gif);
        holder.setOnClickListener(R.id.sdv_comment_gif, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postIndexedText(comment.getImages().get(0).getFullImage(), comment.getImages().get(0).getImageWidth(), comment.getImages().get(0).getImageHeight());
            }
        });
        // Same pattern for the quoted GIF, which is visible only when the replied-to comment has
        // images.
        holder.addOnLongClickListener(R.id.sdv_comment_reply_gif);
        holder.setOnClickListener(R.id.sdv_comment_reply_gif, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postIndexedText(comment.getBeReplyComment().getImages().get(0).getFullImage(), comment.getBeReplyComment().getImages().get(0).getImageWidth(), comment.getBeReplyComment().getImages().get(0).getImageHeight());
            }
        });
    }
}
