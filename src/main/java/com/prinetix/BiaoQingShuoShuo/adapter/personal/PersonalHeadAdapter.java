/*
 * Renders a personal profile header from one MyInfoEntity and turns taps in it into navigation and
 * tab-switch callbacks. bindData fills the texts, images, badges and blurred backdrop, and sizes
 * the tab indicator to a third of the screen. It then wires the click listeners and a two-tab
 * CommonTabLayout. The three rows ll_works, ll_forwards and ll_likes slide the indicator between
 * offsets 0, one third and two thirds of the screen width, and currentTab records where it sits so
 * the next slide starts from there. Tab changes reach the host through tabListener, and
 * setFollowState later reuses the holder saved by the latest bind.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FansActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

public class PersonalHeadAdapter extends BaseQuickAdapter<MyInfoEntity, BaseViewHolder> {
    /**
     * Holder from the most recent bindData call. setFollowState acts on it, so that method must
     * run only after a bind has happened.
     */
    private SimpleViewHolder holder;
    /**
     * Where the tab indicator currently sits: "WORK", "FORWARD" or "LIKES". Each row click reads
     * it to choose the animation start and then overwrites it. Any other value makes the click
     * skip the slide.
     */
    public String currentTab = "WORK";

    public PersonalHeadAdapter(List<MyInfoEntity> data) {
        super(R.layout.head_personal, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInfoEntity item) {
        bindData((SimpleViewHolder) helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindData(SimpleViewHolder holder, MyInfoEntity item) {
        // Saved before the null check, so even a null item replaces the remembered holder.
        this.holder = holder;
        if (item != null) {
            String avatar;

            // The suffix is appended only to avatars on the host named here that are .gif or .jpg.
            // The result is used for the background image alone; the avatar view iv_avatar loads
            // the unmodified URL.
            if (item.getAvatar().contains("img.sticker-app.example") && (item.getAvatar().contains(".gif") || item.getAvatar().contains(".jpg"))) {
                avatar = item.getAvatar() + "!static240";
            } else {
                avatar = item.getAvatar();
            }
            // Each count goes through CountConvertUtils.userCountConvert before its label is
            // prefixed. The works and likes labels built here are built again below for the tab
            // titles.
            holder.loadAvatar(R.id.iv_avatar, item.getAvatar())    //头像
                    .loadPlainImage(R.id.iv_background, avatar) //设置背景图
                    .setViewSelected(R.id.iv_follow, item.isIsFollow())
                    .setText(R.id.tv_nickname, item.getName())    //昵称
                    .setText(R.id.tv_fans, "粉丝 " + CountConvertUtils.userCountConvert(item.getFansNum()))   //粉丝数量
                    .setText(R.id.tv_mine_be_like_count, "被喜欢" + CountConvertUtils.userCountConvert(item.getWorksLikeNum()) + "次") //别人喜欢的数量
                    .setText(R.id.tv_follow, "关注 " + CountConvertUtils.userCountConvert(item.getFollowNum()))    //关注的数量
                    .setText(R.id.tv_works, "作品 (" + CountConvertUtils.userCountConvert(item.getWorksNum()) + ")")    //我的作品数量
                    .setText(R.id.tv_forwards, "转发 (" + CountConvertUtils.userCountConvert(item.getForwardNum()) + ")")   //转发数
                    .setText(R.id.tv_likes, "喜欢 (" + CountConvertUtils.userCountConvert(item.getMyLikeWorksNum()) + ")")  //我喜欢的数

                    .addOnClickListener(R.id.tv_describe)   //点击描述
                    .addOnClickListener(R.id.iv_message)    //点击私信
                    .addOnClickListener(R.id.iv_follow) //点击关注
                    .addOnClickListener(R.id.ll_works)
                    .addOnClickListener(R.id.ll_forwards)
                    .addOnClickListener(R.id.ll_likes);

            // A null, empty or single-space summary shows the placeholder signature instead.
            if (TextUtils.isEmpty(item.getSummary()) || item.getSummary().equals(" ")) {
                holder.setText(R.id.tv_describe, "本宝宝暂时还没想到个性的签名");
            } else {
                holder.setText(R.id.tv_describe, item.getSummary());
            }

            ((BlurView) holder.getView(R.id.blurView))
                    .setupWith((ViewGroup) holder.getView(R.id.fl_header_root))
                    .blurAlgorithm(new SupportRenderScriptBlur(mContext))
                    .blurRadius(15f);

            // Sex 0 hides the badge, and 1 and 2 pick the two badge icons.
            if (item.getSex() == 0) {
                holder.setVisible(R.id.iv_head_personal_sex, false);
            } else if (item.getSex() == 1) {
                holder.setBackgroundRes(R.id.iv_head_personal_sex, R.mipmap.nan);
            } else if (item.getSex() == 2) {
                holder.setBackgroundRes(R.id.iv_head_personal_sex, R.mipmap.nv);
            }

            // The follow icon's background is chosen from the same flag as its selected state
            // above, matching what setFollowState does later.
            if (item.isIsFollow()) {
                holder.setBackgroundRes(R.id.iv_follow, R.mipmap.yiguanzhu);
            } else {
                holder.setBackgroundRes(R.id.iv_follow, R.drawable.selector_personal_follow);
            }
            // User type "2" or "3" shows iv_vip; any other type hides it.
            if (item.getType().equals("2") || item.getType().equals("3")) {
                holder.setVisible(R.id.iv_vip, true);
            } else {
                holder.setVisible(R.id.iv_vip, false);
            }


            //修改线条位置
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.rl_head_personal_tab).getLayoutParams();
            // The indicator is one third of the screen wide so it spans exactly one of the three
            // rows. For example, a 1080 px screen gives 360 px, and the slide offsets below become
            // 0, 360 and 720.
            params.width = DimenUtil.getScreenWidth() / 3;
            holder.getView(R.id.rl_head_personal_tab).setLayoutParams(params);
            // Row listeners are bound after the indicator is sized, and setupTabs then replaces
            // the tab data and tab listener on every bind.
            bindClickListeners(holder, item);
            setupTabs((CommonTabLayout) holder.getView(R.id.tabs),
                    "作品 (" + CountConvertUtils.userCountConvert(item.getWorksNum()) + ")",
                    "喜欢 (" + CountConvertUtils.userCountConvert(item.getMyLikeWorksNum()) + ")");
        }
    }

    /**
     * Updates the follow button without a rebind. It changes the selected state and the background
     * together, so both match what bindData would show.
     */
    public void setFollowState(boolean isFollow) {
        ImageView ivFollow = (ImageView) holder.getView(R.id.iv_follow);
        ivFollow.setSelected(isFollow);
        if (isFollow) {
            ivFollow.setBackgroundResource(R.mipmap.yiguanzhu);
        } else {
            ivFollow.setBackgroundResource(R.drawable.selector_personal_follow);
        }
    }

    /**
     * Builds two tabs with no icons: works at position 0 and likes at position 1. Their selection
     * callbacks go straight to tabListener and do not touch currentTab or the indicator.
     */
    private void setupTabs(CommonTabLayout tabLayout, String worksCount, String likesCount) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        titles.add(worksCount);
        titles.add(likesCount);
        tabEntities.add(new TabEntity(titles.get(0), 0, 0));
        tabEntities.add(new TabEntity(titles.get(1), 0, 0));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any position other than 1 is treated as works.
                if (position == 1) {
                    tabListener.onLikesSelected();
                } else {
                    tabListener.onWorkSelected();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Each handler reads the item captured at bind time, so it acts on the record that was current
     * when this header was bound.
     */
    private void bindClickListeners(SimpleViewHolder holder, final MyInfoEntity item) {
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the adapter must be used from a context that is
                // an Activity.
                DialogUtil.showUserAvatarDialog((Activity) mContext, item.getAvatar());
            }
        });
        holder.getView(R.id.tv_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansActivity.start(mContext, item.getUid());
            }
        });
        holder.getView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowListActivity.startWithUserId(mContext, item.getUid());
            }
        });
        holder.getView(R.id.ll_works).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator objectAnimator;
                // Slides the indicator from its current slot back to 0. When it is already on WORK
                // nothing animates, but the listener is still called.
                switch (currentTab) {
                    case "WORK":
                        break;
                    case "FORWARD":
                        // Moves from the forwards slot at one third of the width back to 0 over
                        // 300 ms.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", DimenUtil.getScreenWidth() / 3, 0);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                    case "LIKES":
                        // Moves from the likes slot at two thirds back to 0. The expression width
                        // * 2 / 3 multiplies first, so integer division truncates only once; for
                        // example, 1080 gives 720.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", DimenUtil.getScreenWidth() * 2 / 3, 0);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                }
                // State is set after any animation starts, whatever the previous value was.
                currentTab = "WORK";
                tabListener.onWorkSelected();
            }
        });
        holder.getView(R.id.ll_forwards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator objectAnimator;
                switch (currentTab) {
                    case "WORK":
                        // Moves from works at 0 to one third of the width.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", 0, DimenUtil.getScreenWidth() / 3);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                    case "FORWARD":
                        break;
                    case "LIKES":
                        // Moves from likes at two thirds back to one third.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", DimenUtil.getScreenWidth() * 2 / 3, DimenUtil.getScreenWidth() / 3);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                }
                currentTab = "FORWARD";
                tabListener.onForwardSelected();
            }
        });
        holder.getView(R.id.ll_likes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator objectAnimator;
                switch (currentTab) {
                    case "WORK":
                        // Moves from works at 0 straight to two thirds, passing the middle slot in
                        // one 300 ms slide.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", 0, DimenUtil.getScreenWidth() * 2 / 3);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                    case "FORWARD":
                        // Moves from forwards at one third to two thirds.
                        objectAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.rl_head_personal_tab), "translationX", DimenUtil.getScreenWidth() / 3, DimenUtil.getScreenWidth() * 2 / 3);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        break;
                    case "LIKES":
                        break;
                }
                currentTab = "LIKES";
                tabListener.onLikesSelected();
            }
        });
    }

    /**
     * Must be set before any row or tab is tapped, since every handler calls it directly.
     */
    public TabSwitchListener tabListener;

    public void setTabListener(TabSwitchListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * The two-tab layout calls only onWorkSelected and onLikesSelected. onForwardSelected comes
     * only from the forwards row.
     */
    public interface TabSwitchListener {
        void onWorkSelected();

        void onForwardSelected();

        void onLikesSelected();
    }

}
