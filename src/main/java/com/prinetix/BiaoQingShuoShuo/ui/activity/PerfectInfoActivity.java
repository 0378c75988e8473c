/*
 * Screen that finishes a phone sign-up: the user sets an avatar, a nickname and a sex, and the
 * account, password and captcha come from the launching intent. Text watchers keep the complete
 * button enabled only while both the nickname and sex fields hold text. Pressing it checks the
 * nickname locally and then on the server. If an avatar was picked, it next gets the upload
 * password (cached in prefs) and uploads the image before registering. A successful registration
 * logs in with the same credentials, stores the user, connects the IM client, sends a one-time
 * welcome message and closes the sign-up screens.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.UpyunPasswordEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.LoginRequestEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.ReginEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RegistEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoLoginEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AvatarCropActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.UserPhotoEditActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FileUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UpdateRongIMUserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.common.MD5;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.upyun.library.common.UploadEngine;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PerfectInfoActivity extends BaseActivity {
    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    @Bind(R.id.tv_perfect_info_title)
    TextView mTvPerfectInfoTitle;
    @Bind(R.id.sdv_perfect_info_avatar)
    SimpleDraweeView mSdvPerfectInfoAvatar;
    @Bind(R.id.iv_perfect_info_take_photo)
    ImageView mIvPerfectInfoTakePhoto;
    @Bind(R.id.rl_perfect_info_avatar)
    RelativeLayout mRlPerfectInfoAvatar;
    @Bind(R.id.iv_perfect_info_nickname)
    ImageView mIvPerfectInfoNickname;
    @Bind(R.id.et_perfect_info_nickname)
    EditText mEtPerfectInfoNickname;
    @Bind(R.id.iv_perfect_info_clear)
    ImageView mIvPerfectInfoClear;
    @Bind(R.id.rl_perfect_info_clear)
    RelativeLayout mRlPerfectInfoClear;
    @Bind(R.id.rl_perfect_info_nickname)
    RelativeLayout mRlPerfectInfoNickname;
    @Bind(R.id.iv_perfect_info_sex)
    ImageView mIvPerfectInfoSex;
    @Bind(R.id.iv_perfect_info_sex_selected)
    ImageView mIvPerfectInfoSexSelected;
    @Bind(R.id.rl_perfect_info_sex_selected)
    RelativeLayout mRlPerfectInfoSexSelected;
    @Bind(R.id.rl_perfect_info_sex)
    RelativeLayout mRlPerfectInfoSex;
    @Bind(R.id.iv_perfect_info_complete)
    ImageView mIvPerfectInfoComplete;
    @Bind(R.id.et_perfect_info_sex)
    EditText mEtPerfectInfoSex;
    /**
     * Filled from intent extras in initWindow. password is sent MD5-hashed for both registration
     * and login.
     */
    private String account;
    private String password;
    private String captcha;
    private String nickname;
    /**
     * Sex code set by the sex chooser: "1" male, "2" female, "0" secret. The default "0" matches
     * the secret choice, and registerUser parses it with Integer.valueOf.
     */
    private String sex = "0";
    /**
     * Stays null until an avatar upload succeeds, so a registration without a picked avatar sends
     * a null avatar.
     */
    private String avatarKey = null;
    /**
     * Image path returned by the photo editor, read back in uploadAvatar.
     */
    private String avatarPath = null;
    /**
     * Set only when the photo editor returns a result. It decides whether completion uploads an
     * avatar before registering.
     */
    private boolean avatarChanged = false;
    /**
     * Request codes that tell camera results apart from photo-editor results in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CAPTURE = 161;
    private static final int REQUEST_PHOTO_EDIT = 162;
    /**
     * Random name of the camera output file. It is kept in a field because onActivityResult
     * rebuilds the same File from it.
     */
    private String cameraFileName;
    /**
     * Receives results of the permission request made with code 100 in onViewClicked. Only that
     * code opens the image chooser.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 100) {
            	showImageSelectDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(PerfectInfoActivity.this, deniedPermissions)) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                AndPermission.defaultSettingDialog(PerfectInfoActivity.this, 100).show();
            }
        }
    };
    /**
     * Built in initWindow, so they exist before registerUser or login can pass them to a
     * subscriber.
     */
    ResponseCallback registerCallback;
    ResponseCallback loginCallback;
    public static String UPYUN_BUCKET = "biaoqingimg";
    public static String UPYUN_UPLOAD_DIR = "upload";
    /**
     * Caps how many times an incorrect IM token leads to a fresh token fetch. Starting at 10, the
     * eleventh incorrect-token report in this activity does nothing.
     */
    private int retryCount = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the status bar immersive, then pads the title bar by the status bar height so the
        // title is not drawn under it.
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mTitleLayout);
        // The complete button starts greyed and disabled, and only the text watchers in
        // initListeners enable it.
        mIvPerfectInfoComplete.setBackground(getResources().getDrawable(R.mipmap.wanchengzhihui));
        mIvPerfectInfoComplete.setEnabled(false);
        // Shows the default avatar, since no image path is given.
        FrescoLoad.loadDefaultAvatar(mSdvPerfectInfoAvatar,"");
        initListeners();
        initWindow();
    }

    private void initWindow() {
        // Account, password and captcha come from the screen that started this one, and
        // registerUser and login send them unchanged apart from hashing.
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");
        captcha = getIntent().getStringExtra("captcha");
        registerCallback = new ResponseCallback() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onNext(Object object) {
				handleRegistered((RegistEntity) object);
			}
			
			@Override
			public void onError(String error) {
				ToastUtil.show("网络出错，请重试");
				
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			
			private void handleRegistered(RegistEntity registEntity) {
				// A code of 200 means the account now exists, so the same account and plain
				// password are used to log in. Any other code shows the server's message and ends
				// the flow here.
				if (registEntity.getCode() == 200) {
					login(account,
							password);
				} else {
					ToastUtil.show(registEntity.getMsg());
				}
				
			}
		};
        loginCallback = new ResponseCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onNext(Object object) {
				handleLogin((UserInfoLoginEntity) object);
			}
			
			@Override
			public void onError(String error) {
				// On a login network error, all the sign-up screens are closed, including this
				// one, even though registration already succeeded.
				ActivityStack.getInstance().finishActivityByClass(RegisterActivity.class);
				ActivityStack.getInstance().finishActivityByClass(VerifyTelActivity.class);
				ActivityStack.getInstance().finishActivityByClass(PerfectInfoActivity.class);
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			private void handleLogin(UserInfoLoginEntity loginEntity) {
				// A 200 login stores the user, sets up messaging and leaves the sign-up flow. Any
				// other code only shows the server message.
				if (loginEntity.getCode() == 200) {
					UserInfoEntity userEntity = loginEntity.getData();
					// Marks this as a phone login and copies the session token into the login
					// token before UserInfoUtil stores the user.
					userEntity.setLoginType("phone");
					userEntity.setLoginToken(userEntity.getToken());
					UserInfoUtil.parseUserInfo(userEntity);

					// Reuses an IM token saved in prefs. Without one, fetchRongToken gets one and
					// then connects.
					if(!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())){
						connectRongIm(CommonPrefUtils.getRongImToken(),userEntity.getNickname(),userEntity.getAvatar());
					}else {
						fetchRongToken(userEntity.getUserId(),userEntity.getNickname(),userEntity.getAvatar());
					}
					// The saved state is a dash-joined list of user ids, and dashes are added on
					// both sides so only whole ids match. Example: stored "-12-345" becomes
					// "--12-345-", which contains "-345-" but not "-34-". Unmatched users get the
					// welcome message and their id is appended.
					if (!("-" + CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + userEntity.getUserId() + "-")) {
						sendWelcomeMsg();
						CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState()+"-"+userEntity.getUserId());
					}
					ToastUtil.show("注册成功");
					// Hides the keyboard before the activities holding the nickname field are
					// finished.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					EventPoster.postSelectionState(true);
					EventPoster.postEnabled(true);
					// Closes the login and every sign-up screen, this one included, so the stack
					// returns to whatever opened login.
					ActivityStack.getInstance().finishActivityByClass(LoginActivity.class);
					ActivityStack.getInstance().finishActivityByClass(RegisterActivity.class);
					ActivityStack.getInstance().finishActivityByClass(VerifyTelActivity.class);
					ActivityStack.getInstance().finishActivityByClass(PerfectInfoActivity.class);
					// The recommendation dialog is shown on whichever activity is on top once the
					// sign-up screens are finished.
					if(userEntity.isIsNewUser())
					    DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
				} else {
					ToastUtil.show(loginEntity.getMsg());
				}
				
			}
		};
    }

    private void initListeners() {
        // The title bar's left button just leaves this screen without registering.
        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(PerfectInfoActivity.this);
            }
        });
        mEtPerfectInfoNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the nickname field has text.
                if (s.length() == 0) {
                    mRlPerfectInfoClear.setVisibility(View.GONE);
                } else {
                    mRlPerfectInfoClear.setVisibility(View.VISIBLE);
                }
                // Both watchers test the same pair of fields, so the button reflects both of them
                // no matter which field changed.
                if ((s.length() == 0) || (mEtPerfectInfoSex.getText().length() == 0)) {
                    mIvPerfectInfoComplete.setBackground(getResources().getDrawable(R.mipmap.wanchengzhihui));
                    mIvPerfectInfoComplete.setEnabled(false);
                } else {
                    mIvPerfectInfoComplete.setBackground(getResources().getDrawable(R.drawable.selector_btn_complete));
                    mIvPerfectInfoComplete.setEnabled(true);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPerfectInfoSex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the nickname watcher, seen from the sex field: it fires when the
                // sex chooser sets this field's text.
                if ((s.length() == 0) || (mEtPerfectInfoNickname.getText().length() == 0)) {
                    mIvPerfectInfoComplete.setBackground(getResources().getDrawable(R.mipmap.wanchengzhihui));
                    mIvPerfectInfoComplete.setEnabled(false);
                } else {
                    mIvPerfectInfoComplete.setBackground(getResources().getDrawable(R.drawable.selector_btn_complete));
                    mIvPerfectInfoComplete.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * ButterKnife routes clicks on these five ids here, with debouncing.
     */
    @OnClick({R.id.sdv_perfect_info_avatar, R.id.rl_perfect_info_clear, R.id.et_perfect_info_sex
            , R.id.rl_perfect_info_sex_selected, R.id.iv_perfect_info_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sdv_perfect_info_avatar:
                // Opening the picker first asks for camera, storage-read and audio permissions
                // under code 100. The outcome comes back through onRequestPermissionsResult to
                // permissionCallback.
                AndPermission.with(this)
                        .requestCode(100)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .send();
                break;
            case R.id.rl_perfect_info_clear:
                // Clearing the text fires the nickname watcher, which hides this clear button and
                // disables the complete button.
                mEtPerfectInfoNickname.setText("");
                break;
            case R.id.et_perfect_info_sex:
                showSexSelectDialog();
                break;
            case R.id.rl_perfect_info_sex_selected:
                showSexSelectDialog();
                break;
            case R.id.iv_perfect_info_complete:
                // Empty names and names with a plain space character are rejected locally. Only
                // names that pass both checks are sent for the server nickname check.
                String nickname = mEtPerfectInfoNickname.getText().toString();
                if (nickname.equals("") || (nickname) == null) {
                    ToastUtil.show("昵称不能为空哦~");
                } else if (nickname.contains(" ")){
                    ToastUtil.show("昵称不能包含空格哦~");
                } else {
                    checkNickname(nickname);
                }
                break;
        }
    }


    private void showSexSelectDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_sex_select, null);
        final MoreActionDialog dialog = new MoreActionDialog(this, inflate);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_male:  //男
                        // Each option writes the label shown in the field and the matching code
                        // sent at registration. Writing the label fires the sex watcher.
                        mEtPerfectInfoSex.setText("男");
                        sex = "1";
                        break;
                    case R.id.tv_female:    //女
                        mEtPerfectInfoSex.setText("女");
                        sex = "2";
                        break;
                    case R.id.tv_secret:    //保密
                        mEtPerfectInfoSex.setText("保密");
                        sex = "0";
                        break;
                }
                // The dialog closes after any tap, including one on an unhandled id.
                dialog.dismiss();
            }
        };
        inflate.findViewById(R.id.tv_male).setOnClickListener(listener);
        inflate.findViewById(R.id.tv_female).setOnClickListener(listener);
        inflate.findViewById(R.id.tv_secret).setOnClickListener(listener);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        // The cancel row has a listener but is hidden, so the user must pick one of the three
        // options or dismiss the dialog in another way.
        inflate.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        dialog.show();
    }

    private void showImageSelectDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_image_select, null);
        final MoreActionDialog dialog = new MoreActionDialog(this, inflate);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.album:
                        // The album option opens the in-app photo editor. Its result, handled
                        // under REQUEST_PHOTO_EDIT, carries the chosen image path in the "key"
                        // extra.
                        Intent intent=new Intent(PerfectInfoActivity.this,UserPhotoEditActivity.class);
                        startActivityForResult(intent,REQUEST_PHOTO_EDIT);
                        break;
                    case R.id.camera:
                        openCamera();
                        break;
                }
                // The dialog is dismissed for album, camera and cancel alike, and cancel does
                // nothing else.
                dialog.dismiss();
            }
        };
        inflate.findViewById(R.id.album).setOnClickListener(listener);
        inflate.findViewById(R.id.camera).setOnClickListener(listener);
        inflate.findViewById(R.id.cancel).setOnClickListener(listener);
        dialog.show();
    }

    private void openCamera() {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is a random long as text, such as "-4821...", placed in the root of
        // external storage.
        cameraFileName=(new Random()).nextLong()+"";
        // If external storage is not mounted, no camera is started and nothing is shown to the
        // user.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            cameraFileName)));
            startActivityForResult(intent,REQUEST_CAMERA_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result only shows a toast, for any request code, and skips the switch and
        // the super call.
        if (resultCode == RESULT_CANCELED) {
            ToastUtil.show("取消");
        }else{
            switch (requestCode) {
                // The captured photo is handed to the crop screen using the same file name as in
                // openCamera. This branch does not set avatarPath or avatarChanged.
                case REQUEST_CAMERA_CAPTURE:
                    //拍照完成
                    AvatarCropActivity.startWithUri(this, Uri.fromFile(
                            new File(Environment.getExternalStorageDirectory(),
                                    cameraFileName)));
                    break;
                case REQUEST_PHOTO_EDIT:
                    // Stores the edited image path, shows it in the avatar view and marks the
                    // avatar as changed, so completion uploads it before registering.
                    avatarPath=data.getStringExtra("key");
                    FrescoLoad.loadDefaultAvatar(mSdvPerfectInfoAvatar,avatarPath);
                    avatarChanged = true;
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the upload password from the server only when none is cached, saves it to prefs and
     * then uploads. A request error shows a toast and stops the flow.
     */
    private void fetchUpyunPassword() {
        if (TextUtils.isEmpty(CommonPrefUtils.getUpyun_Password())){
            ResponseSubscriber<UpyunPasswordEntity> subscriber = new ResponseSubscriber<>(new ResponseCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onNext(Object object) {
                    handleUpyunPassword((UpyunPasswordEntity) object);
                }

                @Override
                public void onError(String error) {
                    ToastUtil.show("请求Password错误");
                }

                @Override
                public void onCompleted() {

                }

                private void handleUpyunPassword(UpyunPasswordEntity passwordEntity) {
                    CommonPrefUtils.saveUpyun_Password(passwordEntity.getPassword());
                    String upyunPassword=passwordEntity.getPassword();
                    uploadAvatar(upyunPassword);
                }
            },PerfectInfoActivity.this,false);
            HttpMethods.getInstance().getUpYunPassword(subscriber);
        } else {
            uploadAvatar(CommonPrefUtils.getUpyun_Password());
        }
    }

    private void uploadAvatar(String upyunPassword) {
        // The upload key is made unique by the current time in milliseconds, in the form
        // "avatar/<millis>.png". It becomes avatarKey after a successful upload.
        final String saveKey="avatar/"+ Calendar.getInstance().getTimeInMillis() +".png";
        Map<String,Object> paramsMap=new HashMap<String,Object>();
        paramsMap.put("bucket",UPYUN_BUCKET);
        paramsMap.put("save-key",saveKey);
        // The file comes from avatarPath, which the photo-editor result sets.
        File file= FileUtils.getFileByPath(avatarPath);
        com.upyun.library.listener.UpProgressListener uploadCallback = new com.upyun.library.listener.UpProgressListener() {

            @Override
            public void onRequestProgress(long progress, long amount) {
                //上传进度回调
            }
        };
        com.upyun.library.listener.UpCompleteListener completeCallback = new com.upyun.library.listener.UpCompleteListener(){

            @Override
            public void onComplete(boolean isSuccess, String result) {
                // 上传完成回调
                if (isSuccess){
                    ToastUtil.show("头像上传成功");
                    // The registration request is sent only after a successful upload, with the
                    // uploaded key as the avatar. A failed upload stops the flow after a toast.
                    avatarKey=saveKey;
                    registerUser();
                }else{
                    ToastUtil.show("头像上传失败");
                }
            }

        };
        // The file's MD5 goes with the form so the upload can be checked against the content. The
        // password is passed MD5-hashed to formUpload.
        paramsMap.put("content-md5", com.upyun.library.utils.UpYunUtils.md5Hex(file));
        UploadEngine.getInstance().formUpload(file, paramsMap, UPYUN_UPLOAD_DIR,com.upyun.library.utils.UpYunUtils
                .md5(upyunPassword),completeCallback,uploadCallback);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls permissionCallback's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Builds a JSON login body with the MD5 of the password and the saved push token, and sends it
     * through the login-specific HttpMethods instance. loginCallback handles the result.
     */
    private void login(String account,String password){
		LoginRequestEntity loginEntity = new LoginRequestEntity();
		loginEntity.setAccount(account);
		loginEntity.setPassword(MD5.encodeMD5String(password));
		loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
		String loginJsonString = new com.google.gson.Gson()
				.toJson(loginEntity);
		RequestBody loginJson = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"),
				loginJsonString);
        ResponseSubscriber<UserInfoLoginEntity> subscriber = new ResponseSubscriber<>(loginCallback, this);
        HttpMethods.getInstance4Login().login(subscriber, loginJson);
    }

    private void checkNickname(final String nickname) {
        ResponseSubscriber<BaseBeanEntity> subscriber = new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleNicknameCheck((BaseBeanEntity) object);
            }

            @Override
            public void onError(String error) {
                ToastUtil.show("网络出错，请重试");
            }

            @Override
            public void onCompleted() {

            }

            private void handleNicknameCheck(BaseBeanEntity result) {
                // ApiRequestCode.SUCCESS is parsed into an int before comparing. A match uploads
                // the avatar first if one was picked and registers directly otherwise; any other
                // code shows the server message.
                if (result.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    if (avatarChanged) {
                        fetchUpyunPassword();
                    } else {
                        registerUser();
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        },this,false);
        HttpMethods.getInstance().checkNickname(subscriber, nickname);
    }

    /**
     * Sends the registration as JSON: account, avatar key (null when no upload was made), captcha,
     * the field's nickname, MD5 of the password and the sex code. captcha must be a decimal
     * integer string, since Integer.valueOf throws otherwise.
     */
    private void registerUser() {
        ReginEntity reginEntity = new ReginEntity();
        reginEntity.setAccount(account);
        reginEntity.setAvatar(avatarKey);
        reginEntity.setCaptcha(Integer.valueOf(captcha));
        reginEntity.setName(mEtPerfectInfoNickname.getText().toString());
        reginEntity.setPassword(MD5.encodeMD5String(password));
        reginEntity.setSex(Integer.valueOf(sex));
        String jsonString = new com.google.gson.Gson().toJson(reginEntity);
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        ResponseSubscriber<RegistEntity> subscriber = new ResponseSubscriber<>(registerCallback, this, true);
        HttpMethods.getInstance().regist(subscriber,
                json);
    }

    /**
     * Asks the server for an IM token for this user, saves it to prefs, connects with it and
     * pushes the nickname and avatar to the IM user info. Errors are ignored, so messaging stays
     * unconnected.
     */
    public void fetchRongToken(final String userId, String nickname, String avatar){
        final String nickName=nickname;
        final String avatarBase=avatar;
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback(){

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleRongToken((String) object);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCompleted() {

            }

            private void handleRongToken(String token) {
                CommonPrefUtils.saveRongImToken(token);
                connectRongIm(token,nickName,avatarBase);
                UpdateRongIMUserInfoUtil.updateRongIMUserInfoUtil(avatarBase,userId,nickName);
            }
        },this,false);
        HttpMethods.getInstance().getRongUserToken(subscriber, "Android", userId,nickname, avatarBase);
    }

    /**
     * Connects the IM client with the given token. Success turns on the new-message and
     * unread-count icons and refreshes the cached profile built from the given nickname and
     * avatar.
     */
    public void connectRongIm(String token, final String nickName,final String avatar) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // While retries remain, an incorrect token triggers a fresh fetch, but only if the
                // stored user has id, nickname and avatar. The count drops even when that check
                // skips the fetch.
                if (retryCount > 0) {
                    if (UserInfoUtil.getUserInfo().getUserId() != null && UserInfoUtil.getUserInfo().getNickname() != null && UserInfoUtil.getUserInfo().getAvatar() != null) {
                        fetchRongToken(UserInfoUtil.getUserInfo().getUserId(),UserInfoUtil.getUserInfo().getNickname(),UserInfoUtil.getUserInfo().getAvatar());
                    }
                    retryCount--;
                }
            }
            @Override
            public void onSuccess(String userid) {
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                // Uri.parse turns the avatar string into the profile's portrait URI for the cache.
                UserInfo userInfo = new UserInfo(userid, nickName, Uri.parse(avatar));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Asks the server to send the welcome message. Both the response and any error are ignored.
     */
    private void sendWelcomeMsg(){
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleWelcome((String) object);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onCompleted() {

            }

            private void handleWelcome(String result) {
            }
        },this,false);
        HttpMethods.getInstance().welcomeMsg(subscriber);
    }

}
