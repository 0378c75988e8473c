/*
 * Shows four notification switches, for @me, comments, likes and messages, and keeps each in step
 * with local preferences. initData sets the switches from the stored values, then attaches
 * listeners, then asks the server for the user's config. That config overwrites the stored privacy
 * values and the @me setting, and moves the @me switch again. Every toggle saves its preference;
 * the @me toggle also sends the new value to the server and rolls back on failure, and the message
 * toggle turns RongIM notification quiet hours off or on.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserConfigEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.switchbutton.SwitchButton;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class NoticeActivity extends BaseActivity {
  @Bind(R.id.title_bar) TitleBarLayout titleBar;
  @Bind(R.id.sb_notice_mine) SwitchButton mSbNoticeMine;
  @Bind(R.id.sb_notice_comment) SwitchButton mSbNoticeComment;
  @Bind(R.id.sb_notice_like) SwitchButton mSbNoticeLike;
  @Bind(R.id.sb_notice_message) SwitchButton mSbNoticeMessage;

  @Override protected int getLayoutId() {
    return R.layout.activity_notice;
  }

  /**
   * The switches are set before setListeners runs, so restoring the saved state here triggers no
   * listener and no save or network call.
   */
  @Override public void initData(Bundle savedInstanceState) {
    SystemBarHelper.immersiveStatusBar(this, 0f);
    SystemBarHelper.setHeightAndPadding(this, titleBar);
    mSbNoticeMine.setCheckedImmediately(CommonPrefUtils.getAteMeSetting());
    mSbNoticeComment.setCheckedImmediately(CommonPrefUtils.getCommentSetting());
    mSbNoticeLike.setCheckedImmediately(CommonPrefUtils.getLikeSetting());
    mSbNoticeMessage.setCheckedImmediately(CommonPrefUtils.getMessageSetting());
    setListeners();
    loadUserConfig();
  }

  private void setListeners() {
    titleBar.setOnLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PageSwitchUtil.finish(NoticeActivity.this);
      }
    });
    mSbNoticeMine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonPrefUtils.saveAteMeSetting(isChecked);
        updateAteMeSetting(isChecked);
      }
    });
    mSbNoticeComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonPrefUtils.saveCommentSetting(isChecked);
      }
    });
    mSbNoticeLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonPrefUtils.saveLikeSetting(isChecked);
      }
    });
    mSbNoticeMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonPrefUtils.saveMessageSetting(isChecked);
        // A checked switch means message notifications are wanted, so quiet hours are removed;
        // unchecking sets quiet hours starting at midnight. Both RongIM callbacks are empty, so
        // their result is not reflected in the switch or the preference.
        if (isChecked){
          //关闭免打扰
          RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override public void onSuccess() {

            }

            @Override public void onError(RongIMClient.ErrorCode errorCode) {

            }
          });
        }else {
          //开启免打扰
          RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
            @Override public void onSuccess() {

            }

            @Override public void onError(RongIMClient.ErrorCode errorCode) {

            }
          });
        }
      }
    });
  }

  //更新设置 @我的 状态
  private void updateAteMeSetting(final boolean isChecked) {
    // Builds the JSON body by hand: for config id 42 and isChecked true the text is
    // {"id":42,"isNotifyAt":true}. The id is appended as is, without quotes.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("{");
    stringBuffer.append("\"id\":").append(CommonPrefUtils.getConfigId()).append(",");
    stringBuffer.append("\"isNotifyAt\":").append(isChecked);
    stringBuffer.append("}");
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringBuffer.toString());
    // onNext casts the reply to String and hands it to a handler that does nothing, so only
    // onError has any effect on this screen.
    HttpMethods.getInstance()
        .userConfigModify(new ResponseSubscriber<>(new ResponseCallback() {
          @Override public void onStart() {

          }

          @Override public void onNext(Object o) {
            onModifyResult((String) o);
          }

          public void onModifyResult(String s) {

          }

          @Override public void onError(String msg) {
            // The preference and the switch on screen are both reverted. The listener is detached
            // while the switch is reset so no new request goes out.
            CommonPrefUtils.saveAteMeSetting(!isChecked);
            mSbNoticeMine.setOnCheckedChangeListener(null);
            mSbNoticeMine.setCheckedImmediately(!isChecked);
            setListeners();
          }

          @Override public void onCompleted() {

          }
        }, this, false), requestBody);
  }

  /**
   * Fetches the user's config once per initData; errors are ignored, leaving the switches on the
   * locally stored values.
   */
  private void loadUserConfig() {
    HttpMethods.getInstance()
        .getUserConfig(new ResponseSubscriber<>(new ResponseCallback() {
          @Override public void onStart() {

          }

          @Override public void onNext(Object o) {
            applyUserConfig((UserConfigEntity) o);
          }

          // Stores three privacy flags that this screen does not display, then the @me flag, and
          // reads it back from preferences to set the switch. The @me listener is attached by now,
          // unlike the detached reset in updateAteMeSetting's error path.
          public void applyUserConfig(UserConfigEntity userConfigEntity) {
            CommonPrefUtils.savePrivacyCommentSetting(userConfigEntity.isIsComment());
            CommonPrefUtils.savePrivacyMessageSetting(userConfigEntity.isIsMessage());
            CommonPrefUtils.savePrivacyReviseSetting(userConfigEntity.isIsWorks());
            CommonPrefUtils.saveAteMeSetting(userConfigEntity.isIsNotifyAt());
            mSbNoticeMine.setCheckedImmediately(CommonPrefUtils.getAteMeSetting());
          }

          @Override public void onError(String msg) {

          }

          @Override public void onCompleted() {

          }
        }, this, false));
  }
}
