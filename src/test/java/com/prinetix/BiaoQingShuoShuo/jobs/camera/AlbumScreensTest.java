/*
 * Robolectric tests of two album screens, run on a device whose media DeviceMedia.install resets
 * before each test: the avatar album reached from sign-up, and the album preview started the way
 * the DIY album's grid starts it. Robolectric does not connect activities to each other. Each test
 * therefore builds the next screen from the intent the previous one started, and hands results
 * back with receiveResult. The preview tests share the preview and confirmDelete helpers.
 * DiyEditorEar, which CameraPreviewTest also uses, records the code events posted on the default
 * EventBus while it is registered.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PerfectInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AvatarCropActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.AlbumPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.UserPhotoEditActivity;
import com.prinetix.library.util.album.Photo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The album screens: the avatar album and the album preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumScreensTest {

    /**
     * Runs once for the class rather than before each test, so the Before method below sets up
     * only per-test device state.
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
        // Granted before the media is installed and before any screen is built, so the screens
        // built in the test find the permissions already held.
        AppTestSupport.grantPermissions();
        DeviceMedia.install();
    }

    /**
     * Formats noon UTC of the given day since the epoch, in the default time zone, in the form the
     * album heads each day. Noon keeps the same calendar day for zones up to about twelve hours
     * either side of UTC. For example, day(1000) formats the instant 86,443,200,000 ms.
     */
    private static String day(long days) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date((days * 86400 + 43200) * 1000));
    }

    /** A new user's "album" avatar: the photo picked in the avatar album, cropped, comes back to the sign-up screen. */
    @Test
    public void theAvatarAlbumReturnsThePickedPhotoCropped() throws Exception {
        File camera = DeviceMedia.pictures("Camera");
        // 86400 * 1000L + 43200 = 86,443,200, which is noon of day 1000 counted in seconds and is
        // shown as day(1000). green.png gets day 1001, so it is the newer photo and heads the
        // list.
        DeviceMedia.add(DeviceMedia.photo(new File(camera, "blue.jpg"), "blue", 400, 300), 86400 * 1000L + 43200);
        DeviceMedia.add(DeviceMedia.photo(new File(camera, "green.png"), "lime", 300, 400), 86400 * 1001L + 43200);
        Intent signUp = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("account", "13900000020").putExtra("password", "123456").putExtra("captcha", "123456");
        PerfectInfoActivity info = Robolectric.buildActivity(PerfectInfoActivity.class, signUp).setup().get();
        info.findViewById(R.id.sdv_perfect_info_avatar).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UserPhotoEditActivity.class.getName(), album.intent.getComponent().getClassName());

        UserPhotoEditActivity edit = Robolectric.buildActivity(UserPhotoEditActivity.class, album.intent).setup().get();
        RecyclerView days = edit.findViewById(R.id.rv);
        // Both the adapter count and the laid-out children must reach 2 before the day rows can be
        // read by position. The days arrive after setup returns, so the test polls rather than
        // asserting at once.
        AppTestSupport.waitFor("the album's days", () -> days.getAdapter().getItemCount() == 2 && days.getChildCount() == 2);
        // Newest first: the day of green.png with its one photo, then the day of blue.jpg with its
        // one photo.
        assertEquals(Arrays.asList("返回", "相册", day(1001), "1张照片", day(1000), "1张照片"),
                AppTestSupport.visibleTexts(edit.getWindow().getDecorView()));
        // Child 0 is the newest day, so the photo tapped is green.png, which the pixel check below
        // relies on.
        RecyclerView newestDay = days.getChildAt(0).findViewById(R.id.rv_photo);
        AppTestSupport.waitFor("the photos of the day", () -> newestDay.getChildCount() == 1);
        newestDay.getChildAt(0).findViewById(R.id.pic).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(AvatarCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        AvatarCropActivity cropper = Robolectric.buildActivity(AvatarCropActivity.class, crop.intent).setup().get();
        // Lets the cropper finish what its setup posted before save is tapped.
        AppTestSupport.settle(200);
        cropper.findViewById(R.id.save).performClick();
        // The crop's result must be handed to the album by hand. Receiving it is what makes the
        // album finish with its own RESULT_OK and the crop's file path.
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String picked = shadowOf(edit).getResultIntent().getStringExtra("key");
        Bitmap avatar = BitmapFactory.decodeFile(picked);
        assertNotNull("the crop is an image file", avatar);
        // The centre pixel tells the two photos apart: lime has full green and no blue, while a
        // crop of blue.jpg would fail the blue < 60 bound.
        int pixel = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue("the crop is of the picked (green) photo", Color.green(pixel) > 200 && Color.blue(pixel) < 60);

        // The album's result goes on to the sign-up screen, which must then show the avatar as a
        // RoundedBitmapDrawable, awaited below.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        android.widget.ImageView shown = info.findViewById(R.id.sdv_perfect_info_avatar);
        AppTestSupport.waitFor("the avatar shown", () -> shown.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable);
    }

    /** Turned, the avatar album still lists its day (the loader hands back the cursor it read); a cancelled crop says so. */
    @Test
    public void theAvatarAlbumStillListsThePhotosAfterATurnAndACancelledCropSaysSo() {
        DeviceMedia.add(DeviceMedia.photo(new File(DeviceMedia.pictures("Camera"), "blue.jpg"), "blue", 64, 64), 86400 * 1000L + 43200);
        org.robolectric.android.controller.ActivityController<UserPhotoEditActivity> album =
                Robolectric.buildActivity(UserPhotoEditActivity.class).setup();
        RecyclerView before = album.get().findViewById(R.id.rv);
        AppTestSupport.waitFor("the album's day", () -> before.getAdapter().getItemCount() == 1);
        // recreate destroys the activity and builds a new instance as a turn of the device would,
        // so the checks below read the new instance's list.
        album.recreate();
        UserPhotoEditActivity edit = album.get();
        RecyclerView days = edit.findViewById(R.id.rv);
        // The count must come back to 1 on the new instance. A list left empty after the turn
        // makes this wait time out.
        AppTestSupport.waitFor("the album's day after the turn", () -> days.getAdapter().getItemCount() == 1 && days.getChildCount() == 1);

        RecyclerView photos = days.getChildAt(0).findViewById(R.id.rv_photo);
        AppTestSupport.waitFor("the photo of the day", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.pic).performClick();
        // A cancel with no data is a crop left without saving. The album must show the toast and
        // stay open rather than finish.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Opens the album preview on photos as the DIY album's grid (PhotoGridAdapter, mode 2) does. */
    private static AlbumPreviewActivity preview(int current, File... files) {
        // Each File becomes a Photo carrying only its absolute path, which is all the preview is
        // handed here.
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : files) {
            Photo photo = new Photo();
            photo.setPath(file.getAbsolutePath());
            photos.add(photo);
        }
        // A bare Activity launches the preview: start records its intent there, and that intent
        // then builds the preview.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // current is the zero-based index of the photo shown first; 2 is the mode the grid passes.
        AlbumPreviewActivity.start(grid, photos, current, 2);
        return Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps delete, then the positive button of the confirm dialog it opens, then settles so that
     * the deletion and the title update have run before the caller checks.
     */
    private static void confirmDelete(AlbumPreviewActivity preview) {
        preview.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(100);
    }

    @Test
    public void theAlbumPreviewDeletesThePhotoShown() {
        File camera = DeviceMedia.pictures("Camera");
        File first = DeviceMedia.photo(new File(camera, "first.jpg"), "red", 64, 64);
        File shown = DeviceMedia.photo(new File(camera, "shown.jpg"), "blue", 64, 64);
        // Only shown is entered in the media store; first exists only as a file. The row count
        // below therefore checks that shown's row is removed.
        DeviceMedia.add(shown, 1000);
        AlbumPreviewActivity preview = preview(1, first, shown);
        TextView title = preview.findViewById(R.id.tv_title);
        // Index 1 of two photos shows as "2/2": the title is the one-based position over the
        // count.
        assertEquals("2/2", title.getText().toString());

        confirmDelete(preview);
        assertFalse(shown.exists());
        assertTrue(first.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", title.getText().toString());
        Cursor rows = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // With the one registered row gone, the query over all external images returns no rows.
        assertEquals("the media store forgets it too", 0, rows.getCount());
        rows.close();
    }

    /** A file the media store does not know is deleted as a file; the last one closes the preview. */
    @Test
    public void aFileOutsideTheMediaStoreIsDeletedAndTheLastOneClosesThePreview() {
        // Never added to the media store, so the delete can only remove the file itself.
        File only = DeviceMedia.photo(new File(DeviceMedia.pictures("Camera"), "only.png"), "red", 64, 64);
        AlbumPreviewActivity preview = preview(0, only);
        confirmDelete(preview);
        assertFalse(only.exists());
        // Deleting the sole photo leaves nothing to show, so the preview finishes.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theInfoButtonShowsThePhotosFileSizeAndResolution() {
        File photo = DeviceMedia.photo(new File(DeviceMedia.pictures("Camera"), "info.png"), "red", 120, 80);
        AlbumPreviewActivity preview = preview(0, photo);
        preview.findViewById(R.id.iv_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The resolution reads width*height, so 120 x 80 gives "120*80"; the file line shows the
        // full path.
        assertEquals("120*80", ((TextView) info.findViewById(R.id.tv_fenbianlv)).getText().toString());
        assertEquals(photo.getAbsolutePath(), ((TextView) info.findViewById(R.id.tv_file)).getText().toString());
    }

    /** Events the DIY editor hears (code 26: add this photo as a layer). */
    public static class DiyEditorEar {
        /**
         * Messages in the order EventBus delivered them; the tests read the size and index 0.
         */
        final List<EventMessages.CodeMessage> heard = new ArrayList<>();

        /**
         * EventBus calls this for each CodeMessage posted while the ear is registered. EventBus
         * needs subscriber methods to be public.
         */
        @Subscribe
        public void onCode(EventMessages.CodeMessage message) {
            heard.add(message);
        }
    }

    @Test
    public void addHandsTheShownPhotoToTheOpenDiyEditor() {
        File gone = DeviceMedia.photo(new File(DeviceMedia.pictures("Camera"), "gone.png"), "blue", 64, 64);
        File photo = DeviceMedia.photo(new File(DeviceMedia.pictures("Camera"), "add.png"), "red", 64, 64);
        AlbumPreviewActivity preview = preview(0, gone, photo);
        // the first photo is deleted, and the one shown after it is handed on
        confirmDelete(preview);
        DiyEditorEar diy = new DiyEditorEar();
        // Registered after the delete, so heard counts only what the add tap posts.
        EventBus.getDefault().register(diy);
        // The static flag tells the preview the DIY editor is open. Because it is static, the
        // finally block must reset it for later tests.
        DiyMainActivity.visible = true;
        try {
            preview.findViewById(R.id.tv_add).performClick();
            assertEquals(1, diy.heard.size());
            // Code 26 comes with the path of the photo now shown, which is add.png once the first
            // photo is deleted.
            assertEquals(26, diy.heard.get(0).getCode());
            assertEquals(photo.getAbsolutePath(), diy.heard.get(0).getText());
            assertTrue(preview.isFinishing());
        } finally {
            DiyMainActivity.visible = false;
            EventBus.getDefault().unregister(diy);
        }
    }
}
