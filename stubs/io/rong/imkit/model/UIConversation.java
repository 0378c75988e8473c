// Stand-in for the RongCloud IM kit's list row model (io.rong.imkit): what the conversation list
// shows of one conversation kept on the device.
package io.rong.imkit.model;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for one row of the conversation list: the other side's name and portrait (from
 * RongUserInfoManager, else the id), the latest message's words, its time and the unread count.
 */
public class UIConversation {
    private final Conversation conversation;
    private final UserInfo userInfo;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        this.userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
    }

    public Uri getIconUrl() {
        return userInfo != null ? userInfo.getPortraitUri() : null;
    }

    public String getUIConversationTitle() {
        return userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId();
    }

    public CharSequence getConversationContent() {
        if (conversation.getLatestMessage() == null) {
            return "";
        }
        List<String> words = conversation.getLatestMessage().getSearchableWord();
        return words != null && !words.isEmpty() ? words.get(0) : "";
    }

    public long getUIConversationTime() {
        return conversation.getReceivedTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
