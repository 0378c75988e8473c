// Stand-in for the RongCloud IM SDK's conversation (io.rong.imlib). Conversations are kept on the
// device by io.rong.imkit.RongIM; this holds one of them.
package io.rong.imlib.model;

/**
 * Stand-in for one conversation: its type, the other side's id, the time of its last message, the
 * unread count, the latest message's content and a draft text (which the app uses for its own
 * value).
 */
public class Conversation {

    /**
     * Kinds of conversation. The app opens only private (one-to-one) chats.
     */
    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private long receivedTime;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private String draft;

    public Conversation(ConversationType conversationType, String targetId, long receivedTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.receivedTime = receivedTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
