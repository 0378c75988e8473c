// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM). There is no IM server here: connect
// accepts the token that the app's own server issued, conversations are kept in memory on the
// device (per connected user), a message the user sends is kept in its conversation (no one
// receives it), and startPrivateChat opens the app's ConversationActivity through its intent
// filter (rong://<package>/conversation/private?targetId=..&title=..).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the IM kit's entry point: connection, conversation list, user info cache and the
 * private chat screen. Callbacks are delivered on the main thread.
 */
public class RongIM {

    /**
     * Answers the name and portrait of a user id that the cache does not hold.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * Clicks inside the chat screen; true means the app consumed the click.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static Context appContext;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    /** The user id of the current connection, null while disconnected. */
    private static String currentUserId;

    /** Conversations kept on this device, per user id. */
    private final Map<String, List<Conversation>> conversations = new HashMap<>();
    /** The messages sent in each conversation, oldest first. */
    private final Map<Conversation, List<Message>> messages = new HashMap<>();
    private boolean newComingMessageIconEnabled;
    private boolean unreadMessageIconEnabled;
    private String quietHoursStart;
    private int quietHoursSpanMinutes;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The store belongs to the app's data: a new application (as each Robolectric run makes)
     * starts with no conversations and no connection.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            INSTANCE.conversations.clear();
            INSTANCE.messages.clear();
            currentUserId = null;
        }
        appContext = app;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    /**
     * The token comes from the app's server (/thirdparty/token/rongcloud). An empty token is
     * refused with onTokenIncorrect; any other connects as the user the token names: the text
     * before its first ':' (the whole token when it has none).
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    currentUserId = null;
                    callback.onTokenIncorrect();
                    return;
                }
                int separator = token.indexOf(':');
                currentUserId = separator > 0 ? token.substring(0, separator) : token;
                callback.onSuccess(currentUserId);
            }
        });
    }

    public void disconnect() {
        currentUserId = null;
    }

    /**
     * Ends the session of this user on the device; the next user connects with their own token.
     */
    public void logout() {
        currentUserId = null;
    }

    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIconEnabled = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIconEnabled = enable;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * The connected user's conversations, latest first (an empty list while disconnected).
     */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        final List<Conversation> result = new ArrayList<>(conversationsOf(currentUserId));
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation o1, Conversation o2) {
                return Long.compare(o2.getReceivedTime(), o1.getReceivedTime());
            }
        });
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        Iterator<Conversation> it = conversationsOf(currentUserId).iterator();
        while (it.hasNext()) {
            Conversation conversation = it.next();
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                it.remove();
                messages.remove(conversation);
            }
        }
    }

    /**
     * Sends a message from the connected user: it is kept in its conversation (made when missing)
     * as the latest message, at the time of sending. False while disconnected.
     */
    public boolean sendMessage(Message message) {
        if (currentUserId == null) {
            return false;
        }
        Conversation conversation = findConversation(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId(), 0);
            conversationsOf(currentUserId).add(conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setReceivedTime(System.currentTimeMillis());
        List<Message> sent = messages.get(conversation);
        if (sent == null) {
            sent = new ArrayList<>();
            messages.put(conversation, sent);
        }
        sent.add(message);
        return true;
    }

    /** The messages of the connected user's conversation with targetId, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        Conversation conversation = findConversation(type, targetId);
        List<Message> sent = conversation == null ? null : messages.get(conversation);
        return sent == null ? new ArrayList<Message>() : new ArrayList<>(sent);
    }

    /**
     * Opens the chat with targetId (keeping the conversation on the device) through the intent
     * filter of the app's chat screen.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        if (currentUserId != null && findConversation(type, targetId) == null) {
            conversationsOf(currentUserId).add(new Conversation(type, targetId, System.currentTimeMillis()));
        }
        String packageName = context.getPackageName();
        Uri uri = new Uri.Builder().scheme("rong").authority(packageName)
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Messages are kept silent all day from startTime for spanMinutes.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, final RongIMClient.OperationCallback callback) {
        quietHoursStart = startTime;
        quietHoursSpanMinutes = spanMinutes;
        postSuccess(callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietHoursStart = null;
        quietHoursSpanMinutes = 0;
        postSuccess(callback);
    }

    private void postSuccess(final RongIMClient.OperationCallback callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private Conversation findConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversationsOf(currentUserId)) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    private List<Conversation> conversationsOf(String userId) {
        if (userId == null) {
            return new ArrayList<>();
        }
        List<Conversation> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(userId, list);
        }
        return list;
    }
}
