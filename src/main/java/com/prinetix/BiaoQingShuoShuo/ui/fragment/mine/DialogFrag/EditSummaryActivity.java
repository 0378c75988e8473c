/*
 * Screen for editing the user's summary. It loads the saved text from the "USERINFO" preferences
 * into the field. The title bar's right action starts MyInfoActivity with the summary and FLAG 4,
 * sends the summary to the server and finishes. The left action only finishes. Both setup helpers
 * dereference the bound views, so initData relies on binding being done before it runs.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

public class EditSummaryActivity extends BaseActivity {

    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    @Bind(R.id.editText)
    EditText mEditText;
    ResponseCallback callback;



    SharedPreferences preferences = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_summary;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setupListeners can run first because its handlers read preferences only on a click;
        // initWindow sets preferences synchronously in this same call, before any click can
        // arrive.
        setupListeners();
        initWindow();
    }

    private void initWindow() {

        preferences = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);

        String summary = preferences.getString("summary", "");
        mEditText.setText(summary);

        // 跳到编辑文本的尾部
        Editable etext = mEditText.getText();
        Selection.setSelection(etext, etext.length());
    }


    private void setupListeners() {

        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(EditSummaryActivity.this);
            }
        });
        mTitleLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor edit = preferences.edit();
                // Trimming makes input that holds only spaces count as empty.
                String summary = mEditText.getText().toString().trim();
                final Intent intent = new Intent(EditSummaryActivity.this, MyInfoActivity.class);
                intent.putExtra("FLAG", 4);

                // An empty entry falls back to the stored summary, so clearing the field keeps the
                // old text instead of sending a blank one.
                if (summary.isEmpty()) summary = preferences.getString("summary","");

                intent.putExtra("summary", summary);
                startActivity(intent);

                // The upload's outcome goes only to callback, whose handlers are all empty, so
                // nothing here shows or checks the result.
                uploadSummary(summary);

                PageSwitchUtil.finish(EditSummaryActivity.this);
            }
        });


        // These empty handlers exist only to fill the subscriber that uploadSummary passes to the
        // request.
        callback = new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String str) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCompleted() {

            }

        };

    }

    private void uploadSummary(String summary) {
        // Only the summary argument is filled; every other argument of the update is passed as
        // null.
        HttpMethods.getInstance().upDataInfo_NoName(new ResponseSubscriber<>(callback, this, false), null, null, null, null, null,
                summary, null);
    }
}
