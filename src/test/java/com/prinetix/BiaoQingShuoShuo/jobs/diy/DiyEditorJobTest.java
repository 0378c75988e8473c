/*
 * Drives the DIY editor under Robolectric with native graphics, a 360x640 dp screen and the
 * ShadowNativeMemoryChunk and ShadowGifMovie shadows. Each test opens the editor through
 * openEditor, which logs in, walks the main screen's "+" panel and keeps the activity's controller
 * in a static field that @After destroys. Tools are reached by swiping the editor's pager with
 * showPage, taps go through click so the looper runs between them, and layers() reads the canvas's
 * layers bottom first. Exports are awaited with waitForPublish, and the exported GIF is decoded
 * with javax.imageio and checked by pixel colour. Media stands in as the device's media store,
 * listing the rows a test adds.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ContainerView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TextStyleView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TuyaView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie.GifMovieView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.ArtistActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.FontListActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.MaterialDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.SourceShopActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.AlbumPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.PhotoAlbumActivity;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.LayerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The DIY editor from the "+" panel of the main screen: layers made from text, the album, a
 * doodle and the material shop, and the export to a GIF that the publish screen receives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowNativeMemoryChunk.class, ShadowGifMovie.class})
public class DiyEditorJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test; the shop, font and style data come from this server.
        AppTestSupport.server();
    }

    @Test
    public void textAndAlbumImageLayersExportToAGifThatThePublishScreenGets() throws Exception {
        // A 200x200 solid blue PNG serves as the album photo; its blue is searched for later in
        // the exported GIF.
        File photo = writePng("album-photo.png", Color.rgb(0, 0, 255));
        // Registered under the media store's authority, so the album's queries reach Media.query.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The values follow Media's column order: id, path, date added, display name, size, width,
        // height.
        Media.rows.add(new Object[]{1L, photo.getAbsolutePath(), 1700000000L, "album-photo.png", photo.length(), 200, 200});
        DiyMainActivity diy = openEditor();
        click(diy.findViewById(R.id.iv_next));
        AppTestSupport.settle(300);
        // With no layers, next starts nothing.
        assertNull("a canvas without layers is not exported", shadowOf(diy).getNextStartedActivity());

        // text tab: an empty text is refused, a typed one becomes a layer
        ViewPager pager = diy.findViewById(R.id.viewPager);
        // Page 1 of the tool pager is the text tool.
        pager.setCurrentItem(1);
        AppTestSupport.settle(100);
        click(fragmentView(diy, 1).findViewById(R.id.rl_text));
        // The input panel is searched from the whole window, not from the text page.
        View textPanel = diy.getWindow().getDecorView();
        click(textPanel.findViewById(R.id.btn_finish));
        assertEquals("输入文本不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) textPanel.findViewById(R.id.et_input)).setText("你好");
        click(textPanel.findViewById(R.id.btn_finish));
        AppTestSupport.settle(100);
        // The typed text becomes the only layer.
        assertEquals(1, layers(diy).size());
        assertEquals("你好", ((TextStyleView) layers(diy).get(0)).getText());

        // source tab: the album lists the device's photo; its preview's add button makes a layer
        pager.setCurrentItem(0);
        AppTestSupport.settle(100);
        // Page 0 is the source tool; its album entry starts PhotoAlbumActivity.
        click(fragmentView(diy, 0).findViewById(R.id.rl_album));
        PhotoAlbumActivity album = follow(diy, PhotoAlbumActivity.class);
        RecyclerView groups = album.findViewById(R.id.rv);
        // The album shows groups, each with its own photo grid; the seeded photo is in the first
        // group's grid.
        AppTestSupport.waitFor("the album's photos", () -> groups.getAdapter() != null && groups.getChildCount() > 0);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.rv_photo);
        AppTestSupport.settle(100);
        click(grid.getChildAt(0).findViewById(R.id.pic));
        AlbumPreviewActivity preview = follow(album, AlbumPreviewActivity.class);
        // Adding from the preview also finishes the album and puts an image layer above the text,
        // at index 1.
        click(preview.findViewById(R.id.tv_add));
        AppTestSupport.settle(200);
        assertTrue(album.isFinishing());
        assertEquals(2, layers(diy).size());
        assertTrue(layers(diy).get(1) instanceof LayerImageView);

        // layer tab: the image moves below the text
        pager.setCurrentItem(4);
        AppTestSupport.settle(100);
        // Page 4 is the layer tool; moving down puts the image layer below the text, so index 0
        // now holds it.
        click(fragmentView(diy, 4).findViewById(R.id.tv_down));
        assertTrue(layers(diy).get(0) instanceof LayerImageView);

        // next: the canvas becomes a GIF and the publish screen opens with it and the layers
        click(diy.findViewById(R.id.iv_next));
        // The export paces its frames, so this keeps running the looper until the publish intent
        // appears.
        Intent next = waitForPublish(diy);
        // The draft carries the GIF's path as its first album entry, plus the layer data.
        DraftEntity draft = (DraftEntity) next.getSerializableExtra("PUBLISH_RES");
        File gif = new File(draft.getAlbums().get(0));
        assertTrue(gif.getName().endsWith(".gif"));
        java.awt.image.BufferedImage frame = firstFrame(gif);
        // bounds gives the box of exact blue pixels; both sides must exceed 100, so the 200-pixel
        // photo was drawn largely intact.
        int[] blue = bounds(frame, 0x0000ff);
        assertTrue("the photo's square is in the GIF", blue[2] - blue[0] > 100 && blue[3] - blue[1] > 100);
        // White is searched only inside the blue box; bounds returns -1 on the left when none is
        // found, so a left at or past blue[0] means white text lies over the photo.
        assertTrue("the text is drawn over it", bounds(frame, 0xffffff, blue)[0] >= blue[0]);
        LayerEntity layerEntity = draft.getLayerEntity();
        // The layer data follows the reordered stack: the image first, the text second.
        assertEquals(2, layerEntity.getItemArray().size());
        assertEquals("你好", layerEntity.getItemArray().get(1).getText());
        // The publish screen must start from this intent without throwing.
        Robolectric.buildActivity(PublishActivity.class, next).setup();
    }

    @Test
    public void aDoodleBecomesALayerAndStaysInTheDoodleHistory() throws Exception {
        // The doodle folder lives under the public Pictures directory; mkdirs returning true means
        // it did not exist before this test.
        File doodles = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES + "/表情说说"), "TuyaLayer");
        assertTrue(doodles.mkdirs());
        DiyMainActivity diy = openEditor();
        View paint = showPage(diy, 3);
        // With no saved doodles the history entry is not clickable.
        assertFalse("an empty doodle history is not offered", paint.findViewById(R.id.tv_history).isClickable());
        click(paint.findViewById(R.id.tv_tuya));
        // The third colour swatch is chosen before drawing; the saved file's colour is checked
        // against it below.
        click(paint.findViewById(R.id.rl_color3));
        TuyaView tuya = diy.findViewById(R.id.tuya);
        assertTrue(tuya.isEditing());
        // Draws a line from (60,60) to (160,120) on the doodle view.
        stroke(tuya, 60, 60, 160, 120);
        // Confirming leaves editing, adds the doodle as an image layer and saves it as one file in
        // the folder.
        click(diy.findViewById(R.id.iv_confirm));
        assertFalse(tuya.isEditing());
        assertEquals(1, layers(diy).size());
        assertTrue(layers(diy).get(0) instanceof LayerImageView);
        File[] saved = doodles.listFiles();
        assertEquals(1, saved.length);
        Bitmap doodle = android.graphics.BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The file's middle pixel is expected on the stroke; alpha is masked off so only 0xf72617
        // is compared.
        assertEquals(0xf72617, doodle.getPixel(doodle.getWidth() / 2, doodle.getHeight() / 2) & 0xffffff);

        // the doodle history adds it again
        click(paint.findViewById(R.id.tv_history));
        // The history list sits in the paint page's layout_container.
        RecyclerView history = paint.findViewById(R.id.layout_container).findViewById(R.id.rv);
        AppTestSupport.settle(100);
        click(history.getChildAt(0).findViewById(R.id.iv_source));
        // Adding from the history makes a second layer.
        assertEquals(2, layers(diy).size());
    }

    @Test
    public void aGifPickedInTheMaterialShopBecomesALayer() throws Exception {
        DiyMainActivity diy = openEditor();
        // Page 2's sticker entry opens the material shop.
        click(showPage(diy, 2).findViewById(R.id.tv_sticker));
        SourceShopActivity shop = follow(diy, SourceShopActivity.class);
        RecyclerView categories = shop.findViewById(R.id.swipe_target);
        // Four adapter items, of which the message below counts 3 as categories; more than one
        // laid-out child is needed before item() searches.
        AppTestSupport.waitFor("the shop's categories", () -> categories.getAdapter().getItemCount() == 4 && categories.getChildCount() > 1);
        // loadMoreEnabled is a private field of the swipe layout, read by reflection; a short
        // first page leaves it off.
        assertFalse("3 categories fill less than a page: no load-more",
                (boolean) ReflectionHelpers.getField(shop.findViewById(R.id.swipeToLoadLayout), "loadMoreEnabled"));
        // item() matches laid-out rows by visible text, so the category is chosen by name.
        click(item(categories, "猫咪表情").findViewById(R.id.ll_material_item));
        MaterialDetailActivity detail = follow(shop, MaterialDetailActivity.class);
        RecyclerView materials = detail.findViewById(R.id.rv_material_list);
        // That category holds three GIFs.
        AppTestSupport.waitFor("the category's GIFs", () -> materials.getChildCount() == 3);

        // the author's page lists all the author's categories below its header
        click(detail.findViewById(R.id.ll_author));
        ArtistActivity artist = follow(detail, ArtistActivity.class);
        RecyclerView works = artist.findViewById(R.id.rv);
        // Opened from the detail's author area, the artist page lists that author's three
        // categories.
        AppTestSupport.waitFor("the artist's categories", () -> works.getAdapter() != null && works.getAdapter().getItemCount() == 3);

        // Picking a GIF finishes both the shop and the detail; the layer appears once the GIF is
        // ready, and the chosen source is also saved in preferences.
        click(materials.getChildAt(0).findViewById(R.id.ll_material_item));
        assertTrue(shop.isFinishing() && detail.isFinishing());
        AppTestSupport.waitFor("the GIF layer", () -> layers(diy).size() == 1);
        assertTrue(layers(diy).get(0) instanceof GifMovieView);
        assertTrue(com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils.getSource().length() > 0);
    }

    @Test
    public void aFontFromTheFontListAndAStylesMissingFontDownloadToTheFilesTheTextReads() throws Exception {
        DiyMainActivity diy = openEditor();
        View text = showPage(diy, 1);
        click(text.findViewById(R.id.rl_text));
        // the user-name tab's quick text fills the input
        View input = diy.findViewById(R.id.et_input);
        // Walks up from the input to the enclosing TextPresenter view, whose own pager holds the
        // quick-text tabs.
        while (!(input instanceof com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextPresenter)) {
            input = (View) input.getParent();
        }
        ((ViewPager) input.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppTestSupport.settle(100);
        // Tab 2 lists a quick text shown as the user's name; its button copies that text into the
        // input.
        click(item(((ViewGroup) ((ViewPager) input.findViewById(R.id.viewPager)).getChildAt(2)).findViewById(R.id.rv), "测试用户").findViewById(R.id.btn));
        assertEquals("测试用户", ((TextView) diy.findViewById(R.id.et_input)).getText().toString());
        // Finishing adds the text as the only layer, which the style tap below acts on.
        click(diy.findViewById(R.id.btn_finish));

        // font: the last cell of the font strip opens the font list; its button downloads the font
        click(text.findViewById(R.id.tv_font));
        RecyclerView strip = text.findViewById(R.id.layout_container).findViewById(R.id.rv);
        // The font strip's last cell is the one that opens the font list.
        int last = strip.getAdapter().getItemCount() - 1;
        // Scrolled into view first, since only laid-out rows have view holders.
        strip.scrollToPosition(last);
        AppTestSupport.settle(100);
        click(strip.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_font));
        FontListActivity fonts = follow(diy, FontListActivity.class);
        RecyclerView list = fonts.findViewById(R.id.swipe_target);
        // The server lists one font; its download button fetches it.
        AppTestSupport.waitFor("the font list", () -> list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.down_botton));
        // MagicParams gives the target file for a font name; the download counts as done when its
        // length equals the system DejaVu file the server is expected to send.
        File font = com.prinetix.BiaoQingShuoShuo.utils.MagicParams.getFontDownloadFile(diy, "DejaVuSans");
        File served = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        AppTestSupport.waitFor("the downloaded font", () -> font.length() == served.length());

        // style: the lower style of the first row needs DejaVuSans-Bold, fetched when tapped
        click(text.findViewById(R.id.rl_style));
        RecyclerView styles = text.findViewById(R.id.layout_container).findViewById(R.id.rv);
        AppTestSupport.settle(100);
        click(styles.getChildAt(0).findViewById(R.id.iv_style_down));
        File bold = com.prinetix.BiaoQingShuoShuo.utils.MagicParams.getFontDownloadFile(diy, "DejaVuSans-Bold");
        AppTestSupport.waitFor("the style's font", () -> bold.length() == new File(served.getParent(), "DejaVuSans-Bold.ttf").length());
        // Once the font is on disk a second tap applies the style, and the text layer then names
        // that font.
        click(styles.getChildAt(0).findViewById(R.id.iv_style_down));
        assertEquals("DejaVuSans-Bold", ((TextStyleView) layers(diy).get(0)).fontName);
    }

    @Test
    public void aShortTextsStyleDrawsExportsUndoesAndDuplicatesAsSet() throws Exception {
        DiyMainActivity diy = openEditor();
        View text = showPage(diy, 1);
        click(text.findViewById(R.id.rl_text));
        ((TextView) diy.findViewById(R.id.et_input)).setText("Hi");
        click(diy.findViewById(R.id.btn_finish));
        // The short text is the only layer.
        TextStyleView view = (TextStyleView) layers(diy).get(0);

        // the first style (outline 0.5, fill 0.3) is exported with its ratios
        click(text.findViewById(R.id.rl_style));
        AppTestSupport.settle(100);
        click(((RecyclerView) text.findViewById(R.id.layout_container).findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.iv_style_up));
        // Floats, so compared with a 0.01 tolerance.
        assertEquals(0.5, view.getTextEntry().getStyleModel().getStrokeSize(), 0.01);
        assertEquals(0.3, view.getTextEntry().getStyleModel().getTextSize(), 0.01);

        // the doubled short text: the black outline reaches past the white fill, and stays opaque under a half transparent fill
        int[] outline = drawnBox(view, true), fill = drawnBox(view, false);
        // drawnBox with dark takes opaque pixels with red below 64, with light red above 192; the
        // outline's box must start left of the fill's and end right of it.
        assertTrue(outline[0] < fill[0] && outline[2] > fill[2]);
        click(text.findViewById(R.id.tv_color));
        ((android.widget.SeekBar) text.findViewById(R.id.seekBar_alpha)).setProgress(127);
        // At alpha 127 the fill is half transparent, yet outline pixels above alpha 200 must still
        // be found, so the box's left is not -1.
        assertTrue(drawnBox(view, true)[0] >= 0);

        // a colour set after an undo is dropped by redo; the next undo is back at the first state
        click(diy.findViewById(R.id.iv_undo));
        click(text.findViewById(R.id.rl_red));
        click(diy.findViewById(R.id.iv_redo));
        // The last undo takes the colour back to white, stored as the int's decimal string.
        click(diy.findViewById(R.id.iv_undo));
        assertEquals(String.valueOf(Color.WHITE), view.getTextEntry().getStyleModel().getTextColor());

        // a duplicate takes a colour of its own
        click(showPage(diy, 4).findViewById(R.id.tv_copy));
        // After the copy, the red goes to index 1 only, so the duplicate is the selected layer;
        // 0xfff72617 is that swatch as an ARGB int.
        click(text.findViewById(R.id.tv_color));
        click(text.findViewById(R.id.rl_red));
        assertEquals(String.valueOf(0xfff72617), ((TextStyleView) layers(diy).get(1)).getTextEntry().getStyleModel().getTextColor());
        assertEquals(String.valueOf(Color.WHITE), view.getTextEntry().getStyleModel().getTextColor());
    }

    @Test
    public void aVideoFromTheHistoryBecomesAGifLayerThatExportsFrameByFrame() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        // Needs ffmpeg on the path: it writes a 1 s, 120x120 test-pattern clip at 10 fps.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=120x120:rate=10",
                "-pix_fmt", "yuv420p", video.getAbsolutePath()).redirectErrorStream(true).start();
        // The output is drained so the process cannot block on a full pipe; exit code 0 is
        // required.
        ffmpeg.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
        assertEquals(0, ffmpeg.waitFor());
        // Saved as a history entry so the source tool's history lists the clip.
        com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils.saveHistoryVideoPhoto(video.getAbsolutePath());
        DiyMainActivity diy = openEditor();

        View source = fragmentView(diy, 0);
        click(source.findViewById(R.id.rl_history));
        RecyclerView history = source.findViewById(R.id.layout_container).findViewById(R.id.rv);
        AppTestSupport.settle(100);
        click(history.getChildAt(0).findViewById(R.id.iv_source));
        // The video is turned into a GIF before the layer appears, hence the wait.
        AppTestSupport.waitFor("the video's GIF layer", () -> layers(diy).size() == 1);
        assertTrue(layers(diy).get(0) instanceof GifMovieView);

        click(diy.findViewById(R.id.iv_next));
        Intent next = waitForPublish(diy);
        File gif = new File(((DraftEntity) next.getSerializableExtra("PUBLISH_RES")).getAlbums().get(0));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // getNumImages(true) scans the whole GIF to count its frames.
            assertEquals("one frame per 100 ms of the 1 s video", 10, reader.getNumImages(true));
            java.awt.image.BufferedImage first = reader.read(0), last = reader.read(9);
            // Different pixels in the first and last frames show the frames follow the clip rather
            // than repeat one image.
            assertFalse("the frames follow the video", java.util.Arrays.equals(first.getRGB(0, 0, first.getWidth(), first.getHeight(), null, 0, first.getWidth()),
                    last.getRGB(0, 0, last.getWidth(), last.getHeight(), null, 0, last.getWidth())));
        }
    }

    @After
    public void closeEditor() {
        // the editor takes events from the static EventBus: a later test must not reach it
        if (editor != null) {
            // Runs the activity's teardown, then clears the field so the next test starts without
            // an editor.
            editor.destroy();
            editor = null;
        }
    }

    // ---- helpers

    private static org.robolectric.android.controller.ActivityController<DiyMainActivity> editor;

    /** Time passes (the export paces its frames) until the editor opens the publish screen. */
    static Intent waitForPublish(DiyMainActivity diy) {
        // Wall-clock limit of 60 s; each round settles 50 ms and checks the started-activity queue
        // again.
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        while ((next = shadowOf(diy).getNextStartedActivity()) == null) {
            assertTrue("the publish screen opens", System.currentTimeMillis() < end);
            AppTestSupport.settle(50);
        }
        // The first screen started must be the publish screen.
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The list's item showing a text. */
    static View item(RecyclerView list, String text) {
        // Only laid-out children are searched; an item scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    static void stroke(View view, float x1, float y1, float x2, float y2) {
        // Three events at 0, 10 and 20 ms: down at the start, move at the midpoint (f = 0.5) and
        // up at the end; from (60,60) to (160,120) the move lands at (110,90).
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float f = i / 2f;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, actions[i], x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        // A settle lets the view handle the stroke before the caller goes on.
        AppTestSupport.settle(50);
    }

    /** Logs in, opens the main screen's "+" panel and its DIY entry. */
    static DiyMainActivity openEditor() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(200);
        // iv_add is found beside the bottom bar through rg_main's parent; the 600 ms settle lets
        // the panel finish showing before tv_diy is tapped.
        click(((View) main.findViewById(R.id.rg_main).getParent()).findViewById(R.id.iv_add));
        AppTestSupport.settle(600);
        click(main.findViewById(R.id.tv_diy));
        AppTestSupport.settle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DiyMainActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in editor so @After can destroy this activity.
        editor = Robolectric.buildActivity(DiyMainActivity.class, next).setup();
        AppTestSupport.settle(200);
        return editor.get();
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap before that). */
    static void click(View view) {
        view.performClick();
        // 60 ms of looper time after each tap.
        AppTestSupport.settle(60);
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next started intent off the queue, checks its class and builds that activity
        // from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " is started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Swipes the editor's tool pager to the page and returns that page's view. */
    static View showPage(DiyMainActivity diy, int page) {
        ((ViewPager) diy.findViewById(R.id.viewPager)).setCurrentItem(page);
        AppTestSupport.settle(100);
        return fragmentView(diy, page);
    }

    static View fragmentView(DiyMainActivity diy, int page) {
        // Assumes the fragment manager's list order matches the pager's pages.
        return diy.getSupportFragmentManager().getFragments().get(page).getView();
    }

    /** The contents of the canvas's layers, bottom first. */
    static List<View> layers(DiyMainActivity diy) {
        ContainerView canvas = diy.findViewById(R.id.layout_stickLayout);
        List<View> contents = new ArrayList<>();
        // The canvas's first three children are not layers; each later child wraps its content as
        // child 0, so the list runs in drawing order, bottom first.
        for (int i = 3; i < canvas.getChildCount(); i++) {
            contents.add(((ViewGroup) canvas.getChildAt(i)).getChildAt(0));
        }
        return contents;
    }

    /** {left, top, right, bottom} of the view's drawn opaque dark (or light) pixels; left -1 if none. */
    static int[] drawnBox(View view, boolean dark) {
        // A bitmap the view's own size; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int[] box = {-1, -1, -1, -1};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 200 && (dark ? Color.red(p) < 64 : Color.red(p) > 192)) {
                    // The first hit starts the box; each later hit widens it.
                    box = box[0] < 0 ? new int[]{x, y, x, y}
                            : new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    static File writePng(String name, int color) throws Exception {
        // 200x200, filled with the one colour and saved as PNG in the app's external files
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** {left, top, right, bottom} of the pixels of one colour, inside an area when given; left -1 if none. */
    static int[] bounds(java.awt.image.BufferedImage image, int rgb, int... area) {
        int[] box = {-1, -1, -1, -1};
        // With no area the whole image is scanned; right and bottom are inclusive, like the
        // returned box, so a result can be passed back in as an area.
        int[] a = area.length == 4 ? area : new int[]{0, 0, image.getWidth() - 1, image.getHeight() - 1};
        for (int y = a[1]; y <= a[3]; y++) {
            for (int x = a[0]; x <= a[2]; x++) {
                // Alpha is masked off so only RGB is compared.
                if ((image.getRGB(x, y) & 0xffffff) == rgb) {
                    box = box[0] < 0 ? new int[]{x, y, x, y}
                            : new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    static java.awt.image.BufferedImage firstFrame(File gif) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            // The first GIF reader is used; index 0 decodes only the first frame.
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            return reader.read(0);
        }
    }

    /** The device's media store, holding the rows a test puts in. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the rows a test added.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query returns every row under this fixed column set, ignoring projection,
            // selection and order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "date_added", "_display_name", "_size", "width", "height"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
