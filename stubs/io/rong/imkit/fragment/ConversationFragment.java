// Stand-in for the RongCloud IM kit's chat fragment (io.rong.imkit): the messages of the
// conversation that the hosting screen was opened for (its rong:// intent's targetId), kept on the
// device, and an input row that sends a text message through RongIM.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in chat: a ListView of the conversation's text messages above an EditText and a send
 * button.
 */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        final String targetId = uri == null ? null : uri.getQueryParameter("targetId");
        final Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (Message message : RongIM.getInstance().getHistoryMessages(type, targetId)) {
            if (message.getContent() instanceof TextMessage) {
                adapter.add(((TextMessage) message.getContent()).getContent());
            }
        }
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && targetId != null
                        && RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)))) {
                    adapter.add(text);
                    input.setText("");
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }
}
