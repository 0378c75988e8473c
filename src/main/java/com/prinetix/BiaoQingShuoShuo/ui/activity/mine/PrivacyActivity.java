/*
 * Shows and edits three privacy settings, each a choice between everyone and followed users only.
 * On start it paints the choices from values stored in preferences, then asks the server for the
 * current config and stores and repaints from that when it arrives. A tap on any of the six
 * options sets an in-memory pair of flags and the selected state of two TextViews, and marks the
 * screen as modified. Leaving by the title bar's left button or by back sends the flags to the
 * server as JSON and closes the page once that request completes, while an unmodified screen
 * closes without a request.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserConfigEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

/**
 * < 隐私设置界面 >
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * These codes are only matched in setPrivacyOption: TYPE_WORK drives the isComment pair and
     * the tvWork views, and TYPE_ALTER drives the isWork pair and the tvAlter views.
     */
    private static final int TYPE_WORK = 0x1;
    /** 私信 */
    private static final int TYPE_MESSAGE = 0x2;
    private static final int TYPE_ALTER = 0x3;

    /**
     * Filled by the generated view binder, so these fields are null before binding and again after
     * unbind.
     */
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;

    @Bind(R.id.tv_work_all)
    TextView tvWorkAll;
    @Bind(R.id.tv_work_follow)
    TextView tvWorkFollow;
    @Bind(R.id.tv_message_all)
    TextView tvMessageAll;
    @Bind(R.id.tv_message_follow)
    TextView tvMessageFollow;
    @Bind(R.id.tv_alter_all)
    TextView tvAlterAll;
    @Bind(R.id.tv_alter_follow)
    TextView tvAlterFollow;

    /** 作品 */
    private boolean isWork;
    /**
     * setPrivacyOption keeps each Follow flag equal to the negation of its partner flag.
     */
    private boolean isWorkFollow;
    /** 私信 */
    private boolean isMessage;
    private boolean isMessageFollow;
    /** 评论 */
    private boolean isComment;
    private boolean isCommentFollow;

    /**
     * Only a tap on an option sets this, not loading from preferences or the server, and
     * saveSettings uses it to choose between uploading and closing at once.
     */
    private boolean modified = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bars are set up first, and local values are painted before the server request so the
        // page shows stored settings until the reply replaces them.
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        initWindow();
        loadLocalSettings();
        fetchUserConfig();
    }

    private void initWindow() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
    }

    @OnClick({R.id.tv_work_all, R.id.tv_work_follow,
            R.id.tv_message_all, R.id.tv_message_follow,
            R.id.tv_alter_all, R.id.tv_alter_follow})
    public void onClick(View v) {
        // Each id picks a type and whether the everyone choice (true) or the followed-only choice
        // (false) was tapped, e.g. tv_alter_follow calls setPrivacyOption(3, false).
        switch (v.getId()) {
            case R.id.tv_message_all:
                setPrivacyOption(TYPE_MESSAGE, true);
                break;
            case R.id.tv_message_follow:
                setPrivacyOption(TYPE_MESSAGE, false);
                break;
            case R.id.tv_alter_all:
                setPrivacyOption(TYPE_ALTER, true);
                break;
            case R.id.tv_alter_follow:
                setPrivacyOption(TYPE_ALTER, false);
                break;
            case R.id.tv_work_all:
                setPrivacyOption(TYPE_WORK, true);
                break;
            case R.id.tv_work_follow:
                setPrivacyOption(TYPE_WORK, false);
                break;
        }
        if (!modified) {
            modified = true;
        }
    }

    /**
     * 设置隐私选项
     *
     * @param type 1 评论、2私信、3作品
     * @param open true全部人 false仅关注
     */
    public void setPrivacyOption(int type, boolean open) {
        // The two TextViews of a type act as a radio pair: open=true selects the all view and
        // deselects the follow view, and false does the reverse. An unknown type changes nothing.
        switch (type) {
            case TYPE_MESSAGE:
                isMessage = open;
                isMessageFollow = !open;
                tvMessageAll.setSelected(open);
                tvMessageFollow.setSelected(!open);
                break;
            case TYPE_ALTER:
                isWork = open;
                isWorkFollow = !open;
                tvAlterAll.setSelected(open);
                tvAlterFollow.setSelected(!open);
                break;
            case TYPE_WORK:
                isComment = open;
                isCommentFollow = !open;
                tvWorkAll.setSelected(open);
                tvWorkFollow.setSelected(!open);
                break;

        }
    }

    private void applyUserConfig(UserConfigEntity entity) {
        isComment = entity.isIsComment();
        isMessage = entity.isIsMessage();
        isWork = entity.isIsWorks();
        isCommentFollow = entity.isIsCommentFollow();
        isMessageFollow = entity.isIsMessageFollow();
        isWorkFollow = entity.isIsWorksFollow();

        // Only the three open flags and the at-me notification setting go to preferences; the
        // follow flags are not stored.
        CommonPrefUtils.savePrivacyCommentSetting(isComment);
        CommonPrefUtils.savePrivacyMessageSetting(isMessage);
        CommonPrefUtils.savePrivacyReviseSetting(isWork);
        CommonPrefUtils.saveAteMeSetting(entity.isIsNotifyAt());

        // These calls replace the three follow flags just read from entity with the negation of
        // their open flags and repaint the views, leaving modified unchanged.
        setPrivacyOption(TYPE_WORK, isComment); // 评论
        setPrivacyOption(TYPE_MESSAGE, isMessage); // 私信
        setPrivacyOption(TYPE_ALTER, isWork); // 作品
    }

    private void fetchUserConfig() {
        // The reply arrives in onNext through ResponseSubscriber, and errors are ignored, so the
        // locally stored values stay on screen.
        HttpMethods.getInstance().getUserConfig(new ResponseSubscriber<>(new ResponseCallback<UserConfigEntity>() {
            @Override
            public void onNext(UserConfigEntity userConfigEntity) {
                applyUserConfig(userConfigEntity);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        }, this, false));
    }

    private void loadLocalSettings() {
        setPrivacyOption(TYPE_WORK, CommonPrefUtils.getPrivacyCommentSetting());// 评论
        setPrivacyOption(TYPE_MESSAGE, CommonPrefUtils.getPrivacyMessageSetting()); // 私信
        setPrivacyOption(TYPE_ALTER, CommonPrefUtils.getPrivacyReviseSetting()); // 作品
    }

    /**
     * 上传修改
     */
    private void saveSettings() {
        // With no taps since the page opened, it closes at once and nothing is uploaded.
        if (!modified) {
            PageSwitchUtil.finish(this);
        } else {
            // Preferences are updated before the upload starts, so the local values change
            // whatever the request's outcome.
            CommonPrefUtils.savePrivacyCommentSetting(isComment);
            CommonPrefUtils.savePrivacyMessageSetting(isMessage);
            CommonPrefUtils.savePrivacyReviseSetting(isWork);
            // The JSON is built by hand, with the id taken from preferences and the booleans
            // appended as true or false, e.g.
            // {"id":5,"isMessage":true,...,"isCommentFollow":false}.
            StringBuffer jsonString = new StringBuffer();
            jsonString.append("{");
            jsonString.append("\"id\":").append(CommonPrefUtils.getConfigId()).append(",");
            jsonString.append("\"isMessage\":").append(isMessage).append(",");
            jsonString.append("\"isWork\":").append(isWork).append(",");
            jsonString.append("\"isComment\":").append(isComment).append(",");
            jsonString.append("\"isMessageFollow\":").append(isMessageFollow).append(",");
            jsonString.append("\"isWorkFollow\":").append(isWorkFollow).append(",");
            jsonString.append("\"isCommentFollow\":").append(isCommentFollow);
            jsonString.append("}");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString.toString());
            HttpMethods.getInstance().userConfigModify(new ResponseSubscriber<>(new ResponseCallback<String>() {
                @Override
                public void onNext(String s) {
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onCompleted() {
                    // The page closes only from here; onNext and onError do nothing.
                    PageSwitchUtil.finish(PrivacyActivity.this);
                }

                @Override
                public void onStart() {

                }
            }, this, false), body);
        }
    }

    @Override
    public void onBackPressed() {
        // saveSettings runs before the default back handling, so the upload has already started.
        saveSettings();
        super.onBackPressed();
    }
}
