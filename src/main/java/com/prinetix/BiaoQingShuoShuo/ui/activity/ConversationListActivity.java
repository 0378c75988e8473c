/*
 * Only sets the conversation list layout as its content; no other setup happens here.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prinetix.BiaoQingShuoShuo.R;

public class ConversationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
    }
}
