/*
 * Collects free-text feedback and an optional contact, and posts them as JSON through HttpMethods.
 * initData adjusts the title bar for the immersive status bar, and initWindow wires the back
 * button, a length watcher on the input and a delayed keyboard open. The send click enforces the
 * 500-character limit and rejects blank text. It then builds a FeedBackEntity, serialises it with
 * Gson and sends it, and the callback toasts the outcome and clears both fields when the request
 * completes. A second click target tries to open a QQ group join link through an intent, and shows
 * a toast when no app handles it.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.request.FeedBackEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.et_contact)
    EditText etContact;
    @Bind(R.id.rl_feedback_bar)
    RelativeLayout mRlFeedbackBar;
    @Bind(R.id.activity_feed_back)
    LinearLayout mActivityFeedBack;
    @Bind(R.id.tv_text_count)
    TextView mTvTextCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, mRlFeedbackBar);
        initWindow();
    }

    private void initWindow() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.hideSoftInput(FeedbackActivity.this, etInput);
                PageSwitchUtil.finish(FeedbackActivity.this);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter appears only past 500 characters and shows the remaining count,
                // which is then negative: 503 characters displays -3.
                if (charSequence.length() > 500) {
                    mTvTextCount.setVisibility(View.VISIBLE);
                    mTvTextCount.setText("" + (500 - charSequence.length()));
                } else {
                    mTvTextCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard is opened 300 ms later, from the timer's own thread. The task cancels its
        // timer after that single run, so the timer thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(FeedbackActivity.this, etInput);
                timer.cancel();
            }
        }, 300);
    }

    @OnClick(R.id.tv_send)
    public void onClick() {
        // Uses the same 500 limit as the watcher. The length is checked before trimming, so
        // leading and trailing spaces count toward it.
        if (etInput.getText().length() > 500) {
            ToastUtil.show("您输入的文字超过规定字数啦~");
        } else {
            SoftInputUtil.hideSoftInput(this, etInput);
            String subContent = etInput.getText().toString().trim();
            String contacts = etContact.getText().toString().trim();
            // The result of buildFeedbackText is used here only to test for null, which means the
            // trimmed content is empty. Its string is not sent; submitFeedback receives the
            // trimmed content and contact as separate values.
            String feedbackText = buildFeedbackText(subContent, contacts);
            if (feedbackText == null) {
                ToastUtil.show("内容不能为空");
            } else {
                submitFeedback(subContent, contacts);
            }
        }
    }

    private String buildFeedbackText(String subContent, String contact) {
        // Returns null when the content is empty. Otherwise it returns the prefixed content, with
        // the contact appended only if it is non-empty; for example, content "a" and contact "b"
        // give 反馈信息：a 反馈者：b.
        return TextUtils.isEmpty(subContent) ? null : TextUtils.isEmpty(contact) ? "反馈信息：" + subContent : "反馈信息：" + subContent + " 反馈者：" + contact;
    }

    private void submitFeedback(String feedbackText, String contact) {
        FeedBackEntity feedBackEntity = new FeedBackEntity();
        feedBackEntity.setSubContent(feedbackText);
        feedBackEntity.setContacts(contact);
        String jsonString = new Gson().toJson(feedBackEntity);
        // The entity is sent as a JSON body with a UTF-8 content type, and the subscriber receives
        // this activity along with the callback.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpMethods.getInstance().feedback(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                ToastUtil.show("感谢您的意见!");
            }

            @Override
            public void onError(String message) {
                ToastUtil.show("反馈没有发送成功");
            }

            @Override
            public void onCompleted() {
                etInput.setText("");
                etContact.setText("");
            }
        }, this), body);

    }

    @OnClick(R.id.tv_feedback_qq_group)
    public void onViewClicked() {
        if (!joinQqGroup(getString(R.string.feedback_qq_group_key))) {
            ToastUtil.show("未安装手Q或安装的版本不支持");
        }
    }

    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        // The group key from resources is appended to a query that is already URL-encoded, so the
        // key is used exactly as stored.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles the URI. That exception, or any
        // other, becomes false, so the caller can show its toast.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
