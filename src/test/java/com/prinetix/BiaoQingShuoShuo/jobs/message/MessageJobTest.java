/*
 * Tests the message centre while the app is logged in as one account and a second account acts
 * through plain HTTP calls to the same test server. Each test grants permissions, logs in and
 * opens the home screen. Every screen built through open() is recorded, newest first, and
 * closeScreens pauses, stops and destroys them after the test. The tests check comment, @ and like
 * counts, the comment list and deleting from it, and private chat: sending, the conversation list
 * offline, and removing a conversation. They also check the chat menu's blacklist and report items
 * and the tip shown when the other user refuses messages; that test puts the server back in its
 * finally block.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ConversationActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.MessageActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReportActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NotifyActivity;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The message centre, the notification lists and private chat, reached from the home screen's
 * message button; what other users do comes to the server from their own devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    /**
     * Screens are inserted at index 0, so the loop in closeScreens tears down the newest first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The home screen from logInAndOpenHome, whose message button each test taps.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void logInAndOpenHome() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        main = open(MainActivity.class, null);
        // Gives the home screen 300 ms to finish its first requests before a test starts tapping.
        AppTestSupport.settle(300);
    }

    /** Runs what the last tap posted and takes the screens off the event bus. */
    @After
    public void closeScreens() {
        AppTestSupport.settle(100);
        for (ActivityController<?> screen : opened) {
            // Pausing, stopping and destroying each controller takes every screen to the end of
            // its lifecycle.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aCommentByAnotherUserIsCountedListedAndDeleted() throws Exception {
        // The post is published over HTTP as the app's own account, so the notifications below are
        // about a post of this user.
        String mine = asUser("13800000001").post("/subject/publish",
                "{\"cover\":\"seed/p1-1.png\",\"content\":\"我的新表情\"}", true);
        // The greedy leading .* makes the group catch the last "id": number in the body. For
        // example, {"code":"200","data":{"id":42}} gives "42". Without a match, replaceAll returns
        // the whole body unchanged.
        String postId = mine.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        Device other = asUser("13800000002");
        // The second account's comment mentions the app's user, so it should add to both the
        // comment count and the @ count. The like adds to the like count.
        other.post("/comments/add", "subjectId=" + postId + "&content=" + enc("太好笑了 @测试用户 "), false);
        other.post("/subject/liked", "id=" + postId + "&liked=Y", false);

        MessageActivity message = openMessageCentre();
        TextView comments = message.findViewById(R.id.tv_comment_count);
        AppTestSupport.waitFor("the counts", () -> comments.getVisibility() == View.VISIBLE);
        assertEquals("1", comments.getText().toString());
        assertEquals("1", ((TextView) message.findViewById(R.id.tv_ate_count)).getText().toString());
        assertEquals("1", ((TextView) message.findViewById(R.id.tv_like_count)).getText().toString());

        message.findViewById(R.id.fl_comment).performClick();
        // The comment count is hidden as soon as it is tapped, before the list screen is built.
        assertEquals(View.GONE, comments.getVisibility());
        // Builds the notification list from the intent the message centre started.
        NotifyActivity notify = open(NotifyActivity.class, shadowOf(message).getNextStartedActivity());
        RecyclerView list = notify.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor("the comment notification", () -> list.findViewHolderForAdapterPosition(0) != null
                && AppTestSupport.visibleTexts(list).contains("太好笑了 @测试用户"));
        // The row shows the commenting account's name, and the title bar says it is the comment
        // list.
        assertTrue(AppTestSupport.visibleTexts(list).contains("小萌"));
        assertTrue(AppTestSupport.visibleTexts(notify.findViewById(R.id.title_layout)).contains("评论"));

        // The row's right view is its delete action. The confirmation dialog's positive button
        // deletes the notification.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the deleted notification", () -> list.getAdapter().getItemCount() == 0
                || !AppTestSupport.visibleTexts(list).contains("小萌"));
        // After deletion, the server answers this account's request for message type 1 with code
        // "405".
        assertTrue(asUser("13800000001").get("/notify?msgType=1&pageNum=1").contains("\"code\":\"405\""));

        // read once listed: a refresh of the message centre counts only the unread @
        ((SwipeToLoadLayout) message.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // Gives the pull-to-refresh time to reload the counts.
        AppTestSupport.settle(500);
        assertEquals(View.GONE, comments.getVisibility());
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_ate_count).getVisibility());
    }

    @Test
    public void aPrivateMessageSentShowsInTheConversationListAndCanBeRemoved() throws Exception {
        MessageActivity message = openMessageCentre();
        // The friend picker is kept as an intent for a result, so the message centre can be handed
        // that result later.
        ShadowActivity.IntentForResult toFollowing = chooseFriendToChat(message);
        FollowListActivity following = open(FollowListActivity.class, toFollowing.intent);
        ConversationActivity chat = openChatFromFirstRow(following);
        // The other user still accepts messages, so no refusal tip is shown.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(AppTestSupport.visibleTexts(chat.findViewById(R.id.title_bar)).contains("小萌"));

        // find() searches the whole conversation view, picking its first EditText and the button
        // labelled "发送".
        find(chat.findViewById(R.id.conversation), EditText.class, null).setText("你好呀");
        find(chat.findViewById(R.id.conversation), Button.class, "发送").performClick();
        AppTestSupport.settle(200);
        assertTrue(AppTestSupport.visibleTexts(chat.findViewById(R.id.conversation)).contains("你好呀"));

        chat.finish();
        following.finish();
        // offline the user types do not load; the conversation is listed all the same
        NetworkInfo network = connect(null);
        // Handing the message centre the cancelled picker result is what makes its list show the
        // new conversation at position 1.
        shadowOf(message).receiveResult(toFollowing.intent, Activity.RESULT_CANCELED, null);
        RecyclerView conversations = message.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor("the conversation row", () -> conversations.findViewHolderForAdapterPosition(1) != null);
        // The network is restored before the row is read, so later steps run online.
        connect(network);
        List<String> row = AppTestSupport.visibleTexts(conversations.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(row.toString(), row.contains("小萌") && row.contains("你好呀"));

        // Tapping the row's content opens the chat again, and it still holds the sent message.
        conversations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        ConversationActivity again = open(ConversationActivity.class, shadowOf(message).getNextStartedActivity());
        AppTestSupport.settle(200);
        assertTrue(AppTestSupport.visibleTexts(again.findViewById(R.id.conversation)).contains("你好呀"));

        conversations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right).performClick();
        // Removal takes the row out of the adapter at once, leaving one item.
        assertEquals(1, conversations.getAdapter().getItemCount());
        ((SwipeToLoadLayout) message.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        AppTestSupport.settle(500);
        // A refresh does not bring the removed conversation back.
        assertEquals("the conversation is gone from the device", 1, conversations.getAdapter().getItemCount());
    }

    @Test
    public void theChatMenuBlacklistsAndReportsAndTheTipTellsOfRefusedMessages() throws Exception {
        Device other = asUser("13800000002");
        // The second account turns off private messages before the chat opens, so the chat shows
        // the refusal tip.
        other.post("/user/config", "{\"isMessage\":false}", true);
        try {
            MessageActivity message = openMessageCentre();
            FollowListActivity following = open(FollowListActivity.class, chooseFriendToChat(message).intent);
            ConversationActivity chat = openChatFromFirstRow(following);
            AppTestSupport.waitFor("the tip", () -> chat.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
            assertTrue(AppTestSupport.visibleTexts(chat.findViewById(R.id.tv_tip)).contains("对方暂不接收你的私信"));

            Dialog menu = openChatMenu(chat);
            // Before blacklisting, the menu offers to add to the blacklist.
            assertEquals("加入黑名单", ((TextView) menu.findViewById(R.id.tv_black)).getText().toString());
            menu.findViewById(R.id.tv_black).performClick();
            AppTestSupport.waitFor("the blacklisting", () -> "成功加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
            // The server confirms that account 2 is on this user's blacklist.
            assertTrue(asUser("13800000001").get("/blacklist/valid?userId=2").contains("\"data\":true"));
            // Reopening the menu shows the item has switched to removing from the blacklist.
            assertEquals("将ta移除黑名单", ((TextView) openChatMenu(chat).findViewById(R.id.tv_black)).getText().toString());

            // The latest dialog is the menu reopened on the line above.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
            Intent report = shadowOf(chat).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
            // The report screen gets the other account's id as the "valId" extra.
            assertEquals("2", report.getStringExtra("valId"));
        } finally {
            // Restores the second account's message setting and removes it from the blacklist,
            // even after a failure, so other tests start from the same server state.
            other.post("/user/config", "{\"isMessage\":true}", true);
            asUser("13800000001").post("/blacklist/delete", "userId=2", false);
        }
    }

    /**
     * Taps the home screen's message button and builds the message centre from the intent that tap
     * started.
     */
    private MessageActivity openMessageCentre() {
        main.findViewById(R.id.iv_message).performClick();
        return open(MessageActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** "私信" then "选择好友": the following list, opened for a result. */
    private static ShadowActivity.IntentForResult chooseFriendToChat(MessageActivity message) {
        // Switches to the private tab and lets it settle before the friend-select button is
        // tapped.
        message.findViewById(R.id.tv_private).performClick();
        AppTestSupport.settle(100);
        message.findViewById(R.id.iv_msg_select_friend).performClick();
        return shadowOf(message).getNextStartedActivityForResult();
    }

    /** Taps the first followed user: the IM stand-in opens the chat through the app's intent filter. */
    private ConversationActivity openChatFromFirstRow(FollowListActivity following) {
        RecyclerView rows = following.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor("the following list", () -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        // Resolving through the package manager checks that this intent reaches
        // ConversationActivity. The same intent then builds the chat screen.
        Intent chat = shadowOf(following).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity screen = open(ConversationActivity.class, chat);
        AppTestSupport.settle(300);
        return screen;
    }

    /** Sets the active network (null: none) as the system broadcasts it; returns the one before. */
    private static NetworkInfo connect(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        // The shadow's active network is replaced before the broadcast, so receivers that query
        // the manager see the new state.
        shadowOf(manager).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.settle(100);
        return before;
    }

    /**
     * Taps the title bar's "更多" text and returns the dialog it shows, failing if that dialog is
     * not showing.
     */
    private static Dialog openChatMenu(ConversationActivity chat) {
        find(chat.findViewById(R.id.title_bar), TextView.class, "更多").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * setup() runs the activity through create, start and resume. A null intent lets Robolectric
     * build a default one. The controller is recorded for closeScreens.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, screen);
        return screen.get();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null if none matches. A null text matches any view of the type. A non-null text casts the
     * view to TextView, so the type must be a TextView kind.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- another device talking to the server as a user ----

    private static Device asUser(String account) throws Exception {
        // The password is sent as its MD5 in hex. %032x pads with zeros, because BigInteger drops
        // leading zero digits; every account here uses the same password.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes(StandardCharsets.UTF_8))));
        HttpURLConnection c = request("POST", "/front/user/login", null, "{\"account\":\"" + account + "\",\"password\":\"" + md5 + "\"}", true);
        // Reading the body completes the exchange, and getInputStream throws on an error status,
        // so a failed login stops the test here. The token comes from the x-token response header.
        body(c);
        return new Device(c.getHeaderField("x-token"));
    }

    /**
     * Holds one account's token. Each call opens a new connection that carries it.
     */
    private static final class Device {
        final String token;

        Device(String token) {
            this.token = token;
        }

        String post(String path, String data, boolean json) throws Exception {
            return body(request("POST", path, token, data, json));
        }

        String get(String path) throws Exception {
            return body(request("GET", path, token, null, false));
        }
    }

    private static HttpURLConnection request(String method, String path, String token, String data, boolean json) throws Exception {
        // The base URL is expected to end with a slash and the path to start with one, so
        // substring(1) avoids a double slash. For example, "/notify?msgType=1&pageNum=1" becomes
        // base + "notify?msgType=1&pageNum=1".
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("x-token", token);
        }
        // Only requests with data get a body. The json flag picks a JSON or a form content type.
        if (data != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        // The \A delimiter makes the whole stream a single token. An empty body returns "".
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    private static String enc(String s) throws Exception {
        // Form encoding, so spaces become '+', as in the trailing space of the comment text.
        return java.net.URLEncoder.encode(s, "UTF-8");
    }
}
