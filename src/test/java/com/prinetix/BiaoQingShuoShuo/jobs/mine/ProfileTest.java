/*
 * Robolectric test of changing the avatar: a 64×64 PNG is written to the app's external files
 * directory and served by the Album provider, the Matisse picker selects it, AvatarCropActivity
 * crops it and the profile is saved. Results of the picker and the cropper are handed back by hand
 * through receiveResult, each matched to the request peeked before the screen was built. The
 * server's user record is then read through Mine.asUser and the stored avatar is downloaded and
 * checked to be a JPEG. The static photo field links the test to Album and must be set before the
 * provider is queried.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AvatarCropActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My avatar (album, crop, upload); another user's card is reached from their profile in jobs/detail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by the test before Album is registered, and read by Album.query for each image row.
     */
    private static File photo;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        MainActivity main = Mine.openMineTab("13800000001");
        photo = new File(main.getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a blank 64×64 ARGB bitmap as PNG, at quality 100.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under the media authority sends the picker's MediaStore queries to Album.
        Robolectric.setupContentProvider(Album.class, "media");
        View mine = Mine.mineView(main, "测试用户");
        MyInfoActivity edit = Mine.follow(main, mine.findViewById(R.id.ll_mine_edit_info), MyInfoActivity.class);
        Mine.click(edit.findViewById(R.id.fl_avatar));
        Mine.click(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        // The request is peeked, not taken, because Mine.next consumes the next started intent,
        // and receiveResult later needs this one to match the request.
        Intent picking = shadowOf(edit).peekNextStartedActivityForResult().intent;
        MatisseActivity album = Mine.next(edit, MatisseActivity.class);
        GridView grid = firstGrid(album.getWindow().getDecorView());
        // The grid must hold two cells, and the photo is at position 1.
        AppTestSupport.waitFor("the album's photo", () -> grid.getAdapter().getCount() == 2);
        // The cell is built straight from the adapter and clicked, without a laid-out grid.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.performClick();
        // The confirm text shows one of one selected, so it only exists after the cell click took
        // effect.
        Mine.tap(album, "确定(1/1)");
        // Hands the picker's result code and intent back to the edit screen, as the real result
        // delivery would.
        shadowOf(edit).receiveResult(picking, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        Intent cropping = shadowOf(edit).peekNextStartedActivityForResult().intent;
        AvatarCropActivity crop = Mine.next(edit, AvatarCropActivity.class);
        Mine.click(crop.findViewById(R.id.save));
        // The crop screen must have set RESULT_OK before its result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(edit).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Mine.tap(edit, "保存");
        Mine.waitToast("保存成功");
        assertTrue(edit.isFinishing());
        String me = Mine.asUser("13800000001", "/user/get", null);
        // The regex pulls the avatar URL out of the user reply, and the path must contain
        // /avatar/.
        String avatar = me.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1");
        assertTrue(avatar, avatar.contains("/avatar/"));
        try (InputStream in = new URL(avatar).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // A JPEG starts with the bytes 0xFF 0xD8, so the upload is checked to hold the cropped
            // JPEG rather than the original PNG.
            assertTrue("the cropped JPEG", (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
    }

    /**
     * Depth-first search that returns the first GridView under the view, or null if there is none.
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = firstGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone's media store: one photo. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only queries whose URI path contains images get the photo row, so any other media
            // query returns an empty cursor.
            if (uri.getPath().contains("images")) {
                // The row's four values must match the caller's projection length, or
                // MatrixCursor.addRow throws.
                cursor.addRow(new Object[]{1L, photo.getPath(), "image/png", 1000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
