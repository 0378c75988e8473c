package com.prinetix.BiaoQingShuoShuo.jobs.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.camera.VideoRecordMode;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.widget.camera.CustomRecordButton;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera screen as far as Robolectric's camera goes: the GL preview draws and records
 * only on a device, so recorded segments are files made with ffmpeg, put where the surface puts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CameraTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @After
    public void idle() {
        AppTestSupport.settle(50);
    }

    /** The device: a back (0) and a front (1) camera, and its media store. */
    @Before
    public void device() {
        AppTestSupport.grantPermissions();
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Like AppTestSupport.waitFor, with the clock running for the screens' delayed posts. */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppTestSupport.settle(100);
        }
    }

    /** The camera as the main screen's "+" panel opens it. */
    static CameraActivity2 cameraFromThePlusPanel() {
        AppTestSupport.logIn("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((View) main.findViewById(R.id.rg_main).getParent()).findViewById(R.id.iv_add).performClick();
        AppTestSupport.settle(300);
        main.findViewById(R.id.tv_camera).performClick();
        AppTestSupport.waitFor("the camera", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent camera = shadowOf(main).getNextStartedActivity();
        // The "+" panel finishes hiding; then the main screen is closed, so that it hears no
        // events and makes no requests in later tests.
        AppTestSupport.settle(800);
        controller.pause().stop().destroy();
        assertEquals(CameraActivity2.class.getName(), camera.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity2.class, camera).setup().get();
    }

    /** A segment as the surface records it, listed on the record button as startVideoCapture lists it. */
    static void recorded(CustomRecordButton button, File file, double seconds) {
        DeviceMedia.video(file, seconds, 320, 320);
        VideoRecordMode segment = new VideoRecordMode();
        segment.setPath(file.getAbsolutePath());
        segment.setStartTime(System.currentTimeMillis());
        segment.setDuration((long) (seconds * 1000));
        button.videoRecordModes.add(segment);
    }

    @Test
    public void twoRecordedSegmentsReachThePreviewJoinedInOneVideo() throws Exception {
        CameraActivity2 camera = cameraFromThePlusPanel();
        CustomRecordButton button = camera.findViewById(R.id.btn_camera_shutter);
        recorded(button, MagicParams.getCameraFileName(1), 1.5);
        recorded(button, MagicParams.getCameraFileName4Split(1), 1.0);
        camera.findViewById(R.id.next).performClick();
        until("the preview", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File joined = new File(preview.getStringExtra("POSITIVE_PATH"));
        assertEquals("contact.mp4", joined.getName());
        assertEquals(2.5, DeviceMedia.probeSeconds(joined), 0.1);
    }

    static void back(CameraActivity2 camera) {
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTestSupport.settle(300);
    }

    /**
     * The filter panel lists assets/filters.json, the sticker panel "none", the sticker set's
     * config and its footer; back closes an open panel before it leaves the camera.
     */
    @Test
    public void theEffectPanelsListTheirEffectsAndBackClosesThemFirst() {
        CameraActivity2 camera = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        camera.findViewById(R.id.btn_camera_filter).performClick();
        AppTestSupport.settle(300);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.layout_filter).getVisibility());
        assertEquals(4, ((RecyclerView) camera.findViewById(R.id.filter_listView)).getAdapter().getItemCount());
        back(camera);
        assertTrue(camera.findViewById(R.id.layout_filter).getVisibility() != View.VISIBLE);

        camera.findViewById(R.id.btn_camera_sticker).performClick();
        RecyclerView stickers = camera.findViewById(R.id.layout_stickerview).findViewById(R.id.sticker_listView);
        until("the stickers", () -> stickers.getAdapter() != null);
        assertEquals(5, stickers.getAdapter().getItemCount());
        back(camera);
        assertTrue(camera.findViewById(R.id.layout_sticker).getVisibility() != View.VISIBLE);
        assertFalse(camera.isFinishing());
        back(camera);
        assertTrue(camera.isFinishing());
    }

    /** The front camera (1) comes first; on the back camera (0) the flash turns the torch on and a tap focuses. */
    @Test
    public void theBackCameraHasTheFlashAndTapToFocus() {
        CameraActivity2 camera = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        View flash = camera.findViewById(R.id.iv_flash);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, flash.getVisibility());
        camera.findViewById(R.id.iv_switch).performClick();
        AppTestSupport.settle(100);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());
        flash.performClick();
        AppTestSupport.settle(100);
        Camera back = Camera.open(0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.getParameters().getFlashMode());
        View preview = camera.findViewById(R.id.surfaceView);
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.focus_index).getVisibility());
        assertEquals("auto", back.getParameters().getFocusMode());
    }

    /** On a phone set to German, which writes 0,5, the camera screen and its shutter button draw. */
    @Test
    @Config(qualifiers = "de-rDE-w360dp-h640dp")
    public void theCameraDrawsOnAPhoneThatWritesDecimalsWithAComma() throws Exception {
        CameraActivity2 camera = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        AppTestSupport.settle(100);
        assertTrue(AppTestSupport.screenshot(camera, "camera-de").length() > 0);
    }

    /** A GIF picked with the camera's album button opens in the preview as a 420-wide MP4 video. */
    @Test
    public void aGifPickedOnTheCameraOpensInThePreviewAsAVideo() throws Exception {
        File gif = new File(DeviceMedia.pictures("DCIM"), "moving.gif");
        DeviceMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=200x150:rate=10", "-t", "1", gif.getAbsolutePath());
        DeviceMedia.add(gif, 1000);
        CameraActivity2 camera = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        camera.findViewById(R.id.iv_album).performClick();
        DeviceMedia.pick(camera, 1);
        AppTestSupport.waitFor("the preview", () -> shadowOf(camera).peekNextStartedActivity() != null);
        File video = new File(shadowOf(camera).getNextStartedActivity().getStringExtra("POSITIVE_PATH"));
        assertEquals(new File(gif.getParentFile(), "gif2mp4.mp4"), video);
        assertEquals(1.0, DeviceMedia.probeSeconds(video), 0.15);
        assertEquals(420, DeviceMedia.probeSize(video)[0]);
    }
}
