/*
 * Builds the placeholder view that stands in for a list or page with no data. A caller passes one
 * of the int constants to getEmptyView, which inflates the shared view_empty layout, pushes its
 * picture and text down by margins scaled to the screen height, then sets the message and picture
 * for that constant. The LOADING constant returns a separate loading layout instead. Each call
 * inflates a new view, so callers share no state.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

/**
 * @ClassName: EmptyUtil
 * @Desc: 数据为空的时候显示
 */

public class EmptyUtil {

    /**
     * Type codes read by getEmptyView's switch; a new code needs its own case there, otherwise
     * getEmptyView returns view_empty with only the layout's own text and picture.
     */
    public static final int LOGIN = 0; // 登陆时
    public static final int MESSAGE = 1;  // 消息
    public static final int SEARCH = 2;  // 搜索时
    public static final int FOLLOW = 3;  // 关注
    public static final int FRIEND = 4;  // 好友
    public static final int COMMENT = 5; // 评论
    public static final int MATERIAL = 6;  // 素材
    public static final int LIKE = 7;  // 喜欢
    public static final int WORK = 8;  // 作品
    public static final int FANS = 9;  // 粉丝
    public static final int FORWARD = 10; // 转发
    public static final int DRAFT = 11; // 草稿
    public static final int SEARCHUSER = 12; // 搜索用户中
    public static final int MESSAGE_COMMENT = 13; // 消息评论
    public static final int MESSAGE_LIKE = 14; // 消息点赞
    public static final int CHANNEL_REVIEW = 15; // 渠道审核
    public static final int TOPIC_EMPTY = 16; // 空数据
    public static final int INDEX_EMPTY = 17; // 首页
    /**
     * Unlike the other codes, this one does not fill in the empty layout; getEmptyView returns the
     * view_index_loading layout for it.
     */
    public static final int LOADING = -1; // 加载的动画

    /**
     * 根据不同的类型返回不同的view
     */
    public static View getEmptyView(int type) {

        // Inflated from the application context with no parent, so each call gives a new detached
        // view that the caller must attach itself.
        View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.view_empty, null);

        ImageView iv_empty = view.findViewById(R.id.iv_empty);
        TextView tv_empty = view.findViewById(R.id.tv_empty);
        // The cast requires the picture and text to be direct children of a LinearLayout in
        // view_empty; any other parent type would throw ClassCastException here.
        LinearLayout.LayoutParams iv_params = (LinearLayout.LayoutParams) iv_empty.getLayoutParams();
        // The top margins scale with screen height. On a 2000 px tall screen the picture drops 600
        // px and the text sits 36 px below it. The int cast drops any fraction.
        iv_params.setMargins(0, (int) (DimenUtil.getScreenHeight() * 0.3), 0, 0);
        iv_empty.setLayoutParams(iv_params);
        LinearLayout.LayoutParams tv_params = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        tv_params.setMargins(0, (int) (DimenUtil.getScreenHeight() * 0.018), 0, 0);
        tv_empty.setLayoutParams(tv_params);
        // There is no default branch: a value matching none of the constants keeps whatever text
        // and picture view_empty defines, with the margins above applied.
        switch (type) {

            // This replaces the whole view, so the margins just set and both child references are
            // discarded; the loading layout is returned exactly as inflated.
            case LOADING: //数据加载的时候
                view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.view_index_loading, null);
                break;

            case LOGIN://登陆时
                tv_empty.setText("报告！没有登录上去");
                iv_empty.setImageResource(R.mipmap.unlogin);
                break;

            case MESSAGE://消息
                tv_empty.setText("呃呃呃，没有邮件怪我咯");
                iv_empty.setImageResource(R.mipmap.xiaoxikong);
                break;

            case SEARCH: //搜索时
                tv_empty.setText("没有找到喜欢的，自己来创建吧！");
                iv_empty.setImageResource(R.mipmap.sousuowujieguo);
                break;

            case FOLLOW: //关注
                tv_empty.setText("wooooo！没有内容，去关注吧");
                iv_empty.setImageResource(R.mipmap.fensikong);
                break;

            // FRIEND and FANS show the same text and picture, and FOLLOW uses the same picture, so
            // editing one of these cases leaves the others unchanged.
            case FRIEND://好友
                tv_empty.setText("茫茫人海，总有你喜欢的");
                iv_empty.setImageResource(R.mipmap.fensikong);
                break;

            case COMMENT://评论
                tv_empty.setText("还没有评论，快来抢个沙发");
                iv_empty.setImageResource(R.mipmap.wupinglun);
                break;

            case MATERIAL://素材
                tv_empty.setText("无素材");
                iv_empty.setImageResource(R.mipmap.wucaogao);
                break;

            case LIKE://喜欢
                tv_empty.setText("不喜欢点什么，怎么玩");
                iv_empty.setImageResource(R.mipmap.xihuankong);
                break;

            case WORK:// 作品
                tv_empty.setText("偷懒了，做点东西去");
                iv_empty.setImageResource(R.mipmap.zuopinkong);
                break;

            case FANS:// 粉丝
                tv_empty.setText("茫茫人海，总有你喜欢的");
                iv_empty.setImageResource(R.mipmap.fensikong);
                break;

            case FORWARD:// 转发
                tv_empty.setText("还没有转发过任何作品哦");
                iv_empty.setImageResource(R.mipmap.zhuanfakong);
                break;

            case DRAFT://草稿
                tv_empty.setText("创作到一半的作品可以先保存到这里哟！");
                iv_empty.setImageResource(R.mipmap.caogaokong);
                break;

            case SEARCHUSER://搜索用户中
                tv_empty.setText("没有找到好友，是不是输错了呀！");
                iv_empty.setImageResource(R.mipmap.sousuowujieguo);
                break;

            case MESSAGE_COMMENT://消息评论
                tv_empty.setText("呃呃呃，没有评论怪我咯");
                iv_empty.setImageResource(R.mipmap.xiaoxikong);
                break;

            case MESSAGE_LIKE://消息点赞
                tv_empty.setText("呃呃呃，没有喜欢怪我咯");
                iv_empty.setImageResource(R.mipmap.xiaoxikong);
                break;

            case CHANNEL_REVIEW://渠道审核中
                tv_empty.setText("没找到你想要的，可在设置中的意见反馈给我们。");
                iv_empty.setImageResource(R.mipmap.sousuowujieguo);
                break;

            case TOPIC_EMPTY: // 数据为空的时候
                tv_empty.setText("赶紧去发个表情玩玩");
                iv_empty.setImageResource(R.mipmap.zuopinkong);
                break;

            case INDEX_EMPTY:
                tv_empty.setText("空空的，暂时没有你想要的表情~");
                iv_empty.setImageResource(R.mipmap.caogaokong);
                break;
        }

        // Returns the filled empty layout, or the loading layout when type is LOADING.
        return view;
    }


}
