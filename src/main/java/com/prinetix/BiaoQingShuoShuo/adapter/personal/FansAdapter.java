/*
 * Binds each fan record into an item_fans row: avatar, name, signature, author badge, sex icon,
 * follow button and a tap that opens the fan's personal page. convert casts every item to
 * FansEntity.RecordsBean and passes it to bindFanView, so the data list must hold only such beans.
 * Taps on the follow button go to the base adapter's child-click callback through
 * addOnClickListener, while the row tap is handled here.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FansEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter {
    /**
     * Rows are SimpleViewHolder instances so bindFanView can use loadAvatar and its chained
     * setters.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindFanView((SimpleViewHolder) holder, (FansEntity.RecordsBean) item);
    }

    public FansAdapter(List data) {
        super(R.layout.item_fans, data);
    }

    /**
     * Any exception thrown while binding ends this row's binding at that point, so views after it
     * keep what the recycled row showed before.
     */
    protected void bindFanView(SimpleViewHolder holder, FansEntity.RecordsBean bean) {
        try {
            holder.loadAvatar(R.id.iv_avatar, bean.getAvatar())
                    .setText(R.id.tv_nickname, bean.getName())
                    .addOnClickListener(R.id.iv_follow);
            // A null, empty or single-space summary shows the default signature text instead of
            // the bean's.
            if (TextUtils.isEmpty(bean.getSummary())||bean.getSummary().equals(" ")) {
                holder.setText(R.id.tv_content, "本宝宝暂时还没想到个性的签名" );
            } else {
                holder.setText(R.id.tv_content, bean.getSummary());
            }

            // Only the row at position 0 hides its bottom divider; every other row shows it again,
            // since rows are reused.
            if (holder.getPosition() == 0) {
                holder.getView(R.id.view_fans_bottom_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_fans_bottom_line).setVisibility(View.VISIBLE);
            }

            if (bean.isIsFollow()) { //判断当前是否关注，如果关注则隐藏关注按钮，添加箭头图片进入个人页面
                holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                holder.getView(R.id.iv_fans_right).setVisibility(View.VISIBLE);
            } else {
                // Besides showing the button, this branch restores full alpha, the default
                // background and the enabled state on the reused view.
                holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_fans_right).setVisibility(View.GONE);
                holder.getView(R.id.iv_follow).setAlpha(1.0f);
                holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                holder.getView(R.id.iv_follow).setEnabled(true);
            }

            // This check runs after the follow check, so the signed-in user's own row never shows
            // the follow button, whatever isIsFollow returns.
            if (bean.getUid().equals(UserInfoUtil.getUserInfo().getUserId())) { //隐藏自己关注自己
                holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                holder.getView(R.id.iv_fans_right).setVisibility(View.VISIBLE);
            }
            if (bean.getType().equals("2") || bean.getType().equals("3")) {//是作者 ，添加作者发标志
                holder.setVisible(R.id.iv_vip, true);
            } else {
                holder.setVisible(R.id.iv_vip, false);
            }

            if (bean.getSex() == 0) {//判断用户性别，设置用户性别显示标志
                holder.getView(R.id.iv_fans_sex).setVisibility(View.GONE);
            } else if (bean.getSex() == 1) {
                holder.getView(R.id.iv_fans_sex).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_fans_sex).setBackgroundResource(R.drawable.nan);
            } else if (bean.getSex() == 2) {
                holder.getView(R.id.iv_fans_sex).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_fans_sex).setBackgroundResource(R.drawable.nv);
            }

            // The listener is replaced on each bind, so a tap always opens the uid of the bean now
            // shown in the row.
            holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalActivity2.start(mContext, bean.getUid());
                }
            });
        } catch (Exception e) {
        }
    }
}
