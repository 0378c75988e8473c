/*
 * Robolectric tests of the home channel editor (ChannelActivity2), its channel search and the
 * channel preview, checked against the home ViewPager's tab titles and feeds. Activities are
 * driven by hand through ActivityController. openChannels builds the home screen and then the
 * editor from the intent that the "+" click started. closeChannels replays a device's pause,
 * resume and stop order, so the home screen lays out the edited tabs. The fields home, main and
 * pager are set by openChannels and read by closeChannels and the assertions, so each test calls
 * openChannels first. Clock moves go through HomeScreens.advance on the main looper.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.ChannelActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.ChannelReViewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.ChannelSearchActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Editing the home channels, searching, previewing and subscribing to a channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Calls AppTestSupport.server() once before the tests, as the other job tests do.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so screens built by earlier tests no longer receive this test's event
     * bus posts.
     */
    @org.junit.Before
    public void freshEventBus() {
        HomeScreens.forgetSubscribers();
    }

    /**
     * Set by openChannels and used by closeChannels and the assertions; they hold only the current
     * test's home screen.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private ViewPager pager;

    /** Opens the home screen and its channel editor through the "+" button; the home screen stops under it. */
    private ActivityController<ChannelActivity2> openChannels() {
        home = HomeScreens.startMain();
        main = home.get();
        pager = HomeScreens.pager(main);
        main.findViewById(R.id.iv_add).performClick();
        // The home screen pauses before the editor is set up and stops after it, the order a
        // device uses when one activity covers another.
        home.pause();
        ActivityController<ChannelActivity2> channels = HomeScreens.follow(main, ChannelActivity2.class);
        home.stop();
        return channels;
    }

    /** Leaves the editor in a device's order: the home screen comes back and lays out before the editor stops. */
    private void closeChannels(ActivityController<ChannelActivity2> channels) {
        channels.pause();
        // Home restarts and resumes while the editor is only paused; the layout request and the
        // clock moves let the pager rebuild its tabs before the editor stops and is destroyed.
        home.restart().resume();
        pager.requestLayout();
        HomeScreens.advance(100);
        channels.stop().destroy();
        HomeScreens.advance(100);
    }

    /** Opens the channel search over the editor (which stops) and types the text. */
    private ActivityController<ChannelSearchActivity> searchChannels(ActivityController<ChannelActivity2> channels, String text) {
        channels.get().findViewById(R.id.rl_channel_search).performClick();
        // The search is built from the intent the editor started, and only then does the editor
        // pause and stop beneath it.
        ActivityController<ChannelSearchActivity> search = HomeScreens.follow(channels.get(), ChannelSearchActivity.class);
        channels.pause().stop();
        typeInto(search, text);
        return search;
    }

    private static void typeInto(ActivityController<ChannelSearchActivity> search, String text) {
        ((EditText) search.get().findViewById(R.id.et_search)).setText(text);
        // After the text is set, 400 ms of looper time pass, so delayed work started by the change
        // can run before the results are polled.
        HomeScreens.advance(400);
        RecyclerView results = search.get().findViewById(R.id.rl_channel_search);
        // Waits for more than one result and for a row whose tv_channel text equals the typed text
        // exactly. Each poll moves the clock 10 ms, so posted work falls due.
        AppTestSupport.waitFor("channel search results", () -> {
            HomeScreens.advance(10);
            return results.getAdapter().getItemCount() > 1 && HomeScreens.rowTexts(results, R.id.tv_channel).contains(text);
        });
        HomeScreens.advance(50);
    }

    /**
     * Texts of the visible views in the activity's window, as AppTestSupport.visibleTexts reports
     * them.
     */
    private static List<String> texts(Object activity) {
        return AppTestSupport.visibleTexts(((android.app.Activity) activity).getWindow().getDecorView());
    }

    @Test
    public void aChannelAddedFromTheChannelSearchBecomesAHomeTab() {
        ActivityController<ChannelActivity2> channels = openChannels();
        ActivityController<ChannelSearchActivity> search = searchChannels(channels, "表情");
        RecyclerView results = search.get().findViewById(R.id.rl_channel_search);
        // Searching 表情 lists exactly the two rows 表情 and 表情包, in that order.
        assertEquals(Arrays.asList("表情", "表情包"), HomeScreens.rowTexts(results, R.id.tv_channel));
        // rl_add on the 表情包 row adds that channel, and the toast confirms it; rl_delete on the 萌宠
        // row later removes a channel the same way.
        HomeScreens.row(results, "表情包").findViewById(R.id.rl_add).performClick();
        assertEquals("已添加到首页导航栏", ShadowToast.getTextOfLatestToast());
        typeInto(search, "萌宠");
        HomeScreens.row(results, "萌宠").findViewById(R.id.rl_delete).performClick();
        assertEquals("已从首页导航栏移除", ShadowToast.getTextOfLatestToast());
        // tv_right closes the search. The search is then torn down and the editor brought back
        // before its 返回 view is clicked, as on a device.
        search.get().findViewById(R.id.tv_right).performClick();
        search.pause().stop().destroy();
        channels.restart().resume();
        HomeScreens.viewWithText(channels.get().getWindow().getDecorView(), "返回").performClick();
        closeChannels(channels);

        // After closing, 表情包 takes tab index 3 and 萌宠 is gone, leaving six tabs.
        assertEquals(Arrays.asList("关注", "最新", "热门", "表情包", "搞笑", "日常"), HomeScreens.titles(pager));
        pager.setCurrentItem(3);
        RecyclerView feed = HomeScreens.feed(pager, 3);
        AppTestSupport.waitFor("the 表情包 feed", () -> HomeScreens.items(feed).size() > 0);
        // The new tab's feed must hold the same post ids as the stored posts whose content
        // contains 表情包.
        assertEquals(HomeScreens.storedPostsWith("表情包"), HomeScreens.ids(feed));
    }

    @Test
    public void aPreviewedChannelShowsItsPostsAndIsSubscribed() {
        ActivityController<ChannelActivity2> channels = openChannels();
        ActivityController<ChannelSearchActivity> search = searchChannels(channels, "表情包");
        RecyclerView results = search.get().findViewById(R.id.rl_channel_search);
        // Clicking the channel name rather than its add button starts the preview activity.
        HomeScreens.row(results, "表情包").findViewById(R.id.tv_channel).performClick();
        ActivityController<ChannelReViewActivity> preview = HomeScreens.follow(search.get(), ChannelReViewActivity.class);
        RecyclerView list = preview.get().findViewById(R.id.swipe_target);
        AppTestSupport.waitFor("the preview", () -> HomeScreens.items(list).size() > 0);
        assertEquals(HomeScreens.storedPostsWith("表情包"), HomeScreens.ids(list));
        assertTrue(texts(preview.get()).contains("#表情包#"));
        // tv_channel_preview_add subscribes to the channel; after 1200 ms of looper time the
        // button must be hidden.
        preview.get().findViewById(R.id.tv_channel_preview_add).performClick();
        HomeScreens.advance(1200);
        assertEquals(View.GONE, preview.get().findViewById(R.id.tv_channel_preview_add).getVisibility());
        preview.pause().stop().destroy();
        search.pause().stop().destroy();
        channels.restart().resume();
        closeChannels(channels);
        // The subscribed channel shows up as the home tab at index 3.
        assertEquals("表情包", HomeScreens.titles(pager).get(3));

        // A channel already on the home screen offers no subscribing.
        Intent again = new Intent(main, ChannelReViewActivity.class).putExtra("channel", "表情包");
        // Built straight from an intent with the channel extra, outside the search flow; a channel
        // already on the home screen hides the add button.
        ChannelReViewActivity subscribed = Robolectric.buildActivity(ChannelReViewActivity.class, again).setup().get();
        assertEquals(View.GONE, subscribed.findViewById(R.id.tv_channel_preview_add).getVisibility());
    }

    @Test
    public void editingRemovesReAddsAndReordersTheHomeTabs() {
        ActivityController<ChannelActivity2> channels = openChannels();
        RecyclerView mine = channels.get().findViewById(R.id.rv_channel_mine);
        // iv_channel_edit turns on edit mode. In edit mode a click on 萌宠 in the mine grid removes
        // it, and it then shows in the recommended grid as "+ 萌宠".
        channels.get().findViewById(R.id.iv_channel_edit).performClick();
        HomeScreens.advance(100);
        HomeScreens.row(mine, "萌宠").performClick();
        HomeScreens.advance(100);
        RecyclerView recommended = channels.get().findViewById(R.id.rv_channel_recommend);
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "日常"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        HomeScreens.row(recommended, "+ 萌宠").performClick();
        HomeScreens.advance(100);
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "日常", "萌宠"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        // Dragging 萌宠 onto 搞笑 puts it at 搞笑's index 3 and shifts 搞笑 and 日常 one place right.
        drag(mine, HomeScreens.row(mine, "萌宠"), HomeScreens.row(mine, "搞笑"));
        assertEquals(Arrays.asList("关注", "最新", "热门", "萌宠", "搞笑", "日常"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        // A second click on iv_channel_edit leaves edit mode; a click on a channel then finishes
        // the editor.
        channels.get().findViewById(R.id.iv_channel_edit).performClick();
        HomeScreens.advance(100);
        HomeScreens.row(mine, "日常").performClick();
        assertTrue(channels.get().isFinishing());
        closeChannels(channels);

        assertEquals(Arrays.asList("关注", "最新", "热门", "萌宠", "搞笑", "日常"), HomeScreens.titles(pager));
        // The pager lands on 日常, index 5 in the new order, the channel that was clicked to leave.
        assertEquals(5, pager.getCurrentItem());
        RecyclerView feed = HomeScreens.feed(pager, 5);
        AppTestSupport.waitFor("the 日常 feed", () -> HomeScreens.items(feed).size() > 0);
        assertEquals(HomeScreens.storedPostsWith("日常"), HomeScreens.ids(feed));
    }

    @Test
    public void resetBringsBackTheServersChannels() {
        ActivityController<ChannelActivity2> channels = openChannels();
        RecyclerView mine = channels.get().findViewById(R.id.rv_channel_mine);
        // A long press on a channel starts the editing, and the channel stays.
        View pressed = HomeScreens.row(mine, "搞笑");
        // A touch held for the long-press timeout plus 100 ms. The up event reuses the same down
        // time, so it ends the same gesture.
        long down = SystemClock.uptimeMillis();
        pressed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        HomeScreens.advance(ViewConfiguration.getLongPressTimeout() + 100);
        pressed.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        HomeScreens.advance(100);
        // The order is unchanged, so the long press removed and moved nothing.
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "萌宠", "日常"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        // Edit mode is now on, so the click on 日常 removes it and leaves five channels.
        HomeScreens.row(mine, "日常").performClick();
        HomeScreens.advance(100);
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "萌宠"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        // 重置 asks through an AlertDialog; its positive button starts the reset, which is awaited
        // until six channels show again.
        HomeScreens.viewWithText(channels.get().getWindow().getDecorView(), "重置").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the reset", () -> HomeScreens.rowTexts(mine, R.id.tv_tag).size() == 6);
        // The reset restores the six channels in their starting order, and the home tabs match
        // after closing.
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "萌宠", "日常"), HomeScreens.rowTexts(mine, R.id.tv_tag));
        closeChannels(channels);
        assertEquals(Arrays.asList("关注", "最新", "热门", "搞笑", "萌宠", "日常"), HomeScreens.titles(pager));
    }

    /** Drags the channel cell onto the target cell, as a finger does on the edit grid. */
    private static void drag(RecyclerView grid, View cell, View target) {
        // Starts at the cell's centre. The end point is the target's centre pushed 10 px further
        // along the direction of travel on each axis: a cell left of the target gets +10 on x, and
        // a cell in the same column gets 0.
        long down = SystemClock.uptimeMillis();
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A little past the target's centre, as a drop needs the cell carried beyond its edge.
        float tx = target.getLeft() + target.getWidth() / 2f + Math.signum(target.getLeft() - cell.getLeft()) * 10;
        float ty = target.getTop() + target.getHeight() / 2f + Math.signum(target.getTop() - cell.getTop()) * 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five equal steps, 20 ms apart in event time and 30 ms apart in looper time, then the up
        // event at the end point; a further 500 ms lets the drop settle.
        for (int i = 1; i <= 5; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 5, y + (ty - y) * i / 5, 0));
            HomeScreens.advance(30);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, tx, ty, 0));
        HomeScreens.advance(500);
    }
}
