/*
 * Robolectric tests that drive the Mine tab's settings screen against the test server. Each test
 * opens the Mine tab through the Mine helpers and follows the settings row into SettingsActivity.
 * From there it builds each sub-screen from the intent the previous screen recorded and checks
 * labels, visibility, toasts and dialogs. The notice and privacy choices are also read back from
 * the server's stored config through config(). The first two tests use one account, the third
 * another, and the last none.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NoticeActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.PrivacyActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.WaterMarkActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: cache, picture mode, watermark, notices, privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once before any test of the class and calls AppTestSupport.server(), which the publish
     * tests also use for its baseUrl(); the returned object is not needed here.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheDrafts() throws Exception {
        MainActivity main = Mine.openMineTab("13800000001");
        // A 4096-byte file in the app's cache directory makes sure the size label is not "0 B"
        // before clearing, so the later "0 B" shows the clearing worked.
        try (FileOutputStream cached = new FileOutputStream(new File(main.getCacheDir(), "cached-image"))) {
            cached.write(new byte[4096]);
        }
        // One saved draft makes the Mine tab show a draft count of "1", so the test can see that
        // clearing the cache removes the drafts as well.
        CommonPrefUtils.saveOneDraft(new DraftEntity("草稿", Collections.singletonList("/sdcard/a.png")));
        View mine = Mine.mineView(main, "测试用户");
        Mine.waitText("the draft count", mine, R.id.tv_mine_draft_num, "1");
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        View cacheSize = settings.findViewById(R.id.tv_cache_size);
        assertNotEquals("0 B", Mine.text(cacheSize, R.id.tv_cache_size));
        // Clearing asks for confirmation in an AlertDialog; pressing its positive button starts
        // the clearing, and the "清理完成" (clearing done) toast marks its end.
        Mine.click(settings.findViewById(R.id.tv_clear_cache));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Mine.waitToast("清理完成");
        assertEquals("0 B", Mine.text(cacheSize, R.id.tv_cache_size));
        // The Mine tab view was found before clearing; the short settle gives it time to redraw
        // its draft count, which must then be hidden rather than showing "0".
        AppTestSupport.settle(50);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mine_draft_num).getVisibility());
    }

    @Test
    public void pictureModeAndWatermarkAreChosenAndKept() {
        MainActivity main = Mine.openMineTab("13800000001");
        View mine = Mine.mineView(main, "测试用户");
        // Auto-play starts on, matching the default picture mode "最佳效果(动图)" (best quality,
        // animated images) that the settings screen shows next.
        assertTrue(((CompoundButton) mine.findViewById(R.id.sb_mine_auto_play)).isChecked());
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        assertEquals("最佳效果(动图)", Mine.text(settings.getWindow().getDecorView(), R.id.tv_net_state));
        // The picture-mode row opens a dialog; choosing its low option switches the label to
        // "极省流量(静图)" (data-saving, still images).
        Mine.click(settings.findViewById(R.id.fl_net));
        Mine.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_low));
        assertEquals("极省流量(静图)", Mine.text(settings.getWindow().getDecorView(), R.id.tv_net_state));
        // With no number the Mine tab opens again for the same user, and its auto-play switch now
        // reads off, so the picture mode chosen in settings is what that switch shows.
        View again = Mine.mineView(Mine.openMineTab(null), "测试用户");
        assertFalse("auto-play is off", ((CompoundButton) again.findViewById(R.id.sb_mine_auto_play)).isChecked());

        // The watermark part reuses the settings screen built earlier, whose label starts at "无水印"
        // (no watermark).
        assertEquals("无水印", Mine.text(settings.getWindow().getDecorView(), R.id.tv_water_mark));
        WaterMarkActivity watermark = Mine.follow(settings, settings.findViewById(R.id.fl_water_mark), WaterMarkActivity.class);
        assertEquals("@测试用户", Mine.text(watermark.getWindow().getDecorView(), R.id.tv_username));
        Mine.click(watermark.findViewById(R.id.rl_water_mark_logo_username));
        Mine.tap(watermark, "完成");
        assertTrue(watermark.isFinishing());
        // Robolectric does not pass results between the activities built here, so the result is
        // handed over by hand. Because the data is null and the code is RESULT_CANCELED, the
        // watermark icon and "@测试用户" label cannot come from the result intent.
        shadowOf(settings).receiveResult(new Intent(settings, WaterMarkActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_water_mark).getVisibility());
        assertEquals("@测试用户", Mine.text(settings.getWindow().getDecorView(), R.id.tv_water_mark));
    }

    @Test
    public void noticeAndPrivacyChoicesAreKeptOnTheServer() throws Exception {
        MainActivity main = Mine.openMineTab("13800000002");
        View mine = Mine.mineView(main, "小萌");
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        NoticeActivity notices = Mine.follow(settings, settings.findViewById(R.id.tv_notify), NoticeActivity.class);
        CompoundButton atMe = notices.findViewById(R.id.sb_notice_mine);
        // Gives the notice screen time to settle before its switch is read; the @-me switch starts
        // on for this account.
        AppTestSupport.settle(200);
        assertTrue(atMe.isChecked());
        // Changing the switch from code goes through the same path as a tap; the test then polls
        // the server config until isNotifyAt is false.
        atMe.setChecked(false);
        AppTestSupport.waitFor("the @-me notice off on the server", () -> config().contains("\"isNotifyAt\":false"));

        PrivacyActivity privacy = Mine.follow(settings, settings.findViewById(R.id.tv_privacy), PrivacyActivity.class);
        AppTestSupport.settle(200);
        assertTrue(privacy.findViewById(R.id.tv_message_all).isSelected());
        // Picks "followed users only" and leaves with back. The server must then hold
        // isMessageFollow true and isMessage false, so the two flags change together.
        Mine.click(privacy.findViewById(R.id.tv_message_follow));
        privacy.onBackPressed();
        AppTestSupport.waitFor("private messages from followed users only", () -> config().contains("\"isMessageFollow\":true"));
        assertTrue(config().contains("\"isMessage\":false"));
        // A freshly built privacy screen shows the follow option selected, so the choice outlives
        // the screen that made it.
        privacy = Mine.follow(settings, settings.findViewById(R.id.tv_privacy), PrivacyActivity.class);
        AppTestSupport.settle(200);
        assertTrue(privacy.findViewById(R.id.tv_message_follow).isSelected());
    }

    @Test
    public void loggedOutSettingsOfferTheLogin() {
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        assertEquals("登 录", Mine.text(settings.getWindow().getDecorView(), R.id.tv_login));
        assertEquals(View.GONE, settings.findViewById(R.id.rl_water_mark).getVisibility());
        // While logged out, the notice row shows a login dialog instead of starting
        // NoticeActivity, so no next started activity is recorded.
        Mine.click(settings.findViewById(R.id.tv_notify));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue("the login choice opens", login != null && login.isShowing());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Reads /user/config as account 13800000002 and wraps any exception in an AssertionError. This
     * lets the waitFor conditions call it without declaring a checked exception, and a failed
     * request still fails the test.
     */
    private static String config() {
        try {
            return Mine.asUser("13800000002", "/user/config", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
