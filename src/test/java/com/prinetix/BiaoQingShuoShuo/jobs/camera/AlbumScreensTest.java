package com.prinetix.BiaoQingShuoShuo.jobs.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PerfectInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AvatarCropActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.UserPhotoEditActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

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

/** The album screens: the avatar album (J16) and the album preview (J14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumScreensTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void device() {
        AppTestSupport.grantPermissions();
        DeviceMedia.install();
    }

    private static String day(long days) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date((days * 86400 + 43200) * 1000));
    }

    /** A new user's "album" avatar: the photo picked in the avatar album, cropped, comes back to the sign-up screen. */
    @Test
    public void theAvatarAlbumReturnsThePickedPhotoCropped() throws Exception {
        File camera = DeviceMedia.pictures("Camera");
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
        AppTestSupport.waitFor("the album's days", () -> days.getAdapter().getItemCount() == 2 && days.getChildCount() == 2);
        assertEquals(Arrays.asList("返回", "相册", day(1001), "1张照片", day(1000), "1张照片"),
                AppTestSupport.visibleTexts(edit.getWindow().getDecorView()));
        RecyclerView newestDay = days.getChildAt(0).findViewById(R.id.rv_photo);
        AppTestSupport.waitFor("the photos of the day", () -> newestDay.getChildCount() == 1);
        newestDay.getChildAt(0).findViewById(R.id.pic).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(AvatarCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        AvatarCropActivity cropper = Robolectric.buildActivity(AvatarCropActivity.class, crop.intent).setup().get();
        AppTestSupport.settle(200);
        cropper.findViewById(R.id.save).performClick();
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String picked = shadowOf(edit).getResultIntent().getStringExtra("key");
        Bitmap avatar = BitmapFactory.decodeFile(picked);
        assertNotNull("the crop is an image file", avatar);
        int pixel = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue("the crop is of the picked (green) photo", Color.green(pixel) > 200 && Color.blue(pixel) < 60);

        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        android.widget.ImageView shown = info.findViewById(R.id.sdv_perfect_info_avatar);
        AppTestSupport.waitFor("the avatar shown", () -> shown.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable);
    }
}
