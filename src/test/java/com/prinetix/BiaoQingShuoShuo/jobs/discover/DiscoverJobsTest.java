/*
 * Exercises the discover tab and the topic screens under Robolectric. A MainActivity is built with
 * permissions granted, the discover fragment's list is waited on until the server's hot topics
 * arrive, and each screen a tap starts is taken from the shadow's queue and built by hand from its
 * intent. Launches are checked by the intent's component and extras. withText finds a shown
 * TextView by exact text anywhere in a view tree, for the buttons the tests reach by label. A
 * @Before resets ButterKnife's static click debounce before each test.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.MessageActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.CreateTopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicsManagerActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discover, the topic pages, my topics and creating a topic, from MainActivity's discover tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test; every test reads the seeded topics this server serves.
        AppTestSupport.server();
    }

    /** ButterKnife's click debounce is static: a re-enable left queued by an earlier test would block every click. */
    @Before
    public void enableClicks() throws Exception {
        // The field belongs to the library and is reached by reflection through its class name;
        // set(null, ...) works because the field is static.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static MainActivity main() {
        AppTestSupport.grantPermissions();
        // Each call builds a new MainActivity that setup() brings to the resumed, visible state;
        // nothing carries over from earlier calls.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The discover tab's hot-topic list, once the server's topics are in it. */
    private static RecyclerView discoverList(MainActivity main) {
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_discover);
        // The fragment is found by tag after the tab switch and must have a view by then.
        View discover = main.getSupportFragmentManager().findFragmentByTag("discoverFragment").getView();
        // A one-element array lets the lambda hand the list back, since a captured local must be
        // effectively final.
        RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the hot topics", () -> {
            list[0] = discover.findViewById(R.id.swipe_target);
            // Four items or more: position 0 holds the banner header and rows 1 to 3 the hot
            // topics read by the tests.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 4;
        });
        // A short settle lets the rows lay out before view holders are asked for.
        AppTestSupport.settle(200);
        return list[0];
    }

    /** The activity the last step started, built and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is taken once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the new activity sees the extras its caller set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View withText(View root, String text) {
        // Depth-first; a TextView counts only when its text matches exactly and it is shown, so
        // hidden views with the same text are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches; callers then fail on the null.
        return null;
    }

    /** Opens the hot topic at this row of the discover list; its header shows the owner's name. */
    private static TopicActivity openTopicFromDiscover(MainActivity main, int row, String owner) {
        RecyclerView list = discoverList(main);
        // Scrolling first makes the row's view holder exist; without it
        // findViewHolderForAdapterPosition gives null.
        list.scrollToPosition(row);
        AppTestSupport.settle(50);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_adapter_topic_top).performClick();
        TopicActivity topic = next(main, TopicActivity.class);
        // The header's name matching the owner shows the topic's details have loaded.
        AppTestSupport.waitFor("the topic's header", () -> owner.equals(((TextView) topic.findViewById(R.id.tv_name)).getText().toString()));
        return topic;
    }

    @Test
    public void discoverListsTheHotTopicsAndTheBanner() {
        MainActivity main = main();
        RecyclerView list = discoverList(main);
        List<String> rows = new ArrayList<>();
        // Rows 1 to 3 are the three seeded hot topics, each read as title and description joined
        // by a space and compared in order.
        for (int i = 1; i <= 3; i++) {
            list.scrollToPosition(i);
            AppTestSupport.settle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.tv_topic_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_topic_desc)).getText());
        }
        assertEquals("[萌宠 晒出你家的主子, 搞笑 笑一笑十年少, 表情包 斗图必备]", rows.toString());
        list.scrollToPosition(0);
        AppTestSupport.settle(50);

        // The banner's ViewPager is the first child of the header's container; it is expected to
        // hold two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) list.findViewById(R.id.header_banner_content)).getChildAt(0);
        AppTestSupport.waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // Tapping the first banner page starts a TopicActivity whose topic extra names the topic.
        banner.getChildAt(0).performClick();
        Intent bannerTopic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), bannerTopic.getComponent().getClassName());
        assertEquals("萌宠", bannerTopic.getStringExtra("topic"));

        // A topic's post opens the post's detail.
        RecyclerView posts = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_subject_image);
        // Each topic row embeds its own list of that topic's posts, three for the first row.
        assertEquals(3, posts.getAdapter().getItemCount());
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_adapter_subject_image).performClick();
        assertEquals(SubjectDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTopicPageListsItsPostsSharesAndSubscribingAddsAHomeChannel() {
        MainActivity main = main();
        // Row 3 is the 表情包 topic, whose owner is shown as 表情君.
        TopicActivity topic = openTopicFromDiscover(main, 3, "表情君");
        // The hot tab lists the topic's posts.
        RecyclerView[] grid = new RecyclerView[1];
        AppTestSupport.waitFor("the topic's posts", () -> {
            // The pager's first child is taken as the hot tab; its grid fills in asynchronously.
            grid[0] = ((ViewPager) topic.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.swipe_target);
            return grid[0].getAdapter().getItemCount() >= 3;
        });

        topic.findViewById(R.id.iv_topic_subscribe).performClick();
        // The toast is checked right after the tap, before any settle.
        assertEquals("已添加到首页导航", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(200);
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_index);
        AppTestSupport.settle(200);
        // The home fragment is found by tag after switching back to the index tab.
        View home = main.getSupportFragmentManager().findFragmentByTag("indexFragment").getView();
        assertNotNull("the home tabs show the topic", withText(home, "表情包"));
        // The saved channels hold the name followed by a comma, so a stored entry is a
        // comma-terminated name; "" is the default passed in.
        assertTrue(CommonPrefUtils.getMineChannel("").contains("表情包,"));

        // "More" offers the share actions; copy puts the topic's link on the clipboard.
        withText(topic.getWindow().getDecorView(), "更多").performClick();
        // The share dialog is the latest dialog shown; its copy action puts the link on the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) topic.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/topic/表情包"));

        // Opened again, the page knows the subscription; unsubscribing asks first, then removes it.
        topic.finish();
        // Opened again from the same main activity, this tap now unsubscribes, which shows the
        // page read the saved subscription back.
        TopicActivity again = openTopicFromDiscover(main, 3, "表情君");
        again.findViewById(R.id.iv_topic_subscribe).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Unsubscribing goes through the confirmation's positive button, then removes the entry
        // from the saved channels.
        AppTestSupport.waitFor("the unsubscription", () -> "已从首页导航移除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CommonPrefUtils.getMineChannel("").contains("表情包,"));
    }

    @Test
    public void aCreatedTopicShowsInMyTopics() {
        // Logged in before the main screen is built, so the discover bar's icons act for this
        // account.
        AppTestSupport.logIn("13800000001", "123456");
        MainActivity main = main();
        // Called only to switch to the discover tab and wait for its content.
        discoverList(main);
        View bar = main.getSupportFragmentManager().findFragmentByTag("discoverFragment").getView();
        bar.findViewById(R.id.iv_message).performClick();
        // The message screen's intent is taken off the queue here, so next() below sees only the
        // topics manager.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.settle(50);
        bar.findViewById(R.id.iv_topic).performClick();
        TopicsManagerActivity mine = next(main, TopicsManagerActivity.class);
        // This account has no topics yet, which the manager reports by toast.
        AppTestSupport.waitFor("the empty list", () -> "没有任何话题".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        mine.findViewById(R.id.tv_create).performClick();
        CreateTopicActivity create = next(mine, CreateTopicActivity.class);
        // The create button is found by its label once and clicked twice.
        View createButton = withText(create.getWindow().getDecorView(), "创建");
        ((TextView) create.findViewById(R.id.et_topic)).setText("周末");
        createButton.performClick();
        // A title alone is refused: topic and description are both required.
        assertEquals("话题或描述不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.et_describe)).setText("周末去哪儿");
        createButton.performClick();
        AppTestSupport.waitFor("the topic's creation", () -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The create screen is finished by hand, then the manager's list is reloaded through its
        // refresh.
        create.finish();

        ((com.prinetix.library.swipetoLayout.SwipeToLoadLayout) mine.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        RecyclerView list = mine.findViewById(R.id.swipe_target);
        // Exactly one child row, the new topic, shown with # around its name.
        AppTestSupport.waitFor("my topic", () -> list.getChildCount() == 1);
        assertTrue(AppTestSupport.visibleTexts(list).contains("#周末#"));
        list.getChildAt(0).performClick();
        // Tapping the row starts a screen with the topic's name as its topic extra.
        assertEquals("周末", shadowOf(mine).getNextStartedActivity().getStringExtra("topic"));
    }

    /** Both topic pages open the preview for a photo picked from the album. */
    @Test
    public void bothTopicPagesOpenThePreviewForAPickedPhoto() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        MainActivity main = main();
        // A temp copy of an app drawable gives a real file path to hand back as the picker's
        // result.
        File photo = File.createTempFile("picked", ".png");
        Files.copy(new File("src/main/res/mipmap-xhdpi/anzhuo_p1.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // The header-less page is started through its static start and taken from the queue before
        // the discover page starts TopicActivity, keeping the two intents apart.
        TopicNotHeadActivity.start(main, "萌宠");
        Activity notHead = next(main, TopicNotHeadActivity.class);
        // Row 1 is the 萌宠 topic, whose owner is shown as 小萌.
        Activity withHead = openTopicFromDiscover(main, 1, "小萌");
        for (Activity page : new Activity[]{withHead, notHead}) {
            // Both pages go the same way: the floating button's inner icon opens the menu, the
            // album entry starts Matisse for a result, and a faked result with the photo's path
            // must open the camera preview with that path.
            AppTestSupport.settle(400);
            View plus = page.findViewById(R.id.fb_topic_add);
            plus.findViewById(R.id.iv_floating_button_in).performClick();
            page.findViewById(R.id.tv_album).performClick();
            AppTestSupport.settle(400);
            Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo.getPath());
            // receiveResult hands the result to the page as if the picker had returned it.
            shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
            Intent preview = shadowOf(page).getNextStartedActivity();
            assertNotNull(page.getClass().getSimpleName() + " opens the preview", preview);
            assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(photo.getPath(), preview.getStringExtra("POSITIVE_PATH"));
        }
        // The page without a header lists the topic's posts too.
        AppTestSupport.waitFor("the posts of the page without a header", () -> {
            // The header-less page uses the same pager and grid ids; its hot tab must load at
            // least three posts.
            RecyclerView grid = ((ViewPager) notHead.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.swipe_target);
            return grid.getAdapter().getItemCount() >= 3;
        });
    }
}
