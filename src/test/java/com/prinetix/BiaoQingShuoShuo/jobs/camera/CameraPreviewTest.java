/*
 * Robolectric tests of CameraPreviewActivity, the screen that previews, captions, trims, plays and
 * exports a picked photo or video, on a 360 dp wide screen. Before each test the Before method
 * grants permissions, installs fresh device media and logs a user in. Each test opens the preview
 * in one of two ways: through the main screen's "+" panel album, or by letting a bare Activity
 * call one of the preview's static start methods and building the preview from the intent it
 * recorded. Helpers drive the screen as a user would: touch sends raw motion events, caption and
 * share tap through the sticker and share panel, and choose taps a list item by position. Results
 * are checked on the exported files, decoded as bitmaps or measured with DeviceMedia's ffmpeg
 * probes, and on the intents and EventBus messages the preview sends.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.widget.RangeSeekBar;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.TextObjectView;

import com.google.gson.Gson;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;

/**
 * The preview and edit screen: what the "+" panel's album hands it, the caption, the trim,
 * the play modes, the watermark and the exports. A 360 dp wide phone, where the layout's 360 dp
 * display area is the screen-wide square the exports capture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CameraPreviewTest {

    /**
     * Runs once for the whole class, before any test builds a screen.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Runs what a last tap left queued (ButterKnife re-enables clicks from a post), so the next test can tap. */
    @After
    public void idle() {
        AppTestSupport.settle(50);
    }

    @Before
    public void device() {
        AppTestSupport.grantPermissions();
        DeviceMedia.install();
        // Logs in before each test, so the preview runs for a signed-in user; the watermark's
        // nickname and the publish flow depend on that.
        AppTestSupport.logIn("13800000001", "123456");
    }

    /**
     * Down time and event time are both now, with metaState 0. The event goes straight to this
     * view's dispatchTouchEvent, so x and y are in the view's own frame.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The main screen's "+" panel, its album, and the one item of the device's media picked there; returns what opens next. */
    static Intent pickThroughThePlusAlbum() {
        // Kept as a controller so that the main screen can be torn down before returning.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((View) main.findViewById(R.id.rg_main).getParent()).findViewById(R.id.iv_add).performClick();
        // Lets what the "+" tap posted run before the album entry is tapped.
        AppTestSupport.settle(300);
        main.findViewById(R.id.tv_album).performClick();
        AppTestSupport.settle(300);
        // Picks the first of the device's media items, which is the one file each calling test
        // added.
        DeviceMedia.pick(main, 0);
        // The next screen is started after the pick is handled, so the test polls until a started
        // intent is there.
        AppTestSupport.waitFor("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Closed, so that its screens hear no events and make no requests in later tests.
        controller.pause().stop().destroy();
        // Only the intent is returned; the caller builds the preview from it and reads extras such
        // as POSITIVE_PATH.
        return next;
    }

    /** Taps the caption sticker, types the text and confirms it. */
    static void caption(CameraPreviewActivity preview, String text) {
        ScaleView sticker = preview.findViewById(R.id.sticker_layout);
        // A down and an up at the sticker's transform centre make a tap on the caption sticker,
        // which must bring up input_layout.
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.transformInfo.center[0], sticker.transformInfo.center[1]);
        touch(sticker, MotionEvent.ACTION_UP, sticker.transformInfo.center[0], sticker.transformInfo.center[1]);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.input_layout).getVisibility());
        ((EditText) preview.findViewById(R.id.input)).setText(text);
        // Confirming applies the text; the settle runs what the confirm posted before the caller
        // exports or publishes.
        preview.findViewById(R.id.doneTextEdit).performClick();
        AppTestSupport.settle(100);
    }

    /** Opens the share panel and taps one of its items (0 WeChat ... 5 download, 6 system). */
    static void share(CameraPreviewActivity preview, int item) {
        // Settles before the share tap and again after it, so the panel's list is laid out before
        // choose looks up the item.
        AppTestSupport.settle(100);
        preview.findViewById(R.id.iv_share).performClick();
        AppTestSupport.settle(400);
        choose(preview.findViewById(R.id.share_rv), item);
    }

    /** White pixels in the middle of the picture (the caption; the logo sits in a corner). */
    static int whiteInTheMiddle(Bitmap bitmap) {
        // For a 720 x 720 picture it scans rows 90 to 629 and columns 180 to 539, 194,400 pixels
        // in all. A pixel counts only when all three channels exceed 200, so a red or blue
        // background adds nothing.
        int white = 0;
        for (int y = bitmap.getHeight() / 8; y < bitmap.getHeight() * 7 / 8; y++) {
            for (int x = bitmap.getWidth() / 4; x < bitmap.getWidth() * 3 / 4; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) {
                    white++;
                }
            }
        }
        return white;
    }

    @Test
    public void aPhotoFromThePlusAlbumExportsWithItsCaptionToAPng() throws Exception {
        // A 640 x 480 photo, so the square export below is not simply the source size.
        File photo = DeviceMedia.photo(new File(DeviceMedia.pictures("DCIM"), "blue.jpg"), "blue", 640, 480);
        DeviceMedia.add(photo, 1000);
        Intent opened = pickThroughThePlusAlbum();
        // A photo opens as it is: POSITIVE_PATH is the picked file itself.
        assertEquals(photo.getAbsolutePath(), opened.getStringExtra("POSITIVE_PATH"));
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, opened).setup().get();
        caption(preview, "你好世界");

        share(preview, 6);
        AppTestSupport.waitFor("the system share", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent shared = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the last path segment of the shared URI is used; the file is looked up by that name
        // in the export folder.
        File exported = new File(DeviceMedia.pictures("表情说说"), stream.getLastPathSegment());
        assertTrue(exported.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(exported.getAbsolutePath());
        // 720 px on each side, whatever the 640 x 480 source.
        assertEquals(720, png.getWidth());
        assertEquals(720, png.getHeight());
        // More than 2000 white pixels, about 1% of the 194,400 scanned, shows that the caption was
        // drawn into the export.
        assertTrue("the caption is in the picture", whiteInTheMiddle(png) > 2000);
    }

    /** The video the preview's VideoView plays now. */
    static String playing(CameraPreviewActivity preview) {
        org.robolectric.shadows.ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.videoView));
        // String.valueOf turns a missing path and URI into "null", so the waitFor lambdas that
        // call contains or endsWith on the result never throw.
        return String.valueOf(video.getVideoPath() != null ? video.getVideoPath() : video.getVideoURIString());
    }

    @Test
    public void aVideoFromThePlusAlbumIsTrimmedToTheChosenPart() throws Exception {
        // A six-second 320 x 240 clip, longer than the 3 s a pick keeps.
        File video = DeviceMedia.video(new File(DeviceMedia.pictures("DCIM"), "six.mp4"), 6, 320, 240);
        DeviceMedia.add(video, 1000);
        DeviceMedia.retrieverKnows(video);
        Intent opened = pickThroughThePlusAlbum();
        // For a long video, POSITIVE_PATH names a new 3 s cut while ORIGINAL_PATH keeps the
        // source.
        File first3s = new File(opened.getStringExtra("POSITIVE_PATH"));
        assertEquals(video.getAbsolutePath(), opened.getStringExtra("ORIGINAL_PATH"));
        assertEquals("a pick over 3 s opens as its first 3 s", 3.0, DeviceMedia.probeSeconds(first3s), 0.1);
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, opened).setup().get();

        preview.findViewById(R.id.iv_edit).performClick();
        AppTestSupport.waitFor("the trim strip", () -> preview.findViewById(R.id.layout_edit).getVisibility() == View.VISIBLE);
        RangeSeekBar range = preview.findViewById(R.id.rangSeekBar);
        // The trim handles are taken as 12 dp wide; converting that to pixels lets the drag start
        // on the centre of the left handle.
        float handle = 12 * preview.getResources().getDisplayMetrics().density;
        touch(range, MotionEvent.ACTION_DOWN, handle / 2, range.getHeight() / 2f);
        // The move ends at the middle of the track between the two handles. With a 360 px bar and
        // 12 px handles this is 12 + (360 - 24) / 2 = 180. Moving the left handle there drops the
        // first half of the 3 s window.
        touch(range, MotionEvent.ACTION_MOVE, handle + (range.getWidth() - 2 * handle) / 2, range.getHeight() / 2f);
        touch(range, MotionEvent.ACTION_UP, handle + (range.getWidth() - 2 * handle) / 2, range.getHeight() / 2f);
        preview.findViewById(R.id.tv_ok).performClick();
        // Waits until the VideoView plays a file whose path contains "trim_", the cut that the ok
        // tap produces.
        AppTestSupport.waitFor("the trimmed video", () -> playing(preview).contains("trim_"));
        File trimmed = new File(playing(preview));
        // Half of 3 s is 1.5 s, and the probe must land within 0.1 s of it.
        assertEquals("the second half of the 3 s window", 1.5, DeviceMedia.probeSeconds(trimmed), 0.1);
    }

    /** Opens the preview as the album pick does for a photo (CameraPreviewActivity.startPhoto). */
    static CameraPreviewActivity previewOfPhoto(String colour) {
        // A square 480 x 480 photo in DCIM, filled with the named colour and named after it.
        File photo = DeviceMedia.photo(new File(DeviceMedia.pictures("DCIM"), colour + ".jpg"), colour, 480, 480);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare Activity records the intent that startPhoto starts, and the preview is built
        // from that intent.
        CameraPreviewActivity.startPhoto(album, photo.getAbsolutePath(), false);
        return Robolectric.buildActivity(CameraPreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    static void choose(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only items that are laid out, so the list is
        // scrolled to the position and settled first. A position never laid out gives null and
        // fails the test on the next line.
        list.scrollToPosition(position);
        AppTestSupport.settle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The watermark panel: after "none", "logo + @nickname" shows the logo again with the user's name. */
    @Test
    public void aWatermarkChosenAfterNoneShowsItsLogo() {
        CameraPreviewActivity preview = previewOfPhoto("red");
        View logo = preview.findViewById(R.id.overlay_iv);
        // Index 0, "none", is the default, so the logo starts invisible.
        assertEquals("none is the default", View.INVISIBLE, logo.getVisibility());
        preview.findViewById(R.id.leftTopOverlay).performClick();
        AppTestSupport.settle(400);
        RecyclerView choices = preview.findViewById(R.id.overlay_rv);
        // In the watermark list, 0 is none, 3 is the logo with the user's nickname and 4 is the
        // name-only mark, as the assertions below require.
        choose(choices, 3);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals("@测试用户", ((TextView) preview.findViewById(R.id.overlay_tv)).getText().toString());
        // Going back to none hides the logo again, so the last choice checks that a mark picked
        // after none shows the logo once more.
        choose(choices, 0);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        choose(choices, 4);
        assertEquals("the name-only mark", View.VISIBLE, logo.getVisibility());
    }

    /** Opens the preview as the album pick does for a video of 3 s or less (startWithOriginalPath). */
    static CameraPreviewActivity previewOfVideo(double seconds) {
        // Every length is written to the same clip.mp4, the name the play-mode test expects to
        // return to.
        File clip = DeviceMedia.video(new File(DeviceMedia.pictures("DCIM"), "clip.mp4"), seconds, 320, 240);
        DeviceMedia.retrieverKnows(clip);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPreviewActivity.startWithOriginalPath(album, clip.getAbsolutePath(), "");
        return Robolectric.buildActivity(CameraPreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    /** Share exports a video as a 240 x 240 GIF (cropped square, watermarked) played at the chosen speed. */
    @Test
    public void aVideoSharedExportsAsAGifAtTheChosenSpeed() throws Exception {
        CameraPreviewActivity preview = previewOfVideo(2);
        // Plays at double speed, which the 1 s length expected of a 2 s clip confirms.
        preview.findViewById(R.id.btn_veryfast).performClick();
        share(preview, 6);
        AppTestSupport.waitFor("the system share", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Uri stream = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // GIFs are found in a Camera folder inside the export folder, not beside the PNGs.
        File gif = new File(new File(DeviceMedia.pictures("表情说说"), "Camera"), stream.getLastPathSegment());
        assertTrue(gif.getName().endsWith(".gif"));
        Bitmap frame = BitmapFactory.decodeFile(gif.getAbsolutePath());
        assertEquals(240, frame.getWidth());
        assertEquals(240, frame.getHeight());
        // 2 s played at double speed gives 1.0 s, within 0.15 s.
        assertEquals("2 s at double speed", 1.0, DeviceMedia.probeSeconds(gif), 0.15);
    }

    /** The play mode button: reverse, then ping-pong (the clip forth and back, twice as long). */
    @Test
    public void thePlayModesReverseThenPingPongTheClip() throws Exception {
        CameraPreviewActivity preview = previewOfVideo(1);
        // Each tap moves to the next mode: original, reverse, ping-pong, then back to the
        // original.
        preview.findViewById(R.id.iv_play_mode).performClick();
        AppTestSupport.waitFor("the reversed clip", () -> playing(preview).endsWith("reverse.mp4"));
        // Reversing keeps the 1 s length.
        assertEquals(1.0, DeviceMedia.probeSeconds(new File(playing(preview))), 0.1);
        preview.findViewById(R.id.iv_play_mode).performClick();
        AppTestSupport.waitFor("the ping-pong clip", () -> playing(preview).endsWith("pingpang.mp4"));
        // Ping-pong plays the clip forward and then back: 1 s + 1 s = 2 s.
        assertEquals(2.0, DeviceMedia.probeSeconds(new File(playing(preview))), 0.15);
        preview.findViewById(R.id.iv_play_mode).performClick();
        // The third tap returns to the source clip.mp4 at once, with no new file to wait for.
        assertTrue(playing(preview).endsWith("clip.mp4"));
    }

    /** Download saves a video to the album as a 360 x 360 MP4 and tells the media scanner. */
    @Test
    public void downloadSavesAVideoToTheAlbum() throws Exception {
        CameraPreviewActivity preview = previewOfVideo(1);
        // Item 5 is download. The saved file shows up through the media scanner paths that the
        // Robolectric shadow records.
        share(preview, 5);
        AppTestSupport.waitFor("the album file", () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Robolectric resets shadow state between tests, so the first recorded path belongs to
        // this download.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(DeviceMedia.pictures("表情说说"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mp4"));
        // Both values that probeSize returns must be 360, whatever the 320 x 240 source.
        assertEquals(360, DeviceMedia.probeSize(saved)[0]);
        assertEquals(360, DeviceMedia.probeSize(saved)[1]);
    }

    /** Without a caption the placeholder stays out of the exported picture. */
    @Test
    public void aPhotoSharedWithoutACaptionHasNoPlaceholderText() throws Exception {
        // A red photo with no caption typed and the default watermark, which is none.
        CameraPreviewActivity preview = previewOfPhoto("red");
        share(preview, 6);
        AppTestSupport.waitFor("the system share", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Uri stream = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap png = BitmapFactory.decodeFile(new File(DeviceMedia.pictures("表情说说"), stream.getLastPathSegment()).getAbsolutePath());
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                // Red has a green channel near 0. Placeholder text or a logo in any colour with
                // more green would push some pixel above 100, and the message names where.
                assertTrue("all red at " + x + "," + y, Color.green(png.getPixel(x, y)) < 100);
            }
        }
    }

    /** The check button publishes: PublishActivity opens with the 720 px picture and the caption as its layer. */
    @Test
    public void checkOpensPublishWithThePictureAndItsCaptionLayer() {
        CameraPreviewActivity preview = previewOfPhoto("red");
        caption(preview, "发布");
        // The draft arrives on the started intent as the serializable PUBLISH_RES extra.
        preview.findViewById(R.id.iv_check).performClick();
        AppTestSupport.waitFor("the publish screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent publish = shadowOf(preview).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        DraftEntity draft = (DraftEntity) publish.getSerializableExtra("PUBLISH_RES");
        // The first album path is the exported picture, 720 px wide.
        assertEquals(720, BitmapFactory.decodeFile(draft.getAlbums().get(0)).getWidth());
        // The layer flag and the caption as item 0 show that the caption travels as a layer and
        // not only as pixels.
        assertTrue(draft.getisLayer());
        assertEquals("发布", draft.getLayerEntity().getItemArray().get(0).getText());
    }

    /** On a device that writes decimals with a comma, the caption's layer still goes to publish. */
    @Test
    public void checkPublishesTheCaptionOnACommaDecimalDevice() {
        java.util.Locale device = java.util.Locale.getDefault();
        // The default locale is JVM-wide. GERMANY writes decimals with a comma, so the caption's
        // layer is built under that format, and the finally block restores the device locale for
        // later tests.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            CameraPreviewActivity preview = previewOfPhoto("red");
            caption(preview, "发布");
            preview.findViewById(R.id.iv_check).performClick();
            AppTestSupport.waitFor("the publish screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
            DraftEntity draft = (DraftEntity) shadowOf(preview).getNextStartedActivity().getSerializableExtra("PUBLISH_RES");
            assertEquals("发布", draft.getLayerEntity().getItemArray().get(0).getText());
        } finally {
            java.util.Locale.setDefault(device);
        }
    }

    /** With the DIY editor open, the check button hands it the picture as layer JSON (code -26) and closes. */
    @Test
    public void checkWithTheDiyEditorOpenHandsItThePicture() {
        // The ear is registered and the static flag set before the preview opens. Both are undone
        // in finally, so no later test hears events or sees the editor as open.
        AlbumScreensTest.DiyEditorEar diy = new AlbumScreensTest.DiyEditorEar();
        EventBus.getDefault().register(diy);
        DiyMainActivity.visible = true;
        try {
            CameraPreviewActivity preview = previewOfPhoto("red");
            caption(preview, "回到DIY");
            preview.findViewById(R.id.iv_check).performClick();
            AppTestSupport.waitFor("the DIY editor's event", () -> !diy.heard.isEmpty());
            // Code -26 carries the picture as layer JSON, unlike the add path, which posts code 26
            // with a plain file path.
            assertEquals(-26, diy.heard.get(0).getCode());
            LayerEntity layer = new Gson().fromJson(diy.heard.get(0).getText(), LayerEntity.class);
            assertEquals("回到DIY", layer.getItemArray().get(0).getText());
            // The background picture is the file named by the layer's back info.
            Bitmap background = BitmapFactory.decodeFile(layer.getBackInfoModel().getImgURLPath());
            // Zero white pixels in the middle: the background is the bare red picture, and the
            // caption exists only in the layer.
            assertEquals("the background is the picture without the caption", 0, whiteInTheMiddle(background));
            // The preview finishes after the event is posted, so finishing is awaited as well.
            AppTestSupport.waitFor("the preview closing", preview::isFinishing);
        } finally {
            DiyMainActivity.visible = false;
            EventBus.getDefault().unregister(diy);
        }
    }

    /** Without the WeChat client, sharing there only says so. */
    @Test
    public void sharingToWeChatWithoutItsClientAsksToInstallIt() {
        CameraPreviewActivity preview = previewOfPhoto("red");
        // Item 0's client is not installed on this device, so only the toast follows.
        share(preview, 0);
        AppTestSupport.settle(300);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null, meaning nothing was started.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    /** A caption of blanks is no caption: the placeholder comes back, and publishing carries no text layer. */
    @Test
    public void aBlankCaptionLeavesThePlaceholder() {
        CameraPreviewActivity preview = previewOfPhoto("red");
        // Three spaces count as blank, so the sticker's first child keeps its placeholder text.
        caption(preview, "   ");
        ScaleView sticker = preview.findViewById(R.id.sticker_layout);
        assertEquals("添加文字", ((TextObjectView) sticker.getChildAt(0)).getText());
        preview.findViewById(R.id.iv_check).performClick();
        AppTestSupport.waitFor("the publish screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        DraftEntity draft = (DraftEntity) shadowOf(preview).getNextStartedActivity().getSerializableExtra("PUBLISH_RES");
        // No layer flag and an empty item array: the blank text is not published.
        assertFalse(draft.getisLayer());
        assertTrue(draft.getLayerEntity().getItemArray().isEmpty());
    }

    /** On a clip under 3 s the handles span the whole clip: the length label after a strip drag says so. */
    @Test
    public void theTrimLengthOfAShortClipIsItsOwnLength() throws Exception {
        // A 2 s clip, shorter than the 3 s window, so the handles already span the whole clip.
        CameraPreviewActivity preview = previewOfVideo(2);
        preview.findViewById(R.id.iv_edit).performClick();
        AppTestSupport.waitFor("the trim strip", () -> preview.findViewById(R.id.layout_edit).getVisibility() == View.VISIBLE);
        RangeSeekBar range = preview.findViewById(R.id.rangSeekBar);
        float middle = range.getWidth() / 2f;
        touch(range, MotionEvent.ACTION_DOWN, middle, range.getHeight() / 2f);
        // A 5 px drag from the strip's middle; the label read after it must still show the clip's
        // whole 2 s.
        touch(range, MotionEvent.ACTION_MOVE, middle - 5, range.getHeight() / 2f);
        touch(range, MotionEvent.ACTION_UP, middle - 5, range.getHeight() / 2f);
        assertEquals("2.0秒", ((TextView) preview.findViewById(R.id.tv_totaltime)).getText().toString());
    }

    /** Share of red pixels in a video's first frame. */
    static float redShare(File video) {
        // The first frame is written as frame.png in the video's folder and decoded from there.
        File frame = new File(video.getParentFile(), "frame.png");
        DeviceMedia.ffmpeg("-i", video.getAbsolutePath(), "-frames:v", "1", frame.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
        int red = 0;
        // Only the middle row is sampled, and a pixel counts as red when its red channel exceeds
        // 200, which the blue half never reaches. For example, 120 red pixels in a 360 px row give
        // 1/3.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2)) > 200) {
                red++;
            }
        }
        return red / (float) bitmap.getWidth();
    }

    /**
     * Framing: a landscape video shows the middle of its width; dragged left by a finger, the
     * export keeps the part then shown. Left half red, right half blue: 1/2 red in the middle,
     * 1/3 once dragged as far left as it goes.
     */
    @Test
    public void aVideoDraggedLeftIsExportedAsFramed() throws Exception {
        File clip = new File(DeviceMedia.pictures("DCIM"), "halves.mp4");
        // Two one-second 160 x 240 colour sources are stacked side by side into one 320 x 240
        // H.264 clip, red on the left and blue on the right.
        DeviceMedia.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=160x240:d=1", "-f", "lavfi", "-i", "color=c=blue:s=160x240:d=1",
                "-filter_complex", "hstack", "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getAbsolutePath());
        DeviceMedia.retrieverKnows(clip);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // Started directly with this clip as the original path, as previewOfVideo does for its
        // clips.
        CameraPreviewActivity.startWithOriginalPath(album, clip.getAbsolutePath(), "");
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        View window = preview.getWindow().getDecorView();
        // The drag goes to the decor view in window pixels: down at 250, moves in 20 px steps to
        // 100 with a settle after each, then up at 100. That is 150 px in all, more than the
        // picture can move.
        touch(window, MotionEvent.ACTION_DOWN, 250, 100);
        for (int x = 230; x >= 100; x -= 20) {
            touch(window, MotionEvent.ACTION_MOVE, x, 100);
            AppTestSupport.settle(20);
        }
        touch(window, MotionEvent.ACTION_UP, 100, 100);
        AppTestSupport.settle(700);
        // -60 is the limit. If the clip covers the 360 px square by its height, 320 x 240 becomes
        // 480 x 360 and overhangs 60 px on each side, so it can shift at most 60 px left.
        assertEquals("as far left as it goes", -60, preview.findViewById(R.id.videoView).getTranslationX(), 0.5);
        share(preview, 5);
        AppTestSupport.waitFor("the album file", () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // Before the drag, the middle 360 of 480 shows 180 red columns, a half. Shifted 60 left,
        // columns 120 to 480 show, and 120 red of 360 is a third; the 0.03 tolerance covers the
        // colour edge.
        assertEquals(1 / 3f, redShare(saved), 0.03);
    }
}
