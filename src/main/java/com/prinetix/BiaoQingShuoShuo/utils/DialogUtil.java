/*
 * Static helpers that build and show the app's dialogs and bottom action sheets: a confirm box,
 * login pickers, a recommended-user follow grid, share and more-action sheets, a follow
 * confirmation, an avatar viewer and an update prompt. Most show methods inflate a layout, wire
 * one click listener that switches on view id, and usually dismiss after acting. Network actions
 * go through HttpMethods with ResponseSubscriber callbacks, and their results are broadcast with
 * EventPoster and reported with toasts. The update path runs showUpdateDialog and then
 * downloadApk, which must create the notification before progress updates use the static builder
 * and manager. The static progress field and the static gif-share listener are shared by every
 * call.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.RecommendFollowAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.decoration.FirstRowTopDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.LoginInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.OperateHeatEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadAPI;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadProgressListener;
import com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReportActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.WebBrowserActivity;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.ForwardDialogFragment;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.BarUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.taobao.accs.ACCSManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 自定义弹框
 */
public class DialogUtil {
    /**
     * Highest whole download percentage reported so far. The progress listener posts a
     * notification only when a new percentage exceeds it, and both download outcomes reset it to
     * 0. Because it is static, every download started from this class shares it.
     */
    private static int progress = 0;

    /**
     * Shows a two-button confirm box titled 提示. The cancel button has a null listener, so it only
     * closes the box. The confirm button runs the caller's listener, and the box then closes. The
     * delete action in the subject sheet uses it for a second confirmation.
     */
    public static void show(final Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * Full-screen picker that lists at most the two most recently used login methods saved by
     * HistoryLoginUtil, one row per method. Tapping a row dismisses the picker and restarts that
     * login. The more-login row falls back to showLoginDialog.
     */
    public static void showLoginHistoryDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_history_login, null);
        // Uses the dialog_history style, which showRecommendUserDialog also uses for its
        // full-screen window.
        final Dialog dialog = new Dialog(activity, R.style.dialog_history);
        View statusBarView = view.findViewById(R.id.view_status_bar);
        RelativeLayout rlWeixin = (RelativeLayout) view.findViewById(R.id.rl_history_weixin);
        RelativeLayout rlQq = (RelativeLayout) view.findViewById(R.id.rl_history_qq);
        RelativeLayout rlWeibo = (RelativeLayout) view.findViewById(R.id.rl_history_weibo);
        RelativeLayout rlPhone = (RelativeLayout) view.findViewById(R.id.rl_history_phone);
        SimpleDraweeView ivWeixinAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_weixin_avatar);
        SimpleDraweeView ivQqAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_qq_avatar);
        SimpleDraweeView ivWeiboAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_weibo_avatar);
        SimpleDraweeView ivPhoneAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_phone_avatar);
        TextView tvWeixinNickname = (TextView) view.findViewById(R.id.tv_weixin_nickname);
        TextView tvQqNickname = (TextView) view.findViewById(R.id.tv_qq_nickname);
        TextView tvWeiboNickname = (TextView) view.findViewById(R.id.tv_weibo_nickname);
        TextView tvPhoneNickname = (TextView) view.findViewById(R.id.tv_phone_nickname);

        // On KitKat and later the top placeholder view is sized to the status bar height, because
        // the window is made immersive below and content would otherwise sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = BarUtils.getStatusBarHeight(activity);
            statusBarView.setLayoutParams(params);
        }

        // getLogin_type is called on each result without a null check, so HistoryLoginUtil must
        // return an entity for every key. An entity with a null login type is left out of the
        // list. The keys are the same type strings matched in the switch below.
        LoginInfoEntity qqInfo = HistoryLoginUtil.getLoginInfo("qq");
        LoginInfoEntity weixinInfo = HistoryLoginUtil.getLoginInfo("weixin");
        LoginInfoEntity weiboInfo = HistoryLoginUtil.getLoginInfo("sina");
        LoginInfoEntity phoneInfo = HistoryLoginUtil.getLoginInfo("phone");
        List<LoginInfoEntity> list = new ArrayList<>();
        if (qqInfo.getLogin_type() != null)
            list.add(qqInfo);
        if (weixinInfo.getLogin_type() != null)
            list.add(weixinInfo);
        if (weiboInfo.getLogin_type() != null)
            list.add(weiboInfo);
        if (phoneInfo.getLogin_type() != null)
            list.add(phoneInfo);
        //按登录时间从大到小排序
        Collections.sort(list, new Comparator<LoginInfoEntity>() {
            @Override
            public int compare(LoginInfoEntity lhs, LoginInfoEntity rhs) {
                // Sorts by login time, newest first. When rhs is newer the method returns 1, so
                // rhs sorts ahead. With qq at 200 and phone at 500 the order becomes phone, qq. It
                // compares with > and < instead of subtracting, so large long timestamps cannot
                // overflow the int result.
                return rhs.getLogin_time() > lhs.getLogin_time() ? 1 : (rhs.getLogin_time() < lhs.getLogin_time() ? -1 : 0);
            }
        });
        // Stays empty unless the phone entry is among the rows shown. It is then passed to
        // LoginActivity as the phone extra.
        String phone = "";
        // The loop bound is min(size, 2). With four saved methods only the two newest rows are
        // made visible; with one, only that row. Rows the loop does not reach keep the visibility
        // set in the layout. A type string that matches no case shows nothing.
        for (int i = 0; i < (list.size() < 2 ? list.size() : 2); i++) {
            switch (list.get(i).getLogin_type()) {
                case "qq":
                    rlQq.setVisibility(View.VISIBLE);
                    FrescoLoad.loadAvatar(ivQqAvatar, list.get(i).getAvatar());
                    tvQqNickname.setText(list.get(i).getNickname());
                    break;
                case "weixin":
                    rlWeixin.setVisibility(View.VISIBLE);
                    FrescoLoad.loadAvatar(ivWeixinAvatar, list.get(i).getAvatar());
                    tvWeixinNickname.setText(list.get(i).getNickname());
                    break;
                case "sina":
                    rlWeibo.setVisibility(View.VISIBLE);
                    FrescoLoad.loadAvatar(ivWeiboAvatar, list.get(i).getAvatar());
                    tvWeiboNickname.setText(list.get(i).getNickname());
                    break;
                case "phone":
                    rlPhone.setVisibility(View.VISIBLE);
                    FrescoLoad.loadAvatar(ivPhoneAvatar, list.get(i).getAvatar());
                    tvPhoneNickname.setText(list.get(i).getNickname());
                    phone = list.get(i).getPhone();
                    break;
            }
        }

        dialog.setContentView(view);
        // Copied into a final local because the anonymous listener below can capture only final
        // variables.
        final String finalPhone = phone;
        // One listener serves every row, and each branch dismisses first. Third-party rows call
        // ThirdLoginUtil with the activity and the matching SHARE_MEDIA value. The phone row opens
        // LoginActivity with the remembered number as an extra. rl_back only closes the picker.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_back:
                        dialog.dismiss();
                        break;
                    case R.id.rl_history_weixin:
                        dialog.dismiss();
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.rl_history_qq:
                        dialog.dismiss();
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.QQ);
                        break;
                    case R.id.rl_history_weibo:
                        dialog.dismiss();
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.SINA);
                        break;
                    case R.id.rl_history_phone:
                        dialog.dismiss();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("phone", finalPhone);
                        activity.startActivity(intent);
                        break;
                    case R.id.rl_history_login_more:
                        dialog.dismiss();
                        showLoginDialog(activity);
                        break;
                }
            }
        };
        view.findViewById(R.id.rl_back).setOnClickListener(listener);
        view.findViewById(R.id.rl_history_weixin).setOnClickListener(listener);
        view.findViewById(R.id.rl_history_weibo).setOnClickListener(listener);
        view.findViewById(R.id.rl_history_qq).setOnClickListener(listener);
        view.findViewById(R.id.rl_history_phone).setOnClickListener(listener);
        view.findViewById(R.id.rl_history_login_more).setOnClickListener(listener);
        // The window changes below run after show(). The immersive call lets the content extend
        // under the status bar, which is why the placeholder view was sized earlier.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        SystemBarHelper.immersiveStatusBar(dialogWindow, 0.0F);
        //沉浸式适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Dark status-bar mode is requested on MIUI 6 and later, Flyme 4 and later, or Android
            // M and later. All three branches make the same call, and any other KitKat-or-later
            // device gets no dark-mode call.
            if (SystemBarHelper.isMIUI6Later()) {

                SystemBarHelper.setStatusBarDarkMode(dialogWindow);
            } else if (SystemBarHelper.isFlyme4Later()) {
                SystemBarHelper.setStatusBarDarkMode(dialogWindow);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(dialogWindow);
            }
        }
        // Setting both dimensions to MATCH_PARENT makes the dialog cover the whole screen instead
        // of wrapping its content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Login method chooser. Each button starts its login (third-party through ThirdLoginUtil,
     * phone through LoginActivity) or opens the agreement page in WebBrowserActivity, and the
     * dialog closes afterwards.
     */
    public static void showLoginDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_pravice);
        // Underlines the agreement label by passing an HTML u tag through Html.fromHtml.
        textView.setText(Html.fromHtml("<u>用户协议</u>"));
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.login_weixin:
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.login_qq:
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.QQ);
                        break;
                    case R.id.login_weibo:
                        ThirdLoginUtil.with(activity).loginBy(SHARE_MEDIA.SINA);
                        break;
                    case R.id.login_tel:
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        break;
                    case R.id.tv_pravice:
                        WebBrowserActivity.launch(activity, "https://app.example/agreement.html");
                        break;
                }
                // Runs after the switch for every click. The cancel button has no case of its own,
                // so it only closes the dialog.
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.login_qq).setOnClickListener(listener);
        view.findViewById(R.id.login_weixin).setOnClickListener(listener);
        view.findViewById(R.id.login_weibo).setOnClickListener(listener);
        view.findViewById(R.id.login_tel).setOnClickListener(listener);
        view.findViewById(R.id.login_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_pravice).setOnClickListener(listener);
        dialog.show();
    }


    /**
     * Full-screen grid of recommended users that cannot be cancelled. It fetches the list and
     * preselects every user. The one-tap follow button then sends all selected uids in a single
     * request. The adapter's callbacks keep the button's drawable and enabled state in step with
     * the selection.
     */
    public static void showRecommendUserDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recommend_user, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog_history);
        final ImageView ivFollow = (ImageView) view.findViewById(R.id.iv_rec_follow);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_rec_close);
        RecyclerView rvRecommendUser = (RecyclerView) view.findViewById(R.id.rv_recommend_user);
        // Starts empty. The response handler fills this same list in place, and then the adapter
        // that was built on it is told to refresh.
        final List<RecommendUserEntity.DataBean.RecordsBean> mUserList = new ArrayList<>();
        final RecommendFollowAdapter mAdapter = new RecommendFollowAdapter(mUserList);

        // Three users per row. FirstRowTopDecoration receives 10dp converted to pixels through
        // DimenUtil.
        rvRecommendUser.setLayoutManager(new GridLayoutManager(activity, 3));
        rvRecommendUser.addItemDecoration(new FirstRowTopDecoration(DimenUtil.dip2px(10.0F)));
        //添加为底部视图
        mAdapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.view_rec_foot, null));
        // onEmpty swaps in the plain drawable and disables the button, so nothing can be sent with
        // an empty selection. hasFollow restores the selector drawable and re-enables the button.
        mAdapter.setListener(new RecommendFollowAdapter.FollowChangeListener() {
            //列表为空
            @Override
            public void onEmpty() {
                ivFollow.setBackground(activity.getResources().getDrawable(R.mipmap.yijianguanzhu_rec));
                ivFollow.setEnabled(false);
            }

            //列表非空，刚好有Item被选中
            @Override
            public void hasFollow() {
                //一键关注按钮样式修改
                ivFollow.setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_rec_follow));
                ivFollow.setEnabled(true);
            }

        });

        rvRecommendUser.setAdapter(mAdapter);

        //获取推荐用户列表
        HttpMethods.getInstance().getRecommendUser(new ResponseSubscriber<RecommendUserEntity>(new ResponseCallback<RecommendUserEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(RecommendUserEntity s) {
                // Only a success code fills the grid. Any other code leaves the grid empty and the
                // dialog open. The dialog then closes only through the close icon, since it is not
                // cancelable.
                if (s.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS)) {
                    List<String> selected = new ArrayList<String>();
                    // Every returned record is marked selected and its uid collected, so by
                    // default the follow button targets every user shown. For example, records
                    // with uids a, b and c give the default selection [a, b, c].
                    for (RecommendUserEntity.DataBean.RecordsBean recordsBean : s.getData().getRecords()) {
                        selected.add(recordsBean.getUid());
                        recordsBean.setSelected(true);
                    }
                    mUserList.addAll(s.getData().getRecords());
                    //设置默认选项
                    mAdapter.setSelectedUids(selected);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String e) {
                // A failed fetch closes the dialog at once, so the user never sees an empty grid.
                dialog.dismiss();
            }

            @Override
            public void onCompleted() {

            }
        }, activity, false), 1, 18);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before anything else, so repeated taps cannot send
                // duplicate batch requests while one is running. Both callbacks of the request
                // re-enable it.
                ivFollow.setEnabled(false);
                List<String> selectedUids = mAdapter.getSelectedUids();
                if (selectedUids == null || selectedUids.size() == 0) {
                    return;
                }
                // Builds a comma-separated uid string by putting a comma before each uid and then
                // dropping the first character. For example, uids 12 and 34 give ",12,34" and then
                // "12,34".
                StringBuffer uids = new StringBuffer();
                for (int i = 0; i < selectedUids.size(); i++) {
                    uids.append(",").append(selectedUids.get(i));
                }
                if (uids.length() == 0) {
                    return;
                }
                String finUids = uids.substring(1);
                //批量关注用户
                HttpMethods.getInstance().userAllFollow(new ResponseSubscriber<String>(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(String code) {
                    }

                    @Override
                    public void onError(String e) {
                        ivFollow.setEnabled(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        EventPoster.postSelectionState(true);
                        ivFollow.setEnabled(true);
                        dialog.dismiss();
                    }
                }, activity, false), finUids);
            }
        });

        dialog.setContentView(view);
        //设置点击外部与返回按钮不能取消弹框
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // After show(), the window is made immersive and stretched to MATCH_PARENT in both
        // dimensions, so the grid fills the screen under the status bar.
        SystemBarHelper.immersiveStatusBar(dialogWindow, 0.0F);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Bottom share sheet for a post's image. It offers saving, sharing the image to a platform, a
     * link to the post for gif content in the WEIXIN_CIRCLE case, system share, and forwarding
     * inside the app. Save stores all of imageUrls, while every share option uses the single
     * imageUrl. Every tap closes the sheet afterwards.
     */
    public static void showShareWindow(final Activity activity, final List<String> imageUrls, final String imageUrl, final String id, final String weiboDes, final String userName, final String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        final MoreActionDialog menuWindow = new MoreActionDialog(activity, view);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save:
                        SavePicFromFrescoUtil.savePic(activity, imageUrls);
                        break;
                    case R.id.weixin:
                        ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.WEIXIN, imageUrl);
                        break;
                    case R.id.qq:
                        ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.QQ, imageUrl);
                        break;
                    case R.id.qzone:
                        ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.QZONE, imageUrl);
                        break;
                    case R.id.weixin_circle:
                        // For WEIXIN_CIRCLE, a URL containing .gif or .webp is shared as a link to
                        // the post page built from id, with a title naming userName. Otherwise the
                        // real type of the cached file is checked, so a gif behind a plain URL
                        // still becomes a link. Only a non-gif is shared as an image.
                        if (imageUrl.contains(".gif") || imageUrl.contains(".webp")) {
                            String title = "分享 @" + userName + " 的表情说说";
                            ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, "https://m.app.example/thread/" + id, title, content, imageUrl);
                        } else {
                            File file = SavePicFromFrescoUtil.getImageFile(imageUrl);
                            String imageType = ImageUtils.getImageType(file);
                            if (!TextUtils.isEmpty(imageType) && imageType.equals("gif")) {
                                String title = "分享 @" + userName + " 的表情说说";
                                ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, "https://m.app.example/thread/" + id, title, content, imageUrl);
                            } else {
                                ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, imageUrl);
                            }
                        }

                        break;
                    case R.id.weibo:
                        ShareUtils.shareUrlToWeibo(activity, SHARE_MEDIA.SINA, weiboDes, imageUrl);
                        break;
                    case R.id.xitong_fenxiang:
                        // savePic returns the saved path. An empty path does nothing. The string
                        // "0" counts as failure and shows a toast. Any other path is passed to the
                        // system share intent from IntentUtils.
                        String path = SavePicFromFrescoUtil.savePic(activity, imageUrl);
                        if (!TextUtils.isEmpty(path)) {
                            if (path.equals("0")) {
                                ToastUtil.show("系统分享失败");
                            } else {
                                Intent sharingIntent = IntentUtils.getShareImageIntent("", path);
                                activity.startActivity(sharingIntent);
                            }

                        }
                        break;
                    case R.id.fl_forward:
                        // Forwarding needs a logged-in user, and checkAndLogin returning false
                        // skips it. The activity must be an AppCompatActivity, because it is cast
                        // to reach the support fragment manager that shows ForwardDialogFragment.
                        if (UserInfoUtil.checkAndLogin(activity)) {
                            ForwardDialogFragment dialogFragment = ForwardDialogFragment.newInstance(id, imageUrl);
                            dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "forwardDialog");
                        }
                        break;
                }
                // Runs for every button, including tv_cancel, which has no case of its own.
                menuWindow.dismiss();
            }
        };
        view.findViewById(R.id.weixin).setOnClickListener(listener);
        view.findViewById(R.id.qq).setOnClickListener(listener);
        view.findViewById(R.id.weixin_circle).setOnClickListener(listener);
        view.findViewById(R.id.qzone).setOnClickListener(listener);
        view.findViewById(R.id.weibo).setOnClickListener(listener);
        view.findViewById(R.id.fl_forward).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.save).setOnClickListener(listener);
        view.findViewById(R.id.xitong_fenxiang).setOnClickListener(listener);

        menuWindow.show();
    }


    //关注dialog
    public static void showConfirmFollowDialog(final Activity activity) {
        // The follow target's name and id come from CommonPrefUtils, not from parameters, so they
        // must be saved before this method is called. The dismiss listener below clears them.
        final String followName = CommonPrefUtils.getFollowName();
        final String id = CommonPrefUtils.getFollowId();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        // Sized after setContentView by changing the window attributes, then shown last.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        tvContent.setText("是否关注 " + followName);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the follow request with the stored id and "Y". onNext shows a success
                // toast and posts a hint-toggle event for that id. onCompleted closes the dialog
                // and posts the selection state.
                HttpMethods.getInstance().userFollowing(new ResponseSubscriber<String>(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(String s) {
                        EventPoster.postHintToggleWithLabel(id, true, "");
                        ToastUtil.show("关注成功");
                    }

                    @Override
                    public void onError(String e) {
                        //已关注
                        if (e.equals("2013")) {
                            ToastUtil.show("已关注");
                        } else {
                            ToastUtil.show("关注失败");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                        EventPoster.postSelectionState(true);
                    }
                }, activity, false), id, "Y");
            }
        });
        // However the dialog closes, the stored follow name and id are reset to empty strings. A
        // later call made without saving new values would therefore show an empty name and send an
        // empty id.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonPrefUtils.saveUserNameAndId("", "");
            }
        });
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is 72% of the display width, truncated to an int. On a 1080px-wide display the
        // dialog is 777px wide (1080 × 0.72 = 777.6).
        p.width = (int) (d.getWidth() * 0.72);
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }


    /**
     * Forward composer. It shows the image over a random placeholder background, forwards the
     * typed text through forwardAdd, and opens the soft keyboard shortly after the dialog appears.
     */
    private static void showForwardDialog(final Activity activity, final String imageUrl, final String id) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_forward2, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        int imageRes = 0;
        Random random = new Random();
        // nextInt(7) returns 0 to 6, and each value maps to one of seven placeholder drawables.
        // The default label sits with case 0, so any other value would also get the first
        // drawable.
        int index = random.nextInt(7);
        switch (index) {
            default:
            case 0:
                imageRes = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                imageRes = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                imageRes = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                imageRes = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                imageRes = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                imageRes = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                imageRes = R.drawable.shape_placeholder_bg_7;
                break;
        }
        SimpleDraweeView ivImage = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        // Looked up on the dialog rather than on the view. This works because setContentView has
        // already attached the view.
        final EditText etInput = (EditText) dialog.findViewById(R.id.et_input);
        // imageRes is passed with the URL to FrescoLoad.loadGif.
        FrescoLoad.loadGif(ivImage, imageUrl, imageRes);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_forward:
                        // The typed text is trimmed, and an empty string is still sent. The dialog
                        // closes without waiting for the request to finish.
                        String content = etInput.getText().toString().trim();
                        forwardAdd(activity, id, content);
                        dialog.dismiss();
                        break;
                    case R.id.rl_back:
                        dialog.dismiss();
                        break;
                }
            }
        };
        view.findViewById(R.id.iv_ate).setOnClickListener(listener);
        view.findViewById(R.id.iv_emoij_input).setOnClickListener(listener);
        view.findViewById(R.id.tv_forward).setOnClickListener(listener);
        view.findViewById(R.id.rl_back).setOnClickListener(listener);
        // The window is as wide as the display, so the composer spans the screen.
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
        // The soft input is toggled 300ms after show(), once the dialog window is up. new
        // Handler() binds to the calling thread's looper, so this method must run on a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 300);
    }

    /**
     * More-actions sheet for a post. It offers link sharing and copying, reporting, delete for the
     * author, and, when showHeatControls is set, switching the heat state between hot (1), normal
     * (0) and recommend (-1). Each tap closes the sheet.
     */
    public static void showSubjectMoreDialog(final Activity activity, final String url, final String id, final String type, final String title, final String des, final String imgUrl, String authorId, final boolean showHeatControls, final int isHot, final String weiboShare) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_more_subject, null);
        final MoreActionDialog menuWindow = new MoreActionDialog(activity, view);
        //类型为101时隐藏举报
        if (type.equals("101")) {
            view.findViewById(R.id.report).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.report).setVisibility(View.VISIBLE);
        }
        //判断当前用户是否是作者
        if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().getUserId()) && authorId.equals(UserInfoUtil.getUserInfo().getUserId())) {
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
        }
        //设置热点标签等操作
        if (showHeatControls) {
            view.findViewById(R.id.hot).setVisibility(View.VISIBLE);
            view.findViewById(R.id.normal).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.hot).setVisibility(View.GONE);
            view.findViewById(R.id.normal).setVisibility(View.GONE);
            view.findViewById(R.id.recommend).setVisibility(View.GONE);
        }
        // Highlights the current heat state. -1 highlights recommend, 0 highlights normal and 1
        // highlights hot, each through its _y selector while the other two get _n. Any other value
        // keeps the layout's backgrounds.
        switch (isHot) {
            case -1:
                view.findViewById(R.id.hot).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_hot_n));
                view.findViewById(R.id.normal).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_putong_n));
                view.findViewById(R.id.recommend).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_tuijian_y));
                break;
            case 0:
                view.findViewById(R.id.hot).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_hot_n));
                view.findViewById(R.id.normal).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_putong_y));
                view.findViewById(R.id.recommend).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_tuijian_n));
                break;
            case 1:
                view.findViewById(R.id.hot).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_hot_y));
                view.findViewById(R.id.normal).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_putong_n));
                view.findViewById(R.id.recommend).setBackground(activity.getResources().getDrawable(R.drawable.selector_btn_yun_tuijian_n));
                break;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.hot:
                        // A heat button sends a request only when its value differs from the state
                        // the sheet was opened with; tapping the active one just closes the sheet.
                        // The sheet never updates isHot itself, so the new highlight shows only
                        // when the sheet is reopened with a new value.
                        if (isHot != 1) {
                            subjectHeat(activity, id, 1);
                        }
                        break;
                    case R.id.normal:
                        if (isHot != 0) {
                            subjectHeat(activity, id, 0);
                        }
                        break;
                    case R.id.recommend:
                        if (isHot != -1) {
                            subjectHeat(activity, id, -1);
                        }
                        break;
                    case R.id.weixin:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN, url, title, des, imgUrl);
                        break;
                    case R.id.qq:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.QQ, url, title, des, imgUrl);
                        break;
                    case R.id.qzone:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.QZONE, url, title, des, imgUrl);
                        break;
                    case R.id.weixin_circle:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, des, imgUrl);
                        break;
                    case R.id.weibo:
                        // The Weibo text joins des, weiboShare and url with no separator. For
                        // example, "Nice" + " via " + "u" gives "Nice via u".
                        ShareUtils.shareUrlToWeibo(activity, SHARE_MEDIA.SINA, des + weiboShare + url, imgUrl);
                        break;
                    case R.id.xitong_fenxiang:
                        Intent sharingIntent = IntentUtils.getShareTextIntent(url);
                        activity.startActivity(sharingIntent);
                        break;
                    case R.id.copy:
                        ClipboardUtils.copyText(url);
                        ToastUtil.show("已复制到剪切板");
                        break;
                    case R.id.report:
                        ReportActivity.start(activity, id, type);
                        break;
                    case R.id.delete:
                        // Deletion needs a second confirmation through show(). myWorkDelete runs
                        // only from the confirm button, after this sheet has already been
                        // dismissed.
                        show(activity, "确定删除该作品吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                myWorkDelete(activity, id);
                            }
                        });
                        break;
                }
                menuWindow.dismiss();
            }
        };
        view.findViewById(R.id.weixin).setOnClickListener(listener);
        view.findViewById(R.id.qq).setOnClickListener(listener);
        view.findViewById(R.id.weixin_circle).setOnClickListener(listener);
        view.findViewById(R.id.qzone).setOnClickListener(listener);
        view.findViewById(R.id.weibo).setOnClickListener(listener);
        view.findViewById(R.id.copy).setOnClickListener(listener);
        view.findViewById(R.id.report).setOnClickListener(listener);
        view.findViewById(R.id.xitong_fenxiang).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.delete).setOnClickListener(listener);
        view.findViewById(R.id.hot).setOnClickListener(listener);
        view.findViewById(R.id.normal).setOnClickListener(listener);
        view.findViewById(R.id.recommend).setOnClickListener(listener);

        menuWindow.show();
    }


    /**
     * Same link-sharing sheet as showSubjectMoreDialog but without heat controls or delete.
     * Copying the link here shows no toast.
     */
    public static void showTopicMoreDialog(final Activity activity, final String url, final String id, final String type, final String title, final String des, final String imgUrl, final String weiboShare) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_more, null);
        final MoreActionDialog menuWindow = new MoreActionDialog(activity, view);
        //类型为101时隐藏举报
        if (type.equals("101")) {
            view.findViewById(R.id.report).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.report).setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weixin:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN, url, title, des, imgUrl);
                        break;
                    case R.id.qq:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.QQ, url, title, des, imgUrl);
                        break;
                    case R.id.qzone:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.QZONE, url, title, des, imgUrl);
                        break;
                    case R.id.weixin_circle:
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, des, imgUrl);
                        break;
                    case R.id.weibo:
                        ShareUtils.shareUrlToWeibo(activity, SHARE_MEDIA.SINA, des + weiboShare + url, imgUrl);
                        break;
                    case R.id.xitong_fenxiang:
                        Intent sharingIntent = IntentUtils.getShareTextIntent(url);
                        activity.startActivity(sharingIntent);
                        break;
                    case R.id.copy:
                        ClipboardUtils.copyText(url);
                        break;
                    case R.id.report:
                        ReportActivity.start(activity, id, type);
                        break;
                }
                menuWindow.dismiss();
            }
        };
        view.findViewById(R.id.weixin).setOnClickListener(listener);
        view.findViewById(R.id.qq).setOnClickListener(listener);
        view.findViewById(R.id.weixin_circle).setOnClickListener(listener);
        view.findViewById(R.id.qzone).setOnClickListener(listener);
        view.findViewById(R.id.weibo).setOnClickListener(listener);
        view.findViewById(R.id.copy).setOnClickListener(listener);
        view.findViewById(R.id.report).setOnClickListener(listener);
        view.findViewById(R.id.xitong_fenxiang).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        menuWindow.show();
    }

    /**
     * Holds the listener from the latest showShareGifDialog call. The click handler reads this
     * field at click time, so if a second sheet is opened before the first is tapped, taps on the
     * first sheet reach the newer listener.
     */
    static onClickDialogListner onClickDialogListner;

    /**
     * Callback for the gif share sheet. It receives the clicked view id and the sheet's root view,
     * so the caller performs the actual action.
     */
    public interface onClickDialogListner {
        void onClickView(int viewId, View view);
    }

    /**
     * Gif share sheet that does no sharing itself. Every button, tv_cancel included, is forwarded
     * to the stored listener. Only tv_cancel also dismisses the sheet, so the other buttons leave
     * it open.
     */
    public static void showShareGifDialog(final Activity activity, onClickDialogListner listner) {
        onClickDialogListner = listner;
        final View view = LayoutInflater.from(activity).inflate(R.layout.view_share_gif, null);
        final MoreActionDialog menuWindow = new MoreActionDialog(activity, view);

        ImageView ivWeixin = (ImageView) view.findViewById(R.id.weixin);
        ImageView ivQq = (ImageView) view.findViewById(R.id.qq);
        ImageView ivWeixinCircle = (ImageView) view.findViewById(R.id.weixin_circle);
        ImageView ivQzone = (ImageView) view.findViewById(R.id.qzone);
        ImageView ivWeibo = (ImageView) view.findViewById(R.id.weibo);
        ImageView ivDownload = (ImageView) view.findViewById(R.id.download);
        ImageView ivSystem = (ImageView) view.findViewById(R.id.system);


        // The listener is called before the switch, so it also runs for tv_cancel while the sheet
        // is still showing.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickDialogListner != null) {
                    onClickDialogListner.onClickView(v.getId(), view);
                }
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        menuWindow.dismiss();
                        break;
                }
            }
        };
        ivWeixin.setOnClickListener(listener);
        ivQq.setOnClickListener(listener);
        ivWeixinCircle.setOnClickListener(listener);
        ivQzone.setOnClickListener(listener);
        ivWeibo.setOnClickListener(listener);
        ivDownload.setOnClickListener(listener);
        ivSystem.setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        menuWindow.show();
    }

    /**
     * Shows the avatar as a square whose side equals the screen width, in a window as wide as the
     * display. Tapping the image closes it.
     */
    public static void showUserAvatarDialog(final Activity activity, String imageUrl) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_user_avatar, null);
        final Dialog dialog = new Dialog(activity, R.style.avatar_dialog);
        dialog.setContentView(view);
        SimpleDraweeView sdvUserAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_user_avatar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sdvUserAvatar.getLayoutParams();
        // Changes the existing layout params in place before the dialog is laid out, so the square
        // size applies on first display.
        params.height = DimenUtil.getScreenWidth();
        params.width = DimenUtil.getScreenWidth();
        sdvUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        FrescoLoad.loadAvatarImg(sdvUserAvatar, imageUrl);
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    /**
     * Update prompt. Cancel closes it. Update disables its own button, closes the prompt, and then
     * downloads at once on Wi-Fi or after a confirm box on any other network.
     */
    public static void showUpdateDialog(final Activity activity, final String url, final String versionName) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        TextView tvVersionUpdate = (TextView) view.findViewById(R.id.tv_version_update);
        tvVersionUpdate.setText(versionName + "版本更新啦！");
        view.findViewById(R.id.tv_update).setEnabled(true);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before anything else, so a second tap cannot start a second download.
                view.findViewById(R.id.tv_update).setEnabled(false);
                dialog.dismiss();
                // NetworkUtils.isWifiConnected decides whether to download directly. On any other
                // connection the user confirms in an AlertDialog first. Cancelling there drops the
                // update, since the prompt has already closed.
                if (NetworkUtils.isWifiConnected()) {
                    downloadApk(url, activity, versionName);
                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("当前网络为非wifi环境，是否下载？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    downloadApk(url, activity, versionName);
                                }
                            })
                            .show();
                }
            }
        });
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.72);
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }


    /**
     * Downloads the APK with a progress notification and launches the installer when done. An
     * empty url only shows a toast and returns.
     */
    private static void downloadApk(String url, final Activity activity, String versionName) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载地址异常");
            return;
        }
        // DownloadAPI is built with the host part of url, while downloadAPK receives the full url.
        String baseUrl = StringUtils.getHostName(url);
        // Must run before the download starts. It creates the static builder and manager that
        // updateNotification and cancelNotification use, and those would otherwise still be null.
        showNotification(activity);
        // The file name combines the version name with the current time in milliseconds, so
        // repeated downloads of the same version go to different files.
        final File destFile = MagicParams.getApkDownloadFile(ACCSManager.mContext, "biaoqingshuoshuov" + versionName + "_" + Calendar.getInstance().getTimeInMillis());
        new DownloadAPI(baseUrl, new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // The percentage uses long arithmetic before the int cast. For example, 3,000,000
                // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. Because the
                // notification is refreshed only when this value exceeds the stored progress, one
                // download posts at most 100 updates.
                if (progress < (int) ((100 * bytesRead) / contentLength)) {
                    progress = (int) ((100 * bytesRead) / contentLength);
                    updateNotification(activity, (int) ((100 * bytesRead) / contentLength));
                }
            }
        }).downloadAPK(url, destFile, new Subscriber() {
            @Override
            public void onCompleted() {
                // Removes the progress notification and resets progress for the next download. It
                // then starts the install intent for destFile through the app's FileProvider
                // authority.
                cancelNotification();
                progress = 0;
                //安装应用
                activity.startActivity(IntentUtils.getInstallAppIntent(destFile, "com.prinetix.BiaoQingShuoShuo.FileProvider"));
            }

            @Override
            public void onError(Throwable t) {
                // A failure also clears the notification and resets progress, so a retry starts
                // its percentage from 0.
                ToastUtil.show("下载失败，请重试！");
                cancelNotification();
                progress = 0;
            }

            @Override
            public void onNext(Object o) {

            }
        });
        // Shown once downloadAPK returns, to tell the user the download has begun.
        ToastUtil.show("正在下载，请稍侯...");
    }

    /**
     * Rewrites the text and the determinate bar (maximum 100) on the shared builder. It reposts
     * under the same id as showNotification, so the existing notification is replaced instead of a
     * new one being added.
     */
    private static void updateNotification(Activity activity, int current) {
        mBuilder.setContentText("正在下载" + current + "%")
                .setProgress(100, current, false);
        mBuilder.setContentIntent(getDefalutIntent(activity, 16));
        mNotificationManager.notify(101, mBuilder.build());
    }

    /**
     * Cancels by the same id used to post. This removes the ongoing notification, which the user
     * cannot swipe away.
     */
    private static void cancelNotification() {
        mNotificationManager.cancel(101);
    }

    /**
     * Created in showNotification and reused by updateNotification and cancelNotification. They
     * stay null until the first download begins.
     */
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mBuilder;

    /**
     * Posts an ongoing notification titled 表情说说 with the text 正在下载0% and a bar at 0 of 100. The
     * manager and builder come from the application context, while the content intent is built
     * from the activity.
     */
    private static void showNotification(Activity activity) {
        //发一个通知
        mNotificationManager = (NotificationManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(BaseApplication.getInstance().getApplicationContext());
        mBuilder.setContentTitle("表情说说")
                .setContentText("正在下载0%")
                .setContentIntent(getDefalutIntent(activity, 16))
                .setTicker("正在下载...")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setProgress(100, 0, false)
                .setSmallIcon(R.mipmap.ic_logo);
        mNotificationManager.notify(101, mBuilder.build());
    }

    /**
     * Wraps an empty Intent in a PendingIntent with request code 1 and the caller's flags; the
     * download notifications pass 16. Because the method is public, every caller gets the same
     * request code.
     */
    public static PendingIntent getDefalutIntent(Activity activity, int flags) {
        return PendingIntent.getActivity(activity, 1, new Intent(), flags);
    }


    /**
     * Posts the forward request for id with the typed text. A failure appends the error string to
     * the toast. Completion shows success and posts both the selection-state and checked events.
     */
    private static void forwardAdd(final Activity activity, String id, String content) {
        HttpMethods.getInstance().forwardAdd(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("转发失败" + e);
            }

            @Override
            public void onCompleted() {
                ToastUtil.show("转发成功");
                EventPoster.postSelectionState(true);
                EventPoster.postChecked(true);
            }
        }, activity, false), id, content);
    }

    /**
     * Deletes a work by id. On completion it posts an optional-text event with false and the id,
     * then finishes the activity, which closes the caller's screen. A failure only shows a toast
     * and leaves the screen open.
     */
    private static void myWorkDelete(final Activity activity, final String id) {
        HttpMethods.getInstance().myWorkDelete(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("删除失败，请重试");
            }

            @Override
            public void onCompleted() {
                EventPoster.postOptionalText(false, id);
                PageSwitchUtil.finish(activity);
            }
        }, activity, true), id);
    }

    //设置帖子热点
    private static void subjectHeat(final Activity activity, final String id, final int isHot) {
        // Builds the request entity from isHot and the subject id. id must be a decimal integer
        // string, because Integer.valueOf throws NumberFormatException otherwise. For example,
        // "42" works, but "abc" fails before any request is sent.
        OperateHeatEntity entity = new OperateHeatEntity();
        entity.setIsHot(isHot);
        entity.setSubjectId(Integer.valueOf(id));
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        // Gson serializes the entity's fields, and the result is sent as an application/json body
        // in UTF-8.
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, json);

        HttpMethods.getInstance().subjectHeat(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("设置失败");
            }

            @Override
            public void onCompleted() {
                // Completion posts the new heat value with the id through EventPoster, then shows
                // the success toast. A failure only shows a toast and posts no event.
                EventPoster.postCodeLabel(isHot, id);
                ToastUtil.show("设置成功");
            }

        }, activity, false), requestBody);
    }
}
