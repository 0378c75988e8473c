/*
 * Connects an RxJava request stream to a ResponseCallback and can drive a loading dialog through a
 * LoadingHandler. onStart shows the dialog and onNext passes each item through. onCompleted and
 * onError call the callback and then either dismiss the dialog or, when no dialog is used,
 * unsubscribe. Error messages holding a server result code are turned into Chinese text by
 * getErrorMessage, and the not-logged-in code also clears the session through logout.
 */
package com.prinetix.BiaoQingShuoShuo.subscriber;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.progress.CancelCallback;
import com.prinetix.BiaoQingShuoShuo.progress.LoadingHandler;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.util.common.LogUtil;

import rx.Subscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ResponseSubscriber<T> extends Subscriber<T> implements CancelCallback {
    /**
     * Raw-typed, so items reach onNext unchecked; may be null, and then every forward is skipped.
     */
    private ResponseCallback callback;
    private LoadingHandler loadingHandler;
    /**
     * Defaults to true, so the two-argument constructor acts like passing true to the
     * three-argument one.
     */
    private boolean showProgress = true;
    private Context context;
    /**
     * Per-instance flag that limits the 504 network toast to once per subscriber.
     */
    private boolean canShowNetworkToast=true;
    public ResponseSubscriber(ResponseCallback callback, Context context) {
        this.callback = callback;
        // This subscriber is registered as the handler's CancelCallback, which is how onCancel is
        // reached.
        this.loadingHandler = new LoadingHandler(context, this, true);
        this.context = context;
    }

    /**
     * 创建实例时，决定是否显示加载进度条
     *
     * @param callback           回调函数
     * @param context            上下文
     * @param showProgressDialog 是否显示加载进度条
     */
    public ResponseSubscriber(ResponseCallback callback, Context context, boolean showProgressDialog) {
        this.callback = callback;
        this.context = context;
        this.showProgress = showProgressDialog;
        // With no dialog the handler stays null, so showLoading and dismissLoading do nothing.
        if (showProgress)
            this.loadingHandler = new LoadingHandler(context, this, true);
    }

    private void showLoading() {
        if (loadingHandler != null)
            loadingHandler.obtainMessage(LoadingHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    private void dismissLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(LoadingHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler turns any later show or dismiss call into a no-op, so the
            // dismiss message is sent at most once.
            loadingHandler = null;
        }
    }

    @Override
    public void onStart() {
        if (showProgress) {
            showLoading();
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCompleted() {
        LogUtil.i("Completed");
        if (callback != null) {
            callback.onCompleted();
        }

        // Only the no-dialog path unsubscribes here; with a dialog, dismissing it is the only
        // cleanup this method does.
        if (showProgress) {
            dismissLoading();
        } else {
            if (!isUnsubscribed())
                unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            //请求超时和网络连接失败提示
            if (e instanceof SocketTimeoutException) {
                ToastUtil.show("服务器繁忙,请稍后再试");
            } else if (e instanceof ConnectException) {
                ToastUtil.show("网络中断，请检查您的网络状态");
            } else if (!TextUtils.isEmpty(e.getMessage())) {
                String errorMessage = getErrorMessage(e.getMessage());
                if (!TextUtils.isEmpty(errorMessage)) {
                    // An unknown code maps to the prefix plus the raw code, so a message of 504
                    // becomes 请求错误:504 and lands here.
                    if (errorMessage.contains("504")) {
                        if (!CommonPrefUtils.getNetWorkState()&&canShowNetworkToast) {
                            ToastUtil.show("网络好像有问题哦，请重试");
                            canShowNetworkToast=false;
                        }
                    } else {
                        // Mapped messages other than 504 are only logged, not shown, and codes
                        // mapped to empty text are neither logged nor shown.
                        Log.e("1111111111111111",errorMessage);
                    }
                }
            }

            if (callback != null) {
                // The callback gets the raw message, for example the code 2003, not its mapped
                // text.
                callback.onError(e.getMessage());
            }

            if (showProgress) {
                dismissLoading();
            } else {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void onNext(T t) {
        if (callback != null)
            callback.onNext(t);
    }

    @Override
    public void onCancel() {
        if (!isUnsubscribed())
            unsubscribe();
    }

    //根据错误代码来判断错误信息
    public String getErrorMessage(String message) {
        String errorMessage;
        switch (message) {
            case ApiRequestCode.TEL_UNREGIST:
                errorMessage = "该手机号码尚未注册";
                break;
            case ApiRequestCode.NICK_UNUSE:
                errorMessage = "昵称尚未注册";
                break;
            case ApiRequestCode.TEL_USED:
                errorMessage = "该手机号已被注册";
                break;
            case ApiRequestCode.NICK_USED:
                errorMessage = "该昵称已被使用";
                break;
            case ApiRequestCode.PASS_ERROR:
                errorMessage = "旧密码不正确";
                break;
            case ApiRequestCode.NOTUSER:
                errorMessage = "用户不存在";
                break;
            case ApiRequestCode.USER_BIND:
                errorMessage = "用户已绑定,请先解除绑定";
                break;
            case ApiRequestCode.IN_BLACK_LIST:
                errorMessage = "用户已在黑名单";
                break;
            case ApiRequestCode.OUT_BLACK_LIST:
                errorMessage = "用户不在黑名单";
                break;
            case ApiRequestCode.LIKED:
                errorMessage = "已喜欢,不允许重复喜欢";
                break;
            case ApiRequestCode.UNLIKE:
                errorMessage = "还未喜欢,无法取消";
                break;
            case ApiRequestCode.UNFOLLOW_HIMSELF:
                errorMessage = "用户不允许关注自己";
                break;
            case ApiRequestCode.FOLLOWED:
                errorMessage = "已关注,不允许重复关注";
                break;
            case ApiRequestCode.UNFOLLOW:
                errorMessage = "还未关注,无法取消";
                break;
            case ApiRequestCode.LOGIN_FAILURE:
                errorMessage = "登录失败";
                break;
            case ApiRequestCode.NO_LOGIN:
                errorMessage = "没有登录";
                logout();
                break;
            case ApiRequestCode.NODATA:
                // The no-data code and the Control code both map to empty text, which onError
                // skips.
                errorMessage = "";
                break;
            case ApiRequestCode.DELETE:
                errorMessage = "无权限";
                break;
            case ApiRequestCode.PIC_IS_EXIST:
                errorMessage = "该图片已被上传";
                break;
            case ApiRequestCode.SYSTEM_ERROR:
                errorMessage = "服务器出错";
                break;
            case ApiRequestCode.TIME_OUT:
                errorMessage = "请求超时";
                break;
            case ApiRequestCode.Control:
                errorMessage = "";
                break;
            default:
                errorMessage = "请求错误:" + message;
                break;
        }
        return errorMessage;

    }
    public void logout() {
        // Casts the stored context, so it must be an Activity here; otherwise a ClassCastException
        // is thrown before any state is cleared.
        HistoryLoginUtil.showWhichLoginDialog((Activity)context);
        EventPoster.postReset();
        // Clears saved cookies, user info and both stored tokens.
        CommonPrefUtils.saveCookiesSet(null);
        UserInfoUtil.loginOut();
        CommonPrefUtils.saveRongImToken(null);
        CommonPrefUtils.saveXToken(null);
        EventPoster.postSelectionState(false);
        EventPoster.postEnabled(false);
        // Posts a reminder bean with its at, comment, forward and liked counts all set to zero.
        RemindEntityBean remindEntityBean=new RemindEntityBean();
        remindEntityBean.setAt(0);
        remindEntityBean.setComment(0);
        remindEntityBean.setForward(0);
        remindEntityBean.setLiked(0);
        EventPoster.postRemind(remindEntityBean);
        EventPoster.postMessageIndex(null,-101);
    }
}
