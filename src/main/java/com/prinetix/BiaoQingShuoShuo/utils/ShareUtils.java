/*
 * Wraps the Umeng ShareAction to send GIFs, images, camera files and web links to a chosen
 * SHARE_MEDIA platform. Each public share method stores the activity in a static field and closes
 * any open progress dialog before opening one that names the target. It then sets the platform and
 * a callback on a ShareAction, attaches media and calls share(). The shared static umShareListener
 * closes the dialog and posts result toasts through the stored activity, and two methods take a
 * caller-supplied listener instead. For the WEIXIN target, media goes out as a UMEmoji with the
 * same source as its thumbnail, and the publish-done path works on a worker thread that first
 * downscales jpg and png images wider than 360 pixels.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.util.ProgressDialogUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享工具类
 */
public class ShareUtils {
    /**
     * Type tags placed in a ShareType; only getTargetById reads them.
     */
    private static final String TYPE_URL = "url";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_IMAGE_YUANTU = "image_yuantu";

    /**
     * Two-character ids that getTargetById turns into a ShareType; ids starting with 0 or 1 are
     * link shares, ids starting with 2 or 3 are image shares.
     */
    private static final String URL_WEIXIN = "00";
    private static final String URL_QQ = "01";
    private static final String URL_WEIXIN_CIRCLE = "02";
    private static final String URL_QQZONE = "03";
    private static final String URL_WEIBO = "04";
    private static final String URL_SYSTEM = "10";
    private static final String URL_MASSAGE = "11";
    private static final String URL_MAIL = "12";

    private static final String IMAGE_WEIXIN = "20";
    private static final String IMAGE_QQ = "21";
    private static final String IMAGE_WEIXIN_YUANTU = "22";//原图
    private static final String IMAGE_QQ_YUANTU = "23";
    private static final String IMAGE_WEIXIN_CIRCLE = "24";
    private static final String IMAGE_QQZONE = "25";
    private static final String IMAGE_WEIBO = "26";
    private static final String IMAGE_SYSTEM = "30";
    private static final String IMAGE_MASSAGE = "31";
    private static final String IMAGE_MAIL = "32";

    /**
     * Last activity handed to a share method, read by umShareListener to post toasts on the UI
     * thread; every call that gets past its own early checks overwrites it, so overlapping shares
     * report through the most recent activity.
     */
    private static Activity activity;

    /**
     * 分享gif
     *
     * @param activity 上下文
     * @param target 要分享的目标
     * @param shareUrl 地址
     */
    public static void shareGifToPlatform(final Activity activity, SHARE_MEDIA target, final String shareUrl) {
        // A null or empty url shows a toast and returns before the activity is stored or any
        // dialog opens.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.show("分享异常");
            return;
        }
        ShareUtils.activity = activity;
        // Cancel comes before Show so that a dialog left by an earlier share is closed first; the
        // listener callbacks cancel the new one.
        ProgressDialogUtils.Cancel();
        ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(target).setCallback(umShareListener);

        // 微信以表情形式分享
        if (target == SHARE_MEDIA.WEIXIN) {
            UMEmoji umEmoji = new UMEmoji(activity, shareUrl);
            UMImage thumb = new UMImage(activity, shareUrl);
            umEmoji.setThumb(thumb);
            shareAction.withMedia(umEmoji).share();
        }else {
            shareAction.withMedia(new UMImage(activity, shareUrl)).share();
        }
    }

    /**
     * 分享拍照截图
     * @param activity 上下文
     * @param target 分享目标
     * @param shareUrl 路径
     * @param umShareListener 监听
     */
    public static void shareCameraGifToPlatform(final Activity activity, SHARE_MEDIA target, String shareUrl,UMShareListener umShareListener) {
        // The field is set before the login check, so it changes even when the method returns
        // early.
        ShareUtils.activity = activity;

        // 登录检查
        if (!UserInfoUtil.checkAndLogin(activity)) {
            return;
        }

        ProgressDialogUtils.Cancel();
        ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

        ShareAction shareAction = new ShareAction(activity);
        // The caller's listener replaces the static one here, so the static dialog-closing and
        // toast callbacks do not run for this share.
        shareAction.setPlatform(target).setCallback(umShareListener);

        // shareUrl is treated as a local file path; a null value makes the File constructor throw
        // NullPointerException.
        File file = new File(shareUrl);
        // 微信以表情形式分享
        if (target == SHARE_MEDIA.WEIXIN) {
            UMEmoji umEmoji = new UMEmoji(activity, file);
            UMImage thumb = new UMImage(activity, file);
            umEmoji.setThumb(thumb);
            shareAction.withMedia(umEmoji).share();
        }else {
            shareAction.withMedia(new UMImage(activity, file)).share();
        }
    }

    /**
     * 发布完成后分享作品
     *
     * @param target 分享平台
     * @param shareUrl 分享地址
     */
    public static void shareMyWorkToPlatformWhenPublishDone(final Activity activity, final SHARE_MEDIA target, final String shareUrl,UMShareListener umShareListener) {
        // Assigning before the null check means a null activity clears the field, after which the
        // static listener posts no toasts.
        ShareUtils.activity = activity;
        if (activity == null) {
            ToastUtil.show("分享地址异常");
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.show("分享地址异常");
            return;
        }
        ProgressDialogUtils.Cancel();
        ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

        // Declared final so the worker Runnable below can use it.
        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(target).setCallback(umShareListener);

        // 在子线程中处理文件并分享
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper, which Android needs before anything on this
                // thread creates a Handler, such as a Toast.
                Looper.prepare();

                // 微信: jpg/png 先压缩, 其余直接以表情分享
                if (target == SHARE_MEDIA.WEIXIN) {
                    // The test below is true for every type except jpg and png, so gif and
                    // unrecognised types are shared as the original file while jpg and png go
                    // through comPressPicture.
                    String type = ImageUtils.getImageType(shareUrl);
                    if (type.equals("gif") || (!type.equals("jpg") && !type.equals("png"))) {
                        File file = new File(shareUrl);
                        if (!file.exists()) {
                            if (activity == null) {
                                ToastUtil.show("分享地址异常");
                            }
                            // No share callback will fire on this path, so the dialog is closed
                            // here and the toast is posted to the UI thread because this code runs
                            // on the worker.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtils.Cancel();
                                    ToastUtil.show("分享地址异常");
                                }
                            });
                        } else {
                            UMEmoji umEmoji = new UMEmoji(activity, file);
                            UMImage thumb = new UMImage(activity, file);
                            umEmoji.setThumb(thumb);
                            shareAction.withMedia(umEmoji).share();
                        }
                    } else {// jpg/png 压缩后分享
                        // comPressPicture returns the original file for widths up to 360, a newly
                        // written file for wider images, and null when decoding or saving fails.
                        File file = comPressPicture(shareUrl, type);
                        if (file == null) {
                            if (activity == null) {
                                ToastUtil.show("分享地址异常");
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtils.Cancel();
                                    ToastUtil.show("分享地址异常");
                                }
                            });
                        } else {
                            UMEmoji umEmoji = new UMEmoji(activity, file);
                            UMImage thumb = new UMImage(activity, file);
                            umEmoji.setThumb(thumb);
                            shareAction.withMedia(umEmoji).share();
                        }
                    }
                } else {
                    // Targets other than WEIXIN skip compression and send the original file as a
                    // UMImage.
                    File file = new File(shareUrl);
                    if (!file.exists()) {
                        if (activity == null) {
                            ToastUtil.show("分享地址异常");
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.Cancel();
                                ToastUtil.show("分享地址异常");
                            }
                        });
                    } else {
                        UMImage umImage = new UMImage(activity, file);
                        shareAction.withMedia(umImage).share();
                    }
                }
            }
        });
        t.start();
    }

    // 宽度超过360时按比例压缩图片
    private static File comPressPicture(String path, String type) {
        // The whole file is decoded into memory; decodeFile returns null for undecodable data, and
        // exceptions it throws are caught, so both cases yield null.
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        File newFile;
        if (width > 360) {
            int newW = 360;
            // Height scales by the same ratio, with the multiply done before the integer divide:
            // 1080x1920 gives 1920*360/1080 = 640.
            int newH = height * newW / width;
            // Very flat images can truncate to zero, for example 1000x1 gives 1*360/1000 = 0, so
            // height is clamped to 1 before scaling.
            if (newH == 0) {
                newH = 1;
            }

            Logger.d("compress,newW:" + newW + ",newH:" + newH);
            Bitmap newBitmap = ImageUtils.compressByScale(bitmap, newW, newH, true);
            if ("jpg".equals(type)) {
                // Both format branches ask getFile4PublishCompress for a file with argument 2 and
                // differ only in the CompressFormat used; on the publish-done path this toast is
                // shown from the worker thread.
                newFile = MagicParams.getFile4PublishCompress(2);
                // If the save fails, a toast is shown and null is returned.
                if (!ImageUtils.save(newBitmap, newFile, Bitmap.CompressFormat.JPEG, true)) {
                    ToastUtil.show("图片压缩异常");
                    return null;
                }
            } else {
                newFile = MagicParams.getFile4PublishCompress(2);
                if (!ImageUtils.save(newBitmap, newFile, Bitmap.CompressFormat.PNG, true)) {
                    ToastUtil.show("图片压缩异常");
                    return null;
                }
            }
        } else {
            // Images 360 pixels wide or narrower are not rewritten; the original path is returned,
            // so the type argument has no effect here.
            newFile = new File(path);
        }
        return newFile;
    }

    /**
     * Shares targetUrl as a UMWeb link with the bundled ic_logo as thumbnail; an empty url only
     * shows a toast, but the activity field has already been updated.
     */
    public static void shareUrlToFriend(final Activity activity, SHARE_MEDIA target, String targetUrl, String title, String desc) {
        ShareUtils.activity = activity;
        if (TextUtils.isEmpty(targetUrl)) {
            ToastUtil.show("分享异常");
        } else {
            ProgressDialogUtils.Cancel();
            ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(target).setCallback(umShareListener);

            UMWeb web = new UMWeb(targetUrl);
            UMImage thumb = new UMImage(activity, R.mipmap.ic_logo);
            web.setTitle(title);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(desc);//描述

            shareAction.withMedia(web).share();
        }
    }
    /**
     * 分享链接到平台
     *
     * @param target 要分享的目标
     * @param targetUrl 链接地址
     * @param title 标题
     * @param desc 描述
     * @param imgUrl 缩略图地址
     */
    public static void shareUrlToPlatform(final Activity activity, SHARE_MEDIA target, String targetUrl, String title, String desc, String imgUrl) {
        ShareUtils.activity = activity;
        if (TextUtils.isEmpty(targetUrl)) {
            ToastUtil.show("分享异常");
        } else {
            ProgressDialogUtils.Cancel();
            ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(target).setCallback(umShareListener);

            UMWeb web = new UMWeb(targetUrl);
            // Unlike shareUrlToFriend, the thumbnail comes from imgUrl, which is passed to UMImage
            // without any emptiness check.
            UMImage thumb = new UMImage(activity, imgUrl);
            web.setTitle(title);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(desc);//描述

            shareAction.withMedia(web).share();
        }
    }

    /**
     * 分享文字和图片到微博
     *
     * @param target 要分享目标
     * @param title  标题
     * @param shareUrl 图片地址
     */
    public static void shareUrlToWeibo(final Activity activity, SHARE_MEDIA target, String title, String shareUrl) {
        // The target is used as given; nothing in this method limits it to SINA.
        ShareUtils.activity = activity;
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.show("分享异常");

        } else {
            ProgressDialogUtils.Cancel();
            ProgressDialogUtils.Show(activity, "正在前往" + getTarget(target) + "...");

            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(target).setCallback(umShareListener);

            UMImage thumb = new UMImage(activity, shareUrl);
            // The title becomes the text body and the image from shareUrl is attached alongside it
            // in the same share.
            shareAction.withText(title).withMedia(thumb).share();
        }
    }

    /**
     * 取分享对象
     */
    private static ShareType getTargetById(String id) {
        // Any id not listed leaves shareType null, since the switch has no default; a null id
        // throws NullPointerException because a String switch calls hashCode.
        ShareType shareType = null;
        switch (id) {
            case URL_WEIXIN:
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.WEIXIN);
                break;
            case URL_QQ:
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.QQ);
                break;
            case URL_WEIXIN_CIRCLE://微信朋友圈
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case URL_QQZONE:
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.QZONE);
                break;
            case URL_WEIBO:
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.SINA);
                break;
            case URL_SYSTEM:
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case URL_MASSAGE://sms
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.SMS);
                break;
            case URL_MAIL://email
                shareType = new ShareType(TYPE_URL, SHARE_MEDIA.EMAIL);
                break;

            case IMAGE_WEIXIN:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.WEIXIN);
                break;
            case IMAGE_QQ:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.QQ);
                break;
            // These ids carry TYPE_IMAGE_YUANTU but map to the same platforms as ids 20 and 21.
            case IMAGE_WEIXIN_YUANTU://原图
                shareType = new ShareType(TYPE_IMAGE_YUANTU, SHARE_MEDIA.WEIXIN);
                break;
            case IMAGE_QQ_YUANTU:
                shareType = new ShareType(TYPE_IMAGE_YUANTU, SHARE_MEDIA.QQ);
                break;
            case IMAGE_WEIXIN_CIRCLE:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case IMAGE_QQZONE:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.QZONE);
                break;
            case IMAGE_WEIBO:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.SINA);
                break;
            case IMAGE_SYSTEM:
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case IMAGE_MASSAGE://sms
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.SMS);
                break;
            case IMAGE_MAIL://email
                shareType = new ShareType(TYPE_IMAGE, SHARE_MEDIA.EMAIL);
                break;
        }
        return shareType;
    }

    /**
     * Holder pairing one of the TYPE_ tags with a platform, built only by getTargetById.
     */
    static class ShareType {
        String type;
        SHARE_MEDIA target;

        public ShareType(String type, SHARE_MEDIA target) {
            this.type = type;
            this.target = target;
        }
    }

    //分享回调
    private static UMShareListener umShareListener = new UMShareListener() {
        // Does nothing, so the progress dialog stays open until onResult, onError or onCancel
        // runs.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(final SHARE_MEDIA platform) {
            // The dialog is cancelled on the callback thread whether or not an activity is stored;
            // only the toast depends on the activity and is posted to its UI thread.
            ProgressDialogUtils.Cancel();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getTarget(platform) + "分享成功");
                    }
                });
            }
        }

        @Override
        public void onError(final SHARE_MEDIA platform, Throwable throwable) {
            // Also logs the throwable's message under the tag "throw" when one is supplied.
            ProgressDialogUtils.Cancel();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getTarget(platform) + "分享失败");
                    }
                });
            }
            if (throwable != null) {
                Log.e("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(final SHARE_MEDIA platform) {
            // Same pattern as onResult: close the dialog, then post a cancellation toast if an
            // activity is stored.
            ProgressDialogUtils.Cancel();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getTarget(platform) + "分享取消");
                    }
                });
            }
        }
    };

    // 获取分享对象名称
    public static String getTarget(SHARE_MEDIA platform){
        // Returns a display name for WEIXIN, QQ, WEIXIN_CIRCLE, QZONE and SINA only; every other
        // platform returns null, and a null platform throws NullPointerException at the enum
        // switch.
        String target = null;
        switch (platform) {
            case WEIXIN:
                target = "微信";
                break;
            case QQ:
                target = "QQ";
                break;
            case WEIXIN_CIRCLE:
                target = "微信朋友圈";
                break;
            case QZONE:
                target = "QQ空间";
                break;
            case SINA:
                target = "新浪微博";
                break;
        }
        return target;
    }

}
