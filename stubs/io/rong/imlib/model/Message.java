// Stand-in for the RongCloud IM SDK's message model (io.rong.imlib). No IM server is reachable here,
// so no message ever arrives; a message the user sends is kept in its conversation on the device.
package io.rong.imlib.model;

/**
 * Stand-in for one IM message: the conversation it belongs to and its content.
 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}
