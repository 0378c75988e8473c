/*
 * Edits the user's profile. The cached user info fills the views, and each row opens a picker
 * whose result is held in a pending field (sex, birthday, address, summary, nickname, avatarPath)
 * until it is saved. Birthday and address arrive through onNewIntent. The avatar goes through a
 * permission request, a chooser, then the album or the camera, a crop screen, and back to
 * onActivityResult. The title bar's right button validates the inline nickname and has the server
 * check it. A changed avatar is uploaded to UpYun first, then saveProfile merges the pending
 * fields with the cached userInfo and posts the update. The nickname dialog instead checks and
 * saves at once through updateUserInfo.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.UpyunPasswordEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.UserUpdateEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.SetBirthdayFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.SetLocationFragment;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FileUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.upyun.library.common.UploadEngine;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyInfoActivity extends BaseActivity{

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @Bind(R.id.fl_avatar)
    FrameLayout flAvatar;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.fl_nickname)
    FrameLayout flNickname;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.fl_sex)
    FrameLayout flSex;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.fl_birthday)
    FrameLayout flBirthday;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.fl_address)
    FrameLayout flAddress;
    @Bind(R.id.tv_describe)
    TextView tvDescribe;
    @Bind(R.id.fl_describe)
    FrameLayout flDescribe;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.rl_delete)
    RelativeLayout rlDelete;
    @Bind(R.id.activity_my_info)
    LinearLayout activityMyInfo;

    /**
     * Request code matched in onActivityResult to rebuild the photo path from cameraFileName after
     * the camera app returns.
     */
    private static final int REQUEST_CAMERA = 161;
    /**
     * Request code whose result in onActivityResult carries the cropped image path in the "key"
     * extra.
     */
    private static final int REQUEST_CROP = 162;
    /**
     * Sent as the "bucket" form field of the UpYun avatar upload.
     */
    public static String BUCKET = "biaoqingimg";
    /**
     * Passed to UploadEngine.formUpload alongside the file and form parameters.
     */
    public static String UPLOAD_TYPE = "upload";
    /**
     * 头像上传成功之后的专用id
     */
    private String avatarUrl;
    /**
     * Local path of the cropped avatar, set from the crop result and read by uploadAvatarFile; it
     * is not uploaded until the profile is saved.
     */
    private String avatarPath;
    /**
     * birthday, summary, address and nickname stay null until the user changes them; saveProfile
     * and updateUserInfo treat null as "unchanged" and send the cached value instead.
     */
    private String birthday;
    private String summary;
    private String address;
    /**
     * Unlike the strings this starts as the cached sex, copied in loadUserInfo, so an untouched
     * sex compares equal; picks set 0, 1 or 2 as showSexDialog maps them.
     */
    private int sex;
    private String nickname;
    /**
     * Baseline snapshot used both to fill the views and to decide which fields count as changed
     * when saving.
     */
    private MyInfoEntity userInfo;
    /**
     * Random file name of the camera photo in the external storage root; it is kept in saved state
     * because onActivityResult rebuilds the same path from it.
     */
    private String cameraFileName;
    /**
     * Set only by a crop result; when true the save path uploads the avatar first and saves only
     * from the upload's completion callback.
     */
    private boolean avatarChanged = false;
    /**
     * SoftKeyboard Listener
     */
    private SoftKeyBroadManager keyboardManager;
    /**
     * Registered in onResume and removed in onPause, so keyboard events are handled only while the
     * screen is in front.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener keyboardListener;

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing FLAG yields -1 and falls to default, leaving everything unchanged; FLAG 2
        // reads "birthday" and FLAG 3 reads "location".
        switch (intent.getIntExtra("FLAG",-1)){
            case 2:
                String s = intent.getStringExtra("birthday");
                tvBirthday.setText(s);
                // The pending birthday is set only here, so the value is saved only if it arrived
                // through this intent.
                birthday=s;
                break;
            case 3:
                String location = intent.getStringExtra("location");
                tvAddress.setText(location);
                // Stores the location text as the pending address that saveProfile compares with
                // the cached one.
                address=location;
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the photo path would be lost if the activity is recreated while the camera
        // app is open.
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the camera file name before anything else so a later REQUEST_CAMERA result can
        // find the photo.
        if (savedInstanceState != null) cameraFileName = savedInstanceState.getString("cameraFileName");
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // Pads the title bar by the status bar height so, after the immersive call above, it is
        // not drawn under the status bar.
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        setupUserInfo();
        // This also creates keyboardManager through initKeyboardListener, which onResume and
        // onPause dereference.
        setupListeners();
    }


    private void setupUserInfo() {
        loadUserInfo();
    }

    private void setupListeners() {
        initKeyboardListener();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes the screen; pending edits are discarded because
                // nothing is sent on this path.
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                PageSwitchUtil.finish(MyInfoActivity.this);
            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                // loadUserInfo pre-fills etNickname with the current name, so an untouched field
                // still passes these checks and goes to the server check before every save.
                String s = etNickname.getText().toString().trim();
                // Empty or space-containing input (for example " ab c " trims to "ab c") shows a
                // toast, restores the shown nickname and hides the editor, and no save happens.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("昵称不能为空哦~");
                    etNickname.setText(tvNickname.getText());
                    etNickname.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.GONE);
                } else if (s.contains(" ")) {
                    ToastUtil.show("昵称不能包含空格哦~");
                    etNickname.setText(tvNickname.getText());
                    etNickname.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.GONE);
                } else {
                    // Only this branch can reach saveProfile; it runs after the server accepts the
                    // name.
                    checkNicknameAndUpdate(s);
                }
            }
        });
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button visible only while there is text to clear.
                if (s.length() == 0) {
                    rlDelete.setVisibility(View.GONE);
                } else {
                    rlDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps the display TextView for the editor and back; the delete button
                // follows the editor's visibility.
                if (hasFocus) {
                    tvNickname.setVisibility(View.GONE);
                    etNickname.setVisibility(View.VISIBLE);
                    rlDelete.setVisibility(View.VISIBLE);
                } else {
                    tvNickname.setVisibility(View.VISIBLE);
                    etNickname.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the removal in onPause so the same listener is never registered twice.
        keyboardManager.addSoftKeyboardStateListener(keyboardListener);
    }

    public void initKeyboardListener() {
        // The manager watches the root layout to detect keyboard open and close.
        keyboardManager = new SoftKeyBroadManager(activityMyInfo);
        keyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Clearing focus makes the focus listener restore the TextView and hide the
                // editor; giving focus to the root stops the editor from taking it back.
                etNickname.clearFocus();
                activityMyInfo.requestFocus();
            }

            @Override
            public void onMyGlobalLayout() {

            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardManager.removeSoftKeyboardStateListener(keyboardListener);
    }

    @OnClick({R.id.fl_avatar, R.id.fl_nickname, R.id.rl_delete, R.id.fl_sex, R.id.fl_birthday, R.id.fl_address, R.id.fl_describe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete:
                // Clearing the text fires onTextChanged with length 0, which hides this delete
                // button.
                etNickname.setText("");
                break;
            case R.id.fl_avatar:
                //修改头像
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                // The chooser does not open here; permissionCallback shows it once request 100 is
                // granted.
                AndPermission
                        .with(this)
                        .requestCode(100)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO
                        ).send();//一次申请多个权限
                break;
            case R.id.fl_nickname:
                //修改昵称
                showNicknameDialog();
                break;
            case R.id.fl_sex:
                //修改性别
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                showSexDialog();
                break;
            case R.id.fl_birthday:
                //修改生日
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                // The pending birthday is set only in onNewIntent under FLAG 2, not by this call.
                new SetBirthdayFragment().show(getSupportFragmentManager(), "birthday");
                break;
            case R.id.fl_address:
                //修改籍贯
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                // The pending address is set only in onNewIntent under FLAG 3.
                new SetLocationFragment().show(getSupportFragmentManager(), "address");
                break;
            case R.id.fl_describe:
                //修改简介
                SoftInputUtil.hideSoftInput(MyInfoActivity.this, etNickname);
                showDescribeDialog();
                break;
            default:
                break;
        }
    }

    private void loadUserInfo() {
        // If nothing is cached, the views keep their layout defaults and userInfo stays null.
        userInfo = UserInfoUtil.getCacheUserInfo();
        if (userInfo != null) {
            FrescoLoad.loadAvatar(ivAvatar, userInfo.getAvatar());
            //edittext进来的默认都不显示，展现textview
            tvNickname.setVisibility(View.VISIBLE);
            etNickname.setVisibility(View.GONE);
            rlDelete.setVisibility(View.GONE);
            //edittext进来的默认都为原始值，展现原始textview的值
            tvNickname.setText(userInfo.getName());
            etNickname.setText(userInfo.getName());
            // Sex values other than 0, 1 or 2 are stored but leave tvSex showing its layout text.
            sex = userInfo.getSex();
            switch (userInfo.getSex()) {
                case 0:
                    tvSex.setText("保密");
                    break;
                case 1:
                    tvSex.setText("男");
                    break;
                case 2:
                    tvSex.setText("女");
                    break;
            }
            // Null and empty both show a blank birthday.
            if (TextUtils.isEmpty(userInfo.getBirthday())) {
                tvBirthday.setText("");
            } else tvBirthday.setText(userInfo.getBirthday());
            if (TextUtils.isEmpty(userInfo.getAddress())) {
                tvAddress.setText("");
            } else tvAddress.setText(userInfo.getAddress());
            // A null, empty or single-space summary shows the placeholder text, which
            // showDescribeDialog then pre-fills as the starting value and counts toward the
            // counter.
            if (TextUtils.isEmpty(userInfo.getSummary()) || userInfo.getSummary().equals(" ")) {
                tvDescribe.setText("本宝宝暂时还没想到个性的签名");
            } else tvDescribe.setText(userInfo.getSummary());
        }
    }

    private void showAvatarDialog() {
        //显示选择拍照或相册的单选dialog
        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.view_image_select, null);
        // The chooser is a MoreActionDialog around the inflated view; each of its three buttons
        // dismisses it after acting.
        final MoreActionDialog dialog = new MoreActionDialog(MyInfoActivity.this, view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.album:
                        // Matisse picks one image, can capture through the app's FileProvider
                        // authority, and returns under request code 44, which onActivityResult
                        // handles.
                        com.zhihu.matisse.Matisse.from(MyInfoActivity.this)
                                .choose(com.zhihu.matisse.MimeType.ofImage())
                                .theme(R.style.Matisse_Dracula)
                                .countable(false)
                                .maxSelectable(1)
                                .capture(true)
                                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.prinetix.BiaoQingShuoShuo.FileProvider"))
                                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                                .forResult(44);
                        break;
                    case R.id.camera:
                        openCamera();
                        break;
                    case R.id.cancel:
                        break;
                }
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.album).setOnClickListener(clickListener);
        view.findViewById(R.id.camera).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        dialog.show();
    }

    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动摄像头
        // The name is the decimal text of a random long, for example 42 gives the file "42";
        // negative values keep their minus sign.
        cameraFileName = new Random().nextLong() + "";
        // If external storage is not mounted, no camera is launched and the user gets no feedback.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断内存卡是否可用，可用的话就进行储存
            // The camera writes the full photo to this file URI instead of returning it in the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), cameraFileName)));//这个参数是确定拍照后存贮的位置
            startActivityForResult(intent, REQUEST_CAMERA);//跳转界面传回拍照所得数据
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from any request only shows a toast and skips super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            ToastUtil.show("取消");
        } else {
            switch (requestCode) {
                case 44:
                    //相册
                    List<String> list = com.zhihu.matisse.Matisse.obtainPathResult(data);
                    // An empty or missing selection returns early, which also skips the super call
                    // below.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first picked path is used, matching maxSelectable(1).
                    AvatarCropActivity.startWithUrl(MyInfoActivity.this, list.get(0));
                    break;
                case REQUEST_CAMERA:
                    //相机
                    AvatarCropActivity.startWithUri(MyInfoActivity.this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), cameraFileName)));
                    break;
                case REQUEST_CROP:
                    //裁剪
                    avatarPath = data.getStringExtra("key");
                    FrescoLoad.loadAvatar(ivAvatar, avatarPath);
                    avatarChanged = true;
                    break;
            }
            // Reached for every non-cancelled result that does not return early, including unknown
            // request codes.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 先获取又拍云的password，再上传头像
     */
    private void uploadAvatar() {
        // The UpYun password is cached in prefs; it is fetched only when empty, saved on success,
        // and used right away. A fetch error shows a toast and neither uploads nor saves.
        if (TextUtils.isEmpty(CommonPrefUtils.getUpyun_Password())) {
            //请求了之后自动就保存了
            HttpMethods.getInstance().getUpYunPassword(new ResponseSubscriber<>(new ResponseCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(Object o) {
                    onPasswordReceived((UpyunPasswordEntity) o);
                }

                public void onPasswordReceived(UpyunPasswordEntity entity) {
                    CommonPrefUtils.saveUpyun_Password(entity.getPassword());
                    uploadAvatarFile(entity.getPassword());
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.show("请求Password错误");
                }

                @Override
                public void onCompleted() {
                }
            }, this, false));
        } else {
            uploadAvatarFile(CommonPrefUtils.getUpyun_Password());
        }
    }

    private void uploadAvatarFile(String password) {
        // Key is "avatar/" plus the current epoch millis plus ".png", for example 1000 ms gives
        // "avatar/1000.png"; it is final so the completion listener can record it.
        final String objectKey = "avatar/" + Calendar.getInstance().getTimeInMillis() + ".png";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bucket", BUCKET);
        paramsMap.put("save-key", objectKey);
        // Resolves the cropped file from avatarPath set by the crop result.
        File file = FileUtils.getFileByPath(avatarPath);
        com.upyun.library.listener.UpProgressListener progressListener = new com.upyun.library.listener.UpProgressListener() {
            @Override
            public void onRequestProgress(long uploadedBytes, long totalBytes) {

            }
        };
        com.upyun.library.listener.UpCompleteListener completeListener = new com.upyun.library.listener.UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // On success the key becomes avatarUrl and saveProfile runs; on failure nothing is
                // saved and the edits remain pending on screen.
                if (isSuccess) {
                    ToastUtil.show("头像上传成功");
                    avatarUrl = objectKey;
                    saveProfile();
                } else {
                    ToastUtil.show("头像上传失败");
                }
            }
        };
        // The file's MD5 goes in the form as content-md5, and the password is passed MD5-hashed to
        // formUpload.
        paramsMap.put("content-md5", com.upyun.library.utils.UpYunUtils.md5Hex(file));
        UploadEngine.getInstance().formUpload(file, paramsMap, UPLOAD_TYPE, com.upyun.library.utils.UpYunUtils.md5(password), completeListener, progressListener);
    }

    private void showNicknameDialog() {
        //显示设置或修改昵称dialog
        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.dialog_et_nickname, null);
        // This local EditText shadows the inline etNickname field, so the dialog edits its own
        // copy.
        final EditText etNickname = (EditText) view.findViewById(R.id.et_nickname);
        etNickname.setText(tvNickname.getText().toString().trim());
        // The cursor goes to the end of the current name.
        etNickname.setSelection(tvNickname.getText().length());
        new AlertDialog.Builder(MyInfoActivity.this)
                .setTitle("昵称")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = etNickname.getText().toString().trim();
                        // Same rules as the title bar's save button: no empty names and no spaces.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.show("昵称不能为空哦~");
                        } else if (s.contains(" ")) {
                            ToastUtil.show("昵称不能包含空格哦~");
                        } else checkNicknameAndSave(s);
                    }
                }).show();
        // After 150 ms, giving the dialog time to appear, the soft keyboard is toggled so it opens
        // for the dialog's field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) MyInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 150);
    }

    private void showSexDialog() {
        //显示选择性别的singlechoice单选dialog
        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.view_sex_select, null);
        final MoreActionDialog dialog = new MoreActionDialog(MyInfoActivity.this, view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_male:
                        tvSex.setText("男");
                        sex = 1;
                        break;
                    case R.id.tv_female:
                        tvSex.setText("女");
                        sex = 2;
                        break;
                    case R.id.tv_secret:
                        tvSex.setText("保密");
                        sex = 0;
                        break;
                    case R.id.tv_cancel:
                        break;
                }
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.tv_male).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_female).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_secret).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        //取消按钮不显示
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        dialog.show();
    }

    private void showDescribeDialog() {
        //显示个性签名的Singlemessage的editlext的dialog
        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.dialog_et_describe, null);
        final EditText etDescribe = (EditText) view.findViewById(R.id.et_describe);
        // Counter shown as "length/140"; for example 12 characters reads "12/140". It only
        // displays the length and does not stop input.
        final TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        //默认显示原始值
        etDescribe.setText(tvDescribe.getText().toString().trim());
        tv_describe.setText(tvDescribe.getText().toString().trim().length() + "/140");
        etDescribe.setSelection(tvDescribe.getText().length());
        etDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit so the counter tracks the current text.
                tv_describe.setText(s.length() + "/140");
            }
        });
        new AlertDialog.Builder(MyInfoActivity.this)
                .setTitle("个性签名")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text becomes the pending summary; clearing the field gives
                        // "", which differs from a non-empty cached summary and is sent on save.
                        String s = etDescribe.getText().toString().trim();
                        tvDescribe.setText(s);
                        summary = s;
                    }
                }).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) MyInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 150);
    }

    /**
     * 判断每一项是否变化了 变化了的用新值 否则用原始值 保存后关闭页面
     */
    private void saveProfile() {
        UserUpdateEntity userUpdateEntity = new UserUpdateEntity();
        if (avatarUrl == null || avatarUrl.equals(userInfo.getAvatar())) {
            userUpdateEntity.setAvatar(userInfo.getAvatar());
        } else userUpdateEntity.setAvatar(avatarUrl);
        if (nickname == null || nickname.equals(userInfo.getName())) {
            userUpdateEntity.setName(userInfo.getName());
        } else userUpdateEntity.setName(nickname);
        if (sex == userInfo.getSex()) {
            userUpdateEntity.setSex(userInfo.getSex());
        } else userUpdateEntity.setSex(sex);
        if (birthday == null || birthday.equals(userInfo.getBirthday())) {
            userUpdateEntity.setBirthday(userInfo.getBirthday());
        } else userUpdateEntity.setBirthday(birthday);
        if (address == null || address.equals(userInfo.getAddress())) {
            userUpdateEntity.setAddress(userInfo.getAddress());
        } else userUpdateEntity.setAddress(address);
        if (summary == null || summary.equals(userInfo.getSummary())) {
            userUpdateEntity.setSummary(userInfo.getSummary());
        } else userUpdateEntity.setSummary(summary);
        // The request runs asynchronously and finish() follows at once, so the success or failure
        // toast appears after the screen has closed.
        saveUserInfo(userUpdateEntity);
        finish();
    }

    /**
     * Builds the same merged entity as saveProfile but keeps the screen open, and on success shows
     * its own toast and posts a selection-state event.
     */
    private void updateUserInfo() {
        UserUpdateEntity userUpdateEntity = new UserUpdateEntity();
        if (avatarUrl == null || avatarUrl.equals(userInfo.getAvatar())) {
            userUpdateEntity.setAvatar(userInfo.getAvatar());
        } else userUpdateEntity.setAvatar(avatarUrl);
        if (nickname == null || nickname.equals(userInfo.getName())) {
            userUpdateEntity.setName(userInfo.getName());
        } else userUpdateEntity.setName(nickname);
        if (sex == userInfo.getSex()) {
            userUpdateEntity.setSex(userInfo.getSex());
        } else userUpdateEntity.setSex(sex);
        if (birthday == null || birthday.equals(userInfo.getBirthday())) {
            userUpdateEntity.setBirthday(userInfo.getBirthday());
        } else userUpdateEntity.setBirthday(birthday);
        if (address == null || address.equals(userInfo.getAddress())) {
            userUpdateEntity.setAddress(userInfo.getAddress());
        } else userUpdateEntity.setAddress(address);
        if (summary == null || summary.equals(userInfo.getSummary())) {
            userUpdateEntity.setSummary(userInfo.getSummary());
        } else userUpdateEntity.setSummary(summary);
        Gson gson = new Gson();
        String json = gson.toJson(userUpdateEntity);
        // The merged entity is sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpMethods.getInstance().userModify(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object o) {
                onModifySuccess((String) o);
            }

            public void onModifySuccess(String s) {
                ToastUtil.show("修改成功");
                // The selection-state event is posted only when the modify call succeeds.
                EventPoster.postSelectionState(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("修改失败");
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), body);
    }

    /**
     * Sends an already merged entity; the event is posted only on success.
     */
    private void saveUserInfo(UserUpdateEntity userUpdateEntity) {
        Gson gson = new Gson();
        String json = gson.toJson(userUpdateEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpMethods.getInstance().userModify(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onModifySuccess((String) o);
            }

            public void onModifySuccess(String s) {
                ToastUtil.show("保存成功");
                EventPoster.postSelectionState(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("保存失败");
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), body);
    }

    /**
     * Server-side nickname check on the title-bar save path, which decides whether the whole
     * profile save goes ahead.
     */
    private void checkNicknameAndUpdate(final String s) {
        HttpMethods.getInstance().checkNickname(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onNicknameChecked((BaseBeanEntity) o);
            }

            public void onNicknameChecked(BaseBeanEntity entity) {
                // Integer.valueOf(ApiRequestCode.SUCCESS).intValue() is simply 200.
                if (entity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    tvNickname.setText(s);
                    nickname = s;
                    tvNickname.setVisibility(View.VISIBLE);
                    etNickname.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.GONE);
                    if (avatarChanged) uploadAvatar();
                    else saveProfile();
                } else {
                    // A non-success code for the name already shown, for example resubmitting the
                    // unchanged "Tom", is treated as "no change" and the save still proceeds.
                    if (tvNickname.getText().equals(s)) {//等于原值
                        tvNickname.setVisibility(View.VISIBLE);
                        etNickname.setVisibility(View.GONE);
                        rlDelete.setVisibility(View.GONE);
                        if (avatarChanged) uploadAvatar();
                        else saveProfile();
                    } else {//不等于原值是错误信息
                        // Any other rejection shows the server's message, restores the shown name
                        // and does not save.
                        ToastUtil.show(entity.getMsg());
                        etNickname.setText(tvNickname.getText());
                        etNickname.setVisibility(View.GONE);
                        rlDelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A request error restores the shown nickname and abandons the save.
                ToastUtil.show("服务器出错，请重试");
                etNickname.setText(tvNickname.getText());
                etNickname.setVisibility(View.GONE);
                rlDelete.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), s);
    }

    /**
     * Nickname check for the dialog path, which sends the update immediately on success.
     */
    private void checkNicknameAndSave(final String s) {
        HttpMethods.getInstance().checkNickname(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onNicknameChecked((BaseBeanEntity) o);
            }

            public void onNicknameChecked(BaseBeanEntity entity) {
                if (entity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    tvNickname.setText(s);
                    etNickname.setText(s);
                    nickname = s;
                    tvNickname.setVisibility(View.VISIBLE);
                    etNickname.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.GONE);
                    // updateUserInfo merges every pending field, so other edits made so far (sex,
                    // summary and so on) are sent along with the new nickname.
                    updateUserInfo();
                } else {
                    // Submitting the unchanged name only tidies up the views; nothing is sent.
                    if (tvNickname.getText().equals(s)) {//等于原值不用保存
                        tvNickname.setVisibility(View.VISIBLE);
                        etNickname.setVisibility(View.GONE);
                        rlDelete.setVisibility(View.GONE);
                    } else {//不等于原值是错误信息
                        ToastUtil.show(entity.getMsg());
                        etNickname.setText(tvNickname.getText());
                        etNickname.setVisibility(View.GONE);
                        rlDelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("服务器出错，请重试");
                etNickname.setText(tvNickname.getText());
                etNickname.setVisibility(View.GONE);
                rlDelete.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), s);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which reports back through permissionCallback.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Initialised with the activity instance, so it exists before any permission result can
     * arrive.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantList) {
            // Only the avatar request code 100 opens the image chooser.
            if (requestCode == 100) {
                //同意了请求权限
                showAvatarDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedList) {
            // When AndPermission reports a permanently denied permission it offers its settings
            // dialog; otherwise a denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(MyInfoActivity.this, deniedList)) {
                AndPermission.defaultSettingDialog(MyInfoActivity.this, 100).show();
            }
        }
    };
}
