/*
 * Screen where the user types a topic name and a description and sends them to the server to
 * create a topic. initData makes the status bar immersive and then calls initWindow. initWindow
 * wires the title bar: the left button closes the screen, and the right button trims both inputs
 * and calls createTopic when neither is empty. It also builds the single response callback that
 * every createTopic call wraps, which shows a toast on success or failure.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

//创建话题Activity
public class CreateTopicActivity extends BaseActivity {

    //顶部标题
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;

    //输入话题的edittext
    @Bind(R.id.et_topic)
    EditText etTopic;

    //输入描述的edittext
    @Bind(R.id.et_describe)
    EditText etDescribe;

    /**
     * Shared by every createTopic call; it stays null until initWindow has run.
     */
    private ResponseCallback<String> subscriber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // Adjusts the title bar after the status bar has been made immersive on the previous line,
        // so these two calls keep this order.
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, titleBar);
        initWindow();
    }

    private void initWindow() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(CreateTopicActivity.this);
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic_name = etTopic.getText().toString().trim();
                String describe = etDescribe.getText().toString().trim();
                // Trimming first means input made only of spaces counts as empty: a topic of "  "
                // with a description of "abc" shows the warning and sends nothing.
                if (topic_name.isEmpty() || describe.isEmpty()) {
                    ToastUtil.show("话题或描述不能为空");
                } else {
                    // The cover argument is always an empty string, because this screen has no
                    // input for it.
                    createTopic(topic_name, "", describe);
                }
            }
        });
        subscriber = new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String o) {
                showSuccess(o);
            }

            // The server's text is ignored and the same fixed message is shown; the screen stays
            // open after success.
            public void showSuccess(String text) {
                ToastUtil.show("创建成功");
            }

            @Override
            public void onError(String s) {
                // Failures are logged and the user is told that creation failed.
                Log.i("eeee", "onError: " + s);
                ToastUtil.show("创建失败");
            }

            @Override
            public void onCompleted() {

            }
        };
    }

    /**
     * Wraps the shared callback in a ResponseSubscriber built with this activity and false, then
     * passes name, cover and description to topicCreated in that order.
     */
    private void createTopic(String topic_name, String topic_cover, String topic_description) {
        HttpMethods.getInstance().topicCreated(new ResponseSubscriber<String>(subscriber,
                this, false), topic_name, topic_cover, topic_description);
    }
}
