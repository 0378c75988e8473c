/*
 * Tests that drive the app's real screens against the test server: log in, open a post from the
 * home feed with the Screens helpers, then act in the forward dialog, the share and "more" menus
 * or the picture preview, and check the result through toasts, the clipboard, started intents or
 * lists read back from the server. Some tests change the server's data directly through
 * Mine.asUser (likes, deletes) before or between UI steps, so each relies on the posts and users
 * the server starts with. The private helpers find the forward dialog by its "forwardDialog"
 * fragment tag, open a profile's forwards tab, locate rows by text and walk view trees.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.jobs.mine.Mine;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.FriendSelectActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.other.ImagePreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.other.PhotoPagerAdapter;
import com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView.PhotoDraweeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Forwarding a post, its share and "more" menus, and the full-screen preview of its pictures. */
@RunWith(RobolectricTestRunner.class)
public class ForwardSharePreviewTest {

    /**
     * Runs once for the class; each test then sets its own permissions and, where it needs one,
     * its own login.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void aForwardWithAFriendAndAnEmojiShowsInTheUsersForwards() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        MainActivity main = Screens.main();
        SubjectDetailActivity detail = Screens.openPostFromHome(main, "打工人表情包");
        // The helper waits for the post's text before tapping forward, so the detail screen has
        // loaded the post the dialog forwards.
        View dialog = openForwardDialog(detail, "#表情包# 打工人表情包");

        // The @ button starts the friend picker as a new activity, which Screens.follow hands back
        // so the test can act in it.
        dialog.findViewById(R.id.iv_ate).performClick();
        Activity friends = Screens.follow(detail);
        assertEquals(FriendSelectActivity.class, friends.getClass());
        RecyclerView list = friends.findViewById(R.id.swipe_target);
        Screens.waitForRow(list, "小萌");
        Screens.tap(list, rowOf(list, "小萌"), R.id.item);
        // Confirming on the title bar finishes the picker; the picked friend then shows at the
        // start of the input as "@name ".
        clickText(friends.findViewById(R.id.title_bar), "完成");
        assertTrue(friends.isFinishing());
        TextView input = dialog.findViewById(R.id.et_input);
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("@小萌 "));

        dialog.findViewById(R.id.iv_emoij_input).performClick();
        AppTestSupport.settle(500);
        GridView emojis = findGrid(dialog.findViewById(R.id.framelayout_forward_emoji));
        // A GridView only makes its child views when laid out, so the dialog is laid out before
        // child 0 is read and tapped.
        Screens.layout(dialog.getRootView());
        String emoji = ((TextView) emojis.getChildAt(0)).getText().toString();
        emojis.getChildAt(0).performClick();
        // The text as sent, mention plus emoji, is kept to find the forward later in the profile's
        // list.
        String words = input.getText().toString();
        assertTrue(words, words.endsWith(emoji));
        dialog.findViewById(R.id.tv_forward).performClick();
        AppTestSupport.waitFor("the forward", () -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));

        // The forward is looked up in the forwarding user's own profile, reached from one of that
        // user's posts.
        Screens.waitForRow(openOwnForwards(main, "下班路上", "路人甲").findViewById(R.id.rv), words);
    }

    /**
     * Two quick taps on a forward's like, the second before the server answers: one like is sent.
     * Once the post is deleted, an unlike fails and the like shows as it was.
     */
    @Test
    public void aForwardsLikeTakesNoSecondTapBeforeTheReplyAndAFailedUnlikeLeavesItLiked() throws Exception {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000002", "123456");
        MainActivity main = Screens.main();
        View dialog = openForwardDialog(Screens.openPostFromHome(main, "我太难了"), "#搞笑# 我太难了");
        ((TextView) dialog.findViewById(R.id.et_input)).setText("太难了");
        dialog.findViewById(R.id.tv_forward).performClick();
        AppTestSupport.waitFor("the forward", () -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = openOwnForwards(main, "周末去公园", "小萌").findViewById(R.id.rv);
        Screens.waitForRow(list, "太难了");
        // The row is found by its visible text, because the list's order is not fixed; the last
        // matching row wins.
        View like = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains("太难了")) {
                like = list.getChildAt(i).findViewById(R.id.fl_like);
            }
        }
        // The first tap sends the like; the second lands before its reply is handled.
        long t = SystemClock.uptimeMillis();
        like.performClick();
        // The second tap goes through the view's touch handling rather than performClick, arriving
        // straight after the first with no settle between them.
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestSupport.settle(500);
        // A count of "2" after both taps means only one like was counted.
        assertEquals("2", ((TextView) like.findViewById(R.id.tv_like)).getText().toString());
        // The app logs the server's refusal of a repeated like.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> "已喜欢,不允许重复喜欢".equals(log.msg)));

        // The post is deleted on the server as another user, behind the screen's back, so the
        // screen still shows the liked forward.
        Mine.asUser("13800000003", "/subject/delete", "id=" + Screens.postId("我太难了"));
        // This tap is an unlike on a forward whose post no longer exists; the server refuses it,
        // and the count and selected state must stay as before.
        like.performClick();
        AppTestSupport.settle(500);
        assertEquals("2", ((TextView) like.findViewById(R.id.tv_like)).getText().toString());
        assertTrue(like.findViewById(R.id.tv_like).isSelected());
    }

    /**
     * No login step here; the shares, copy and system share are tried on the detail screen as it
     * opens.
     */
    @Test
    public void theSharesSayTheAppIsMissingAndTheSystemShareAndLinkWork() {
        AppTestSupport.grantPermissions();
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "晚安系列");
        Screens.waitForText(detail, "#表情包# 晚安系列");
        detail.findViewById(R.id.weixin).performClick();
        AppTestSupport.waitFor("the share", () -> "微信分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // Under this host Fresco fetches no picture, so there is none to save yet.
        detail.findViewById(R.id.save).performClick();
        assertEquals("保存失败，请等图片加载完成后重试", ShadowToast.getTextOfLatestToast());

        // Copy puts a link to the post on the clipboard; the check ties it to the subjectId extra
        // the detail screen was started with.
        Screens.more(detail).findViewById(R.id.copy).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("/" + detail.getIntent().getStringExtra("subjectId")));

        Screens.more(detail).findViewById(R.id.xitong_fenxiang).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        // The started intent may be a chooser holding the send intent in EXTRA_INTENT, or the send
        // intent itself; EXTRA_TEXT is read from whichever carries it.
        assertEquals(link, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) == null
                ? share.getStringExtra(Intent.EXTRA_TEXT)
                : share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theFeedsShareWindowSharesAndForwards() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        MainActivity main = Screens.main();
        Screens.tab(main, R.id.rb_follow);
        RecyclerView likes = Screens.visibleList(main);
        Screens.waitForRow(likes, "#表情包# 斗图来战");
        Screens.tap(likes, rowOf(likes, "#表情包# 斗图来战"), R.id.fl_share);
        // The share window is a plain Dialog, so the latest one Robolectric saw is the one
        // fl_share just opened.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.qq).performClick();
        AppTestSupport.waitFor("the share", () -> "QQ分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // The share window is opened again from the same row for the forward step.
        Screens.tap(likes, rowOf(likes, "#表情包# 斗图来战"), R.id.fl_share);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fl_forward).performClick();
        AppTestSupport.settle(400);
        // From the feed, the forward dialog is a fragment of the main screen, found by the same
        // tag the detail screen uses.
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("forwardDialog")).getView();
        ((TextView) dialog.findViewById(R.id.et_input)).setText("转给大家");
        dialog.findViewById(R.id.tv_forward).performClick();
        AppTestSupport.waitFor("the forward", () -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePreviewPagesThroughThePicturesAndLikesOne() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "猫主子的日常");
        Screens.waitForText(detail, "#萌宠# 猫主子的日常");
        ViewGroup grid = detail.findViewById(R.id.nineGridImageView);
        assertEquals(3, grid.getChildCount());
        // Child 1 is the second picture, so the preview's counter, counting from 1, opens at
        // "2/3"; moving the pager to item 2 shows "3/3".
        grid.getChildAt(1).performClick();
        ImagePreviewActivity preview = (ImagePreviewActivity) Screens.follow(detail);
        Screens.waitForText(preview, "2/3");
        ((ViewPager) preview.findViewById(R.id.vp_preview)).setCurrentItem(2);
        Screens.waitForText(preview, "3/3");
        // A double tap steps the zoom 1 -> 1.75 -> 3 -> 1.
        PhotoDraweeView photo = ((PhotoPagerAdapter) ((ViewPager) preview.findViewById(R.id.vp_preview)).getAdapter()).getPrimaryPhotoView();
        for (float scale : new float[] {1.75f, 3f, 1f}) {
            doubleTap(photo);
            // getScale is called by reflection; the asserted values in turn check that each double
            // tap moves to the next zoom step.
            assertEquals(scale, (float) ReflectionHelpers.callInstanceMethod(photo, "getScale"), 0.001f);
        }
        preview.findViewById(R.id.tv_preview_like).performClick();
        Screens.waitForText(preview, "已喜欢");

        // The liked picture is in the user's liked stickers, the comment box's "喜欢" tab.
        preview.onBackPressed();
        waitForLikedStickers(detail, 1);
    }

    @Test
    public void theLikedStickersPageOnPastAPictureOfADeletedPost() throws Exception {
        // 表情君 likes twelve pictures, then the one of his post "当你发现明天是周一", which he deletes:
        // his first page shows eleven, the next one the twelfth.
        String deleted = Screens.postId("当你发现明天是周一");
        String pictures = Mine.asUser("13800000003", "/subject/hots?pageNum=1&pageSize=50", null);
        String own = null;
        // The counter rises for every other picture, but only the first twelve of them are liked;
        // any further ones are skipped.
        int liked = 0;
        for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(pictures).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("records")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (deleted.equals(e.getAsJsonObject().get("subjectId").getAsString())) {
                own = id;
            } else if (liked++ < 12) {
                Mine.asUser("13800000003", "/album/liked", "albumId=" + id);
            }
        }
        // The own picture is liked last and its post deleted after, so the liked list has twelve
        // live pictures and one of a deleted post.
        Mine.asUser("13800000003", "/album/liked", "albumId=" + own);
        Mine.asUser("13800000003", "/subject/delete", "id=" + deleted);

        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000003", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "晚安系列");
        Screens.waitForText(detail, "#表情包# 晚安系列");
        waitForLikedStickers(detail, 12);
    }

    /** Opens the comment box's "喜欢" tab and waits, scrolling to its end, until it holds the count. */
    private static void waitForLikedStickers(SubjectDetailActivity detail, int count) {
        detail.findViewById(R.id.tv_subject_sticker).performClick();
        ((ViewPager) detail.findViewById(R.id.vp_subject_sticker)).setCurrentItem(2);
        AppTestSupport.settle(200);
        RecyclerView liked = null;
        // The tab's list is taken from the CommentLikeImageFragment among the screen's fragments,
        // since the pager's pages are not reachable by id from the activity.
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentLikeImageFragment) {
                liked = f.getView().findViewById(R.id.swipe_target);
            }
        }
        // The lambda needs an effectively final variable, so the found list is copied into one.
        RecyclerView likedGrid = liked;
        AppTestSupport.waitFor(count + " liked stickers", () -> {
            // Each poll scrolls to the current last item, so a list that fills by pages is carried
            // to its end before the next check.
            likedGrid.scrollToPosition(likedGrid.getAdapter().getItemCount() - 1);
            // The adapter's data is counted, not child views, so items scrolled off screen still
            // count.
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) likedGrid.getAdapter()).getData().size() == count;
        });
    }

    /**
     * Two down/up pairs at the view's centre, the second starting 150 ms after the first, make one
     * double tap for the view's gesture handling.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // The wait lets the zoom settle before the caller reads the scale.
        AppTestSupport.settle(500);
    }

    /** Waits for the post's text, taps forward and returns the forward dialog's view. */
    private static View openForwardDialog(SubjectDetailActivity detail, String text) {
        Screens.waitForText(detail, text);
        detail.findViewById(R.id.fl_forward).performClick();
        AppTestSupport.settle(400);
        // The dialog is a DialogFragment added under the "forwardDialog" tag; its view is the
        // dialog's content.
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("forwardDialog")).getView();
    }

    /** Opens the user's profile from their own post and shows its forwards tab once it counts one forward. */
    private static PersonalActivity2 openOwnForwards(MainActivity main, String post, String name) {
        SubjectDetailActivity own = Screens.openPostFromHome(main, post);
        Screens.waitForText(own, name);
        own.findViewById(R.id.civ_avatar).performClick();
        PersonalActivity2 profile = (PersonalActivity2) Screens.follow(own);
        // Waiting for a forwards count of one makes sure the profile has loaded its counts before
        // the tab is opened.
        Screens.waitForText(profile, "转发 (1)");
        profile.findViewById(R.id.ll_forwards).performClick();
        return profile;
    }

    /**
     * Returns the index of the first row, in Screens.rows order, whose texts include text; that
     * index is what Screens.tap takes.
     */
    private static int rowOf(RecyclerView list, String text) {
        java.util.List<java.util.List<String>> rows = Screens.rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        // The failure lists every row's texts to show what the list held.
        throw new AssertionError(text + " not in " + rows);
    }

    private static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the first match is tapped; with no match, get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppTestSupport.settle(100);
    }

    /**
     * Searches depth first in child order and returns the first GridView, or null when the tree
     * holds none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
