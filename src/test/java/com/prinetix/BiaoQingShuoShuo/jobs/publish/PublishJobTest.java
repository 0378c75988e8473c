/*
 * Robolectric tests with native graphics that publish posts through a real home screen and the
 * test server. openHome logs in and builds MainActivity into the home and main fields, which
 * closeHome tears down after each test. openPublishFromPlus goes through the "+" panel to
 * PublishActivity, and pickImage hands back a PNG written by png() as the picker's result. After
 * the confirm tap the home screen uploads the post and shows a banner; publishedId waits for that
 * banner and returns the post id. Robolectric does not start activities itself, so each next
 * screen is built from the intent recorded by the previous one, and results travel back by hand
 * through receiveResult.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.FriendSelectActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicSelectActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.DraftsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyWorkActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraActivity2;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/**
 * Publishing a post from the "+" panel: images, text with #topic, @friends and emoji, drafts; the
 * home screen uploads it and the post shows in the feeds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobTest {

    /**
     * Set by openHome, or directly in the logged-out test; stays null until then, which is why
     * closeHome checks it.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** The home screen of a logged-in user. */
    private void openHome() {
        AppTestSupport.grantPermissions();
        // Logs in account 13800000001 before MainActivity is built, so the home screen starts as
        // that user.
        AppTestSupport.logIn("13800000001", "123456");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Lets the new home screen's start-up work run before any tap.
        AppTestSupport.settle(300);
    }

    /**
     * Runs what the last tap posted (ButterKnife re-enables taps in a post), and each test's home
     * screen leaves the event bus, so only the next test's one publishes.
     */
    @After
    public void closeHome() {
        AppTestSupport.settle(100);
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aPostWithOneImageReachesTheHomeFeedAndMyWorks() throws Exception {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        pickImage(publish, png("post.png", 800, 600));
        // The nano time makes the text unique, so the My works check finds this post and not one
        // with the same text from an earlier run against the same server.
        String text = "第一次发布 " + System.nanoTime();
        ((TextView) publish.findViewById(R.id.et_describe)).setText(text);
        publish.findViewById(R.id.tv_confirm).performClick();
        // Confirming closes the publish screen at once; the upload goes on in the home screen, and
        // publishedId waits for its result there.
        assertTrue(publish.isFinishing());

        String id = publishedId();
        RecyclerView feed = visibleList(main.getWindow().getDecorView());
        ((SwipeToLoadLayout) feed.getParent()).setRefreshing(true);
        AppTestSupport.waitFor("the post in the home feed", () -> {
            // Each poll walks the adapter's data, skips items that are not post records and
            // matches a record whose uid is the published id.
            for (Object card : ((BaseQuickAdapter) feed.getAdapter()).getData()) {
                if (card instanceof SubjectEntity.SubjectBean.RecordsBean && id.equals(((SubjectEntity.SubjectBean.RecordsBean) card).getUid())) {
                    return true;
                }
            }
            return false;
        });

        main.findViewById(R.id.rb_mine).performClick();
        AppTestSupport.settle(300);
        main.findViewById(R.id.ll_mine_work).performClick();
        // The My works row records an intent on the home screen; the activity is built from it and
        // polled until the unique text is among its visible texts.
        MyWorkActivity myWorks = Robolectric.buildActivity(MyWorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor("the post in My works",
                () -> AppTestSupport.visibleTexts(myWorks.getWindow().getDecorView()).toString().contains(text));
    }

    @Test
    public void publishingWithNoImageIsRefused() {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        ((TextView) publish.findViewById(R.id.et_describe)).setText("没有图片");
        publish.findViewById(R.id.tv_confirm).performClick();
        // With no image the post is refused by a toast ("请选择至少一张图片", choose at least one picture).
        // The publish screen stays open and the home screen's progress layout stays hidden, so no
        // upload started.
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.publish_progress_layout).getVisibility());
    }

    @Test
    public void aTopicFriendsAndAnEmojiAreAddedToTheText() {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        TextView describe = publish.findViewById(R.id.et_describe);

        publish.findViewById(R.id.iv_topic).performClick();
        ShadowActivity.IntentForResult toTopics = shadowOf(publish).getNextStartedActivityForResult();
        TopicSelectActivity topics = Robolectric.buildActivity(TopicSelectActivity.class, toTopics.intent).setup().get();
        RecyclerView hot = topics.findViewById(R.id.rv);
        // The list has a leading row before its data, so adapter position 1 holds data item 0. The
        // name of data item 0 is what the tap at position 1 must insert, for example "#name#".
        AppTestSupport.waitFor("the hot topics", () -> hot.findViewHolderForAdapterPosition(1) != null);
        String topic = ((TopicListEntity.RecordsBean) ((BaseQuickAdapter) hot.getAdapter()).getData().get(0)).getName();
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The topic screen's recorded result code and intent are forwarded by hand to the publish
        // screen, which inserts the topic.
        shadowOf(publish).receiveResult(toTopics.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("#" + topic + "#", describe.getText().toString());

        publish.findViewById(R.id.iv_ate).performClick();
        ShadowActivity.IntentForResult toFriends = shadowOf(publish).getNextStartedActivityForResult();
        FriendSelectActivity friends = openFriends(toFriends.intent);
        clickText(friends.findViewById(R.id.title_bar), "完成");
        // Tapping "完成" (done) with nobody chosen finishes the list without a result intent, so the
        // text stays as it was.
        assertTrue("with nobody chosen the list just closes", friends.isFinishing() && shadowOf(friends).getResultIntent() == null);
        // The friend list is built again from the same intent; selecting row 0's item and tapping
        // done returns that user, appended as "@小萌 " with a trailing space.
        friends = openFriends(toFriends.intent);
        ((RecyclerView) friends.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        clickText(friends.findViewById(R.id.title_bar), "完成");
        shadowOf(publish).receiveResult(toFriends.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertEquals("#" + topic + "#@小萌 ", describe.getText().toString());

        publish.findViewById(R.id.iv_emoji).performClick();
        // The emoji panel is given time to fill before its first GridView is searched; the first
        // cell's text is appended right after the mention.
        AppTestSupport.settle(500);
        GridView emoji = find(publish.findViewById(R.id.framelayout_emoji), GridView.class);
        TextView first = (TextView) emoji.getChildAt(0);
        first.performClick();
        assertEquals("#" + topic + "#@小萌 " + first.getText(), describe.getText().toString());
    }

    @Test
    public void aTopicFoundByTheSearchIsPickedIntoTheText() {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        publish.findViewById(R.id.iv_topic).performClick();
        ShadowActivity.IntentForResult toTopics = shadowOf(publish).getNextStartedActivityForResult();
        TopicSelectActivity topics = Robolectric.buildActivity(TopicSelectActivity.class, toTopics.intent).setup().get();
        ((TextView) topics.findViewById(R.id.et_search)).setText("表情");
        // Gives the search typed into et_search time to run before the result list is polled for
        // being shown and non-empty.
        AppTestSupport.settle(1200);
        RecyclerView found = topics.findViewById(R.id.rv_search_list);
        AppTestSupport.waitFor("the search results", () -> found.isShown() && ((BaseQuickAdapter) found.getAdapter()).getData().size() > 0);
        AppTestSupport.settle(100);
        // Of the visible texts in the result list, only those starting with "#" are compared, and
        // exactly one topic, "#表情包#", must match the search.
        assertEquals(Collections.singletonList("#表情包#"), textsWithHash(found));
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a search result closes the topic screen, and its result fills the text with that
        // topic alone.
        assertTrue(topics.isFinishing());
        shadowOf(publish).receiveResult(toTopics.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("#表情包#", ((TextView) publish.findViewById(R.id.et_describe)).getText().toString());
    }

    @Test
    public void aDraftWhoseImageIsGoneIsDropped() throws Exception {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        String image = png("gone.png", 100, 100);
        pickImage(publish, image);
        publish.findViewById(R.id.iv_drafts).performClick();
        // The draft button stores the draft; polling waits until CommonPrefUtils holds one.
        AppTestSupport.waitFor("the saved draft", () -> CommonPrefUtils.getDraft() != null);
        // The image is deleted after saving, so the draft points at a missing file.
        assertTrue(new File(image).delete());

        main.findViewById(R.id.rb_mine).performClick();
        AppTestSupport.settle(300);
        main.findViewById(R.id.rl_mine_draft).performClick();
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rv);
        AppTestSupport.waitFor("the draft row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resend).performClick();
        // Resending such a draft shows the "该数据已丢失" (the data is lost) toast and removes the
        // draft, leaving an empty list.
        assertEquals("该数据已丢失", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonPrefUtils.getDraft().isEmpty());
    }

    @Test
    public void aDraftIsKeptAndLeavesTheDraftsWhenPublished() throws Exception {
        openHome();
        PublishActivity publish = openPublishFromPlus();
        String image = png("draft.png", 300, 300);
        pickImage(publish, image);
        ((TextView) publish.findViewById(R.id.et_describe)).setText("草稿一则");
        publish.findViewById(R.id.iv_drafts).performClick();
        // Saving a draft closes the publish screen just as publishing does.
        assertTrue(publish.isFinishing());
        AppTestSupport.waitFor("the saved draft", () -> CommonPrefUtils.getDraft() != null);

        main.findViewById(R.id.rb_mine).performClick();
        AppTestSupport.settle(300);
        main.findViewById(R.id.rl_mine_draft).performClick();
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rv);
        AppTestSupport.waitFor("the draft row", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Exactly one draft row, the one just saved, so the drafts start empty in this test.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();

        PublishActivity again = Robolectric.buildActivity(PublishActivity.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
        assertEquals("草稿一则", ((TextView) again.findViewById(R.id.et_describe)).getText().toString());
        // The image grid counts 2: the one picked image plus the trailing "+" cell that pickImage
        // taps.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        again.findViewById(R.id.tv_confirm).performClick();
        // Called for its wait and banner check only; once the draft is published it must be gone
        // from the drafts.
        publishedId();
        assertTrue(CommonPrefUtils.getDraft().isEmpty());
    }

    @Test
    public void aFailedUploadSavesTheDraftBack() throws Exception {
        openHome();
        // upload credentials kept from an earlier session that the server no longer accepts
        CommonPrefUtils.saveUpyun_Password("stale");
        CommonPrefUtils.saveUpyun_Domain(AppTestSupport.server().baseUrl());
        PublishActivity publish = openPublishFromPlus();
        pickImage(publish, png("fail.png", 200, 200));
        ((TextView) publish.findViewById(R.id.et_describe)).setText("上传失败");
        publish.findViewById(R.id.tv_confirm).performClick();

        TextView banner = main.findViewById(R.id.publish_text);
        // The failure banner text "发布失败，已存入草稿箱" means publishing failed and the post went into the
        // drafts. Exactly one draft with the post's text must then exist.
        AppTestSupport.waitFor("the failure banner", () -> "发布失败，已存入草稿箱".equals(banner.getText().toString()));
        assertEquals(1, CommonPrefUtils.getDraft().size());
        assertEquals("上传失败", CommonPrefUtils.getDraft().get(0).getText());
    }

    @Test
    public void aLayerKeepsItsBackgroundColourWhenPublished() throws Exception {
        openHome();
        LayerEntity layer = new LayerEntity();
        LayerEntity.BackInfoModelBean background = new LayerEntity.BackInfoModelBean();
        background.setBackColorString("#FF8800");
        layer.setBackInfoModel(background);
        LayerEntity.ItemArrayBean item = new LayerEntity.ItemArrayBean();
        item.setText("字");
        layer.setItemArray(new ArrayList<>(Collections.singletonList(item)));
        // startFromCamera records an intent on the home screen carrying the image path and the
        // layer. The layer has background colour #FF8800 and one text item; the publish screen is
        // built from that intent.
        PublishActivity.startFromCamera(main, "图层", png("layer.png", 240, 240), layer, true);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.tv_confirm).performClick();

        String id = publishedId();
        String post;
        // Reads the stored post straight from the server's subject/get endpoint. The "\A"
        // delimiter makes Scanner return the whole body as one token; an empty body would make
        // next() throw.
        try (InputStream in = new URL(AppTestSupport.server().baseUrl() + "subject/get?id=" + id).openStream()) {
            post = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(post, post.contains("#FF8800"));
    }

    @Test
    public void thePlusPanelAsksALoggedOutUserToLogIn() {
        // No logIn here, so the home screen starts logged out; home is still set so closeHome
        // destroys it.
        AppTestSupport.grantPermissions();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        plusButton().performClick();
        main.findViewById(R.id.tv_release).performClick();
        AppTestSupport.settle(400);
        // The release entry starts no activity for a logged-out user and shows a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachPlusEntryOpensItsScreenAndTheDiyEntryComesBack() {
        openHome();
        plusButton().performClick();
        main.findViewById(R.id.tv_camera).performClick();
        // Each entry is given time to open its screen. getNextStartedActivity hands out recorded
        // intents one at a time, so each check sees the intent of the tap just made.
        AppTestSupport.settle(1800);
        assertEquals(CameraActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        plusButton().performClick();
        main.findViewById(R.id.tv_album).performClick();
        AppTestSupport.settle(1800);
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album entry opens the Matisse picker for a result with request code 22.
        assertEquals(22, album.requestCode);

        plusButton().performClick();
        main.findViewById(R.id.tv_diy).performClick();
        AppTestSupport.settle(1800);
        assertEquals(DiyMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        plusButton().performClick();
        // After the DIY entry was used, opening the panel again must show that entry at full alpha
        // and scale 1 once its animation has had time to finish.
        AppTestSupport.settle(800);
        View diy = main.findViewById(R.id.tv_diy);
        assertEquals(1f, diy.getAlpha(), 0.01f);
        assertEquals(1f, diy.getScaleX(), 0.01f);
    }

    /**
     * Builds the friend list and waits until its adapter has data and row 0 is laid out, so
     * callers can tap position 0 right away.
     */
    private static FriendSelectActivity openFriends(Intent intent) {
        FriendSelectActivity friends = Robolectric.buildActivity(FriendSelectActivity.class, intent).setup().get();
        RecyclerView followed = friends.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor("the followed users", () -> ((BaseQuickAdapter) followed.getAdapter()).getData().size() > 0
                && followed.findViewHolderForAdapterPosition(0) != null);
        return friends;
    }

    private static java.util.List<String> textsWithHash(View view) {
        // Keeps only the visible texts that start with "#", in the order visibleTexts returns
        // them, so other labels of the search list are ignored.
        java.util.List<String> out = new ArrayList<>();
        for (String text : AppTestSupport.visibleTexts(view)) {
            if (text.startsWith("#")) {
                out.add(text);
            }
        }
        return out;
    }

    /** The "+" button of the bottom bar. */
    private View plusButton() {
        // The "+" button is looked up under the parent of the bottom bar's radio group rather than
        // in the whole window.
        return ((View) main.findViewById(R.id.rg_main).getParent()).findViewById(R.id.iv_add);
    }

    /** The "+" panel's publish entry. */
    private PublishActivity openPublishFromPlus() {
        plusButton().performClick();
        main.findViewById(R.id.tv_release).performClick();
        AppTestSupport.settle(400);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, next).setup().get();
    }

    /** Waits for the home screen's banner to say the post is out, then opens it from the banner. */
    private String publishedId() {
        // Waits until the share layout of the home screen is shown. The banner must then read
        // exactly "表情发布完成  (1/1)" (published (1/1)), with two spaces, and tapping it starts an
        // activity whose subjectId extra is the post id.
        AppTestSupport.waitFor("the publish banner", () -> main.findViewById(R.id.publish_share_layout).getVisibility() == View.VISIBLE);
        TextView banner = main.findViewById(R.id.publish_text);
        assertEquals("表情发布完成  (1/1)", banner.getText().toString());
        banner.performClick();
        return shadowOf(main).getNextStartedActivity().getStringExtra("subjectId");
    }

    /** Taps the "+" cell and hands the path back as the picker's result does. */
    static void pickImage(PublishActivity publish, String path) {
        RecyclerView images = publish.findViewById(R.id.rv_image);
        // The last child of the image grid is the "+" cell; its image view opens the picker for a
        // result.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be Matisse, set up to offer images only.
        assertEquals("the picker offers images", MimeType.ofImage(), SelectionSpec.getInstance().mimeTypeSet);
        Intent data = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(path)));
        // RESULT_OK with a one-path selection list is what the publish screen reads as a picked
        // image.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** A PNG on the device's storage. */
    static String png(String name, int width, int height) throws Exception {
        // Same name, same file, so a second call with that name overwrites it; the path returned
        // is absolute.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with one opaque colour; PNG is lossless, so the quality value 100 does
        // not change the output.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static void clickText(View root, String text) {
        TextView found = find(root, TextView.class, text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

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

    /** The shown list of the current tab. */
    private static RecyclerView visibleList(View view) {
        // Hidden subtrees are skipped whole, so lists of tabs that are not shown are never
        // returned.
        if (!view.isShown()) {
            return null;
        }
        // The first shown RecyclerView with id swipe_target is the current tab's list; null is
        // returned when none is shown.
        if (view instanceof RecyclerView && view.getId() == R.id.swipe_target) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
