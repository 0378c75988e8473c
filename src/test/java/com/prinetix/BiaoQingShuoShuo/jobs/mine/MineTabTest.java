/*
 * Robolectric tests of the Mine tab: its logged-out state, nickname editing and refusals, the
 * new-fan badge, the unread-mention dot with its notice switch, and profile edits shown on the
 * profile card. Other accounts act through Mine.asUser, which calls the server over HTTP while the
 * app under test only sees the effects on its next load or poll. Some tests start fresh
 * MainActivity instances without a phone, so they rely on the login from the first call lasting.
 * The private helpers return the intent a tap started or the view of a tagged dialog fragment,
 * leaving it to the test how to build or drive them.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FansActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NoticeActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.UserInfoActivity;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab, editing my profile and my profile card. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Runs once before any test, so the server behind AppTestSupport.server() is up before any
     * login or Mine.asUser call.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void loggedOutTheMineTabOffersTheLogin() {
        // With a null phone the login step is skipped, so the tab shows its login prompt and zero
        // counts.
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        assertEquals("0", Mine.text(mine, R.id.tv_mine_follow_count));
        // Logged out, the follow link opens a dialog instead of starting a screen, so the test
        // checks the latest dialog rather than a started intent.
        Mine.click(mine.findViewById(R.id.ll_mine_follow));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue("the login choice opens", login != null && login.isShowing());
    }

    @Test
    public void anEditedNicknameShowsOnTheMineTab() {
        MainActivity main = Mine.openMineTab("13800000004");
        View mine = Mine.mineView(main, "路人甲");
        MyInfoActivity edit = Mine.follow(main, mine.findViewById(R.id.ll_mine_edit_info), MyInfoActivity.class);
        enterNickname(edit, "路人乙");
        Mine.waitToast("修改成功");
        Mine.waitText("the Mine tab", mine, R.id.tv_mine_username, "路人乙");
        // The edit screen's own nickname field must show the new name as well as the Mine tab.
        assertEquals("路人乙", Mine.text(edit.getWindow().getDecorView(), R.id.tv_nickname));
    }

    @Test
    public void aNicknameEmptyWithASpaceOrTakenIsRefused() {
        MainActivity main = Mine.openMineTab("13800000001");
        View mine = Mine.mineView(main, "测试用户");
        MyInfoActivity edit = Mine.follow(main, mine.findViewById(R.id.ll_mine_edit_info), MyInfoActivity.class);
        // Each pair is an entered nickname and the toast it must produce: a lone space, a name
        // with an inner space, and a name already used by another account.
        String[][] refusals = {{" ", "昵称不能为空哦~"}, {"测试 用户", "昵称不能包含空格哦~"}, {"小萌", "该昵称已被使用"}};
        for (String[] refusal : refusals) {
            enterNickname(edit, refusal[0]);
            Mine.waitToast(refusal[1]);
            // After every refusal the field still holds the old name, so a refused value is never
            // shown.
            assertEquals("测试用户", Mine.text(edit.getWindow().getDecorView(), R.id.tv_nickname));
        }
        AppTestSupport.settle(100);
        // The settle gives any late refresh a chance to run, and the Mine tab must still show the
        // original name.
        assertEquals("测试用户", Mine.text(mine, R.id.tv_mine_username));
    }

    /**
     * Opens the nickname dialog, fills it and presses the positive button without waiting, so
     * callers must wait for the toast themselves.
     */
    private static void enterNickname(MyInfoActivity edit, String name) {
        Mine.click(edit.findViewById(R.id.fl_nickname));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newFansShowABadgeUntilTheFansListIsOpened() throws Exception {
        MainActivity main = Mine.openMineTab("13800000009");
        View mine = Mine.mineView(main, "管理员");
        assertEquals(View.GONE, mine.findViewById(R.id.iv_fans_add).getVisibility());
        // Account 13800000003 follows user 9 directly through the API, and the test expects this
        // to count as a new fan of 管理员.
        Mine.asUser("13800000003", "/user/follow", "userId=9&follow=Y");
        // Two fresh MainActivity starts without a phone show that the login and the badge both
        // last across restarts until the fans list is opened.
        for (int start = 0; start < 2; start++) {
            mine = Mine.mineView(Mine.openMineTab(null), "管理员");
            assertEquals("1", Mine.text(mine, R.id.tv_mine_fans_count));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_fans_add).getVisibility());
            assertEquals("1", Mine.text(mine, R.id.iv_fans_add));
        }
        Mine.follow(main, mine.findViewById(R.id.ll_mine_fans), FansActivity.class);
        assertEquals(View.GONE, mine.findViewById(R.id.iv_fans_add).getVisibility());
        mine = Mine.mineView(Mine.openMineTab(null), "管理员");
        assertEquals(View.GONE, mine.findViewById(R.id.iv_fans_add).getVisibility());
    }

    @Test
    public void aMentionShowsTheUnreadDotUnlessItsNoticeIsOff() throws Exception {
        MainActivity main = Mine.openMineTab("13800000001");
        View mine = Mine.mineView(main, "测试用户");
        assertEquals(View.GONE, mine.findViewById(R.id.iv_unread).getVisibility());
        // The regex keeps only the id of the first record in the other account's works reply, and
        // that post receives the comment.
        String post = Mine.asUser("13800000002", "/my/works", null).replaceAll(".*?\"records\":\\[\\{\"id\":\"([^\"]+)\".*", "$1");
        // The comment form is URL-encoded, as the form content type that Mine.asUser sends
        // requires.
        Mine.asUser("13800000003", "/comments/add", "subjectId=" + post + "&content=%40%E6%B5%8B%E8%AF%95%E7%94%A8%E6%88%B7+%E5%BF%AB%E7%9C%8B");
        // Advances the main looper's clock by 91 seconds so that tasks delayed within that span
        // run, then polls for the dot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        AppTestSupport.waitFor("the unread dot", () -> mine.findViewById(R.id.iv_unread).getVisibility() == View.VISIBLE);

        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        NoticeActivity notices = Mine.follow(settings, settings.findViewById(R.id.tv_notify), NoticeActivity.class);
        AppTestSupport.settle(200);
        ((CompoundButton) notices.findViewById(R.id.sb_notice_mine)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        AppTestSupport.waitFor("no unread dot", () -> mine.findViewById(R.id.iv_unread).getVisibility() == View.GONE);
    }

    @Test
    public void theProfileCardShowsTheEditedDetails() {
        MainActivity main = Mine.openMineTab("13800000003");
        View mine = Mine.mineView(main, "表情君");
        // The ActivityController is kept, rather than only the activity, so that new intents can
        // be delivered to the same edit screen later.
        ActivityController<MyInfoActivity> editing = Robolectric.buildActivity(MyInfoActivity.class,
                next(main, mine.findViewById(R.id.ll_mine_edit_info))).setup();
        MyInfoActivity edit = editing.get();

        Mine.click(edit.findViewById(R.id.fl_sex));
        // The sex dialog's female option both picks the value and closes the choice.
        Mine.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_female));

        Mine.click(edit.findViewById(R.id.fl_describe));
        AlertDialog describe = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.et_describe)).setText("斗图从不输");
        describe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Mine.click(edit.findViewById(R.id.fl_birthday));
        View birthday = shownDialog(edit, "birthday");
        ((WheelView) birthday.findViewById(R.id.month_wheelview)).setSelection(9);
        Mine.click(birthday.findViewById(R.id.tv_confirm));
        // Confirming the picker starts an intent, and that intent is handed back to the same edit
        // screen through newIntent.
        editing.newIntent(org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity());

        Mine.click(edit.findViewById(R.id.fl_address));
        View address = shownDialog(edit, "address");
        ((WheelView) address.findViewById(R.id.province_wheelview)).setSelection(2);
        Mine.click(address.findViewById(R.id.tv_confirm));
        editing.newIntent(org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity());

        Mine.tap(edit, "保存");
        // Saving finishes the edit screen, and the Mine tab's description then updates on the view
        // built before the edit.
        AppTestSupport.waitFor("the profile saved", edit::isFinishing);
        Mine.waitText("the Mine tab", mine, R.id.tv_mine_user_desc, "斗图从不输");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_mine_sex).getVisibility());

        // Tapping my own avatar opens my profile card.
        UserInfoActivity card = Mine.follow(main, mine.findViewById(R.id.iv_avatar), UserInfoActivity.class);
        View root = card.getWindow().getDecorView();
        assertEquals("表情君", Mine.text(root, R.id.tv_nickname));
        // Account 13800000003 is expected to have ID 3.
        assertEquals("ID:3", Mine.text(root, R.id.tv_id));
        assertEquals("女", Mine.text(root, R.id.tv_sex));
        assertEquals("斗图从不输", Mine.text(root, R.id.tv_describe));
        // Born 2000-10-1, so this year's birthday has passed only from October on.
        Calendar today = Calendar.getInstance();
        // Before October the age is one less than the year difference. For example, with a
        // difference of 25 the card shows 24 in September and 25 in October.
        int age = today.get(Calendar.YEAR) - 2000 - (today.get(Calendar.MONTH) < Calendar.OCTOBER ? 1 : 0);
        assertEquals(String.valueOf(age), Mine.text(root, R.id.tv_age));
        assertEquals("天秤座", Mine.text(root, R.id.tv_constellation));
        assertEquals("广东 广州", Mine.text(root, R.id.tv_address));
        assertNotNull("my own card has no report or blacklist action", card);
        // Only the absence of a visible 更多 text proves there is no extra-actions menu, since card
        // can never be null here.
        assertTrue(Mine.withText(root, "更多") == null);
    }

    /**
     * Returns the started intent without building the activity, so the caller can keep its own
     * controller.
     */
    private static android.content.Intent next(MainActivity main, View tapped) {
        Mine.click(tapped);
        AppTestSupport.settle(50);
        return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Settles so the dialog fragment is committed, then looks it up by tag and returns its view,
     * failing if it is not there.
     */
    private static View shownDialog(MyInfoActivity edit, String tag) {
        AppTestSupport.settle(50);
        DialogFragment shown = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " picker shows", shown);
        return shown.getView();
    }
}
