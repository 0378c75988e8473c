/*
 * Robolectric tests drive the friend screens reached from the Mine tab, each test logging in as a
 * different account so that counts and lists start from known data. The Mine helpers open the tab,
 * tap a link and build the activity it started, then poll for texts, toasts and list rows.
 * Activities stay alive after another screen is built, so the Mine tab view and earlier lists keep
 * updating and are checked again later. The nested Contacts provider serves the address book, and
 * it must be registered before the contacts screen is opened.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ContactActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FansActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FindFriendsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyWorkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My works, the following list and fans, find friends and contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Runs once before any test of the class, so whatever AppTestSupport.server() returns exists
     * before the first login and before Mine.asUser reads its baseUrl.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void followingAFanShowsInTheFollowingListAndCount() {
        // Account 13800000002 shows as 小萌 and starts with one followed user.
        MainActivity main = Mine.openMineTab("13800000002");
        View mine = Mine.mineView(main, "小萌");
        assertEquals("1", Mine.text(mine, R.id.tv_mine_follow_count));
        // The following list opened here is left alive and is checked again at the end of the
        // test, once the follow has gone through.
        FollowListActivity following = Mine.follow(main, mine.findViewById(R.id.ll_mine_follow), FollowListActivity.class);
        RecyclerView followed = following.findViewById(R.id.swipe_target);
        assertEquals("表情君", Mine.text(Mine.row(followed, 0), R.id.tv_name));

        FansActivity fans = Mine.follow(main, mine.findViewById(R.id.ll_mine_fans), FansActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.swipe_target);
        // 表情君 is already followed, so that fan's row hides its follow button.
        assertEquals(View.GONE, Mine.rowWith(fanList, R.id.tv_nickname, "表情君").findViewById(R.id.iv_follow).getVisibility());
        View fan = Mine.rowWith(fanList, R.id.tv_nickname, "测试用户");
        // Mine.click runs the main looper after the tap, so the follow request is started before
        // the toast is polled for.
        Mine.click(fan.findViewById(R.id.iv_follow));
        Mine.waitToast("关注成功");
        // The count on the Mine tab view, which was built earlier, must rise from 1 to 2 without
        // the tab being reopened.
        Mine.waitText("the following count", mine, R.id.tv_mine_follow_count, "2");
        // Settles before reading the button, so that UI work still pending after the follow has
        // run.
        AppTestSupport.settle(700);
        assertEquals(View.GONE, fan.findViewById(R.id.iv_follow).getVisibility());
        AppTestSupport.waitFor("the followed fan in the following list", () -> followed.getAdapter().getItemCount() > 1);
        assertEquals("测试用户", Mine.text(Mine.row(followed, 0), R.id.tv_name));
    }

    @Test
    public void myWorksToggleBetweenListAndGridAndDelete() {
        MainActivity main = Mine.openMineTab("13800000003");
        View mine = Mine.mineView(main, "表情君");
        // At least two works are needed: one must remain after the delete, and index works - 2
        // must be valid when the screen is reopened.
        int works = Integer.parseInt(Mine.text(mine, R.id.tv_mine_work_count));
        assertTrue(works > 1);
        MyWorkActivity myWorks = Mine.follow(main, mine.findViewById(R.id.ll_mine_work), MyWorkActivity.class);
        RecyclerView list = myWorks.findViewById(R.id.swipe_target);
        // Waiting for the last index makes sure the whole list has loaded before the layout is
        // toggled.
        Mine.row(list, works - 1);
        // The layout toggle is taken as the title bar's second child (index 1), not found by id.
        View toggle = ((ViewGroup) myWorks.findViewById(R.id.title_bar)).getChildAt(1);
        Mine.click(toggle);
        assertTrue("the grid", list.getLayoutManager() instanceof GridLayoutManager);
        Mine.click(toggle);
        // GridLayoutManager extends LinearLayoutManager, so the list case also needs the grid
        // check negated.
        assertTrue("the list", list.getLayoutManager() instanceof LinearLayoutManager
                && !(list.getLayoutManager() instanceof GridLayoutManager));
        // The first row's description is kept so that the reopened list can be shown not to
        // contain it.
        String first = Mine.text(Mine.row(list, 0), R.id.tv_describe);
        // Delete opens a confirmation AlertDialog, and only its positive button removes the work.
        Mine.click(Mine.row(list, 0).findViewById(R.id.rl_work_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the work removed", () -> list.getAdapter().getItemCount() == works - 1);

        RecyclerView again = Mine.follow(main, mine.findViewById(R.id.ll_mine_work), MyWorkActivity.class)
                .findViewById(R.id.swipe_target);
        assertTrue("the grid is remembered", again.getLayoutManager() instanceof LinearLayoutManager);
        // Index works - 2 waits for works - 1 rows. For example, with 5 works the reopened list
        // must hold 4 rows.
        Mine.row(again, works - 2);
        AppTestSupport.settle(300);
        assertEquals(works - 1, again.getAdapter().getItemCount());
        // Every remaining row (indices 0 to works - 2) must differ from the deleted description.
        for (int i = 0; i < works - 1; i++) {
            assertTrue(!first.equals(Mine.text(Mine.row(again, i), R.id.tv_describe)));
        }
    }

    @Test
    public void findFriendsFollowsAllRecommendedSearchesAndInvites() {
        MainActivity main = Mine.openMineTab("13800000001");
        View mine = Mine.mineView(main, "测试用户");
        FindFriendsActivity find = Mine.follow(main, mine.findViewById(R.id.rl_mine_friends), FindFriendsActivity.class);
        RecyclerView recommended = find.findViewById(R.id.rv);
        // Waiting for index 4 makes sure the header, the follow-all row and the recommended users
        // are laid out.
        Mine.row(recommended, 4);
        // The first three visible texts are skipped, and the next eight are the follow-all row's
        // two labels and then each recommended user's name and signature.
        assertEquals("[一键关注你的好友, 全部关注, 表情君, 每天一个表情包, 路人甲, 本宝宝暂时还没想到个性的签名, 管理员, 运营账号]",
                AppTestSupport.visibleTexts(recommended).subList(3, 11).toString());
        // The follow-all button sits in row 1, and the test expects the following count to reach 4
        // afterwards.
        Mine.click(Mine.row(recommended, 1).findViewById(R.id.iv_friend_all_follow));
        Mine.waitText("the following count", mine, R.id.tv_mine_follow_count, "4");
        // Row 2, the first recommended user, must hide its own follow button after the follow-all.
        assertEquals(View.GONE, Mine.row(recommended, 2).findViewById(R.id.iv_follow).getVisibility());

        Mine.click(find.findViewById(R.id.fl_search));
        ((EditText) find.findViewById(R.id.et_search)).setText("小萌");
        // Settles after setting the query so that a search started by the text change can run
        // before the results are polled.
        AppTestSupport.settle(400);
        RecyclerView results = find.findViewById(R.id.rv_search_result);
        // The list must be shown and hold exactly one result before row 0 is read.
        AppTestSupport.waitFor("the search result", () -> results.isShown() && results.getAdapter().getItemCount() == 1);
        assertEquals("小萌", Mine.text(Mine.row(results, 0), R.id.tv_nickname));

        // Taps the title bar's right text before the test goes back to the header row of the
        // recommended list.
        Mine.click(find.findViewById(R.id.tv_right));
        // The weixin invite in the header row is expected to end in the failure toast.
        Mine.click(Mine.row(recommended, 0).findViewById(R.id.ll_weixin));
        Mine.waitToast("微信分享失败");
    }

    @Test
    public void contactsAreUploadedAndListedBySection() {
        // Registers Contacts under the com.android.contacts authority, so the app's address-book
        // queries reach it. This has to happen before the contacts screen opens.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // WRITE_CONTACTS is granted on the application shadow, in addition to whatever
        // AppTestSupport.grantPermissions grants in openMineTab.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        MainActivity main = Mine.openMineTab("13800000009");
        View mine = Mine.mineView(main, "管理员");
        FindFriendsActivity find = Mine.follow(main, mine.findViewById(R.id.rl_mine_friends), FindFriendsActivity.class);
        View header = Mine.row(find.findViewById(R.id.rv), 0);
        // The contacts screen is started from FindFriendsActivity, so it is looked up from find
        // rather than from main.
        ContactActivity contacts = Mine.follow(find, header.findViewById(R.id.ll_phone), ContactActivity.class);
        RecyclerView list = contacts.findViewById(R.id.swipe_target);
        Mine.row(list, 4);
        // Both numbers that belong to accounts are listed as users under the first section, even
        // with the +86 prefix, dashes and spaces. The third number is listed under the invite
        // section.
        assertEquals("[待添加, 一键关注你的好友, 全部关注, 小萌手机, 表情君, 待邀请, 老王]",
                AppTestSupport.visibleTexts(list).toString());
        Mine.click(Mine.row(list, 0).findViewById(R.id.iv_friend_all_follow));
        // Following both matched contacts takes the count to 2.
        Mine.waitText("the following count", mine, R.id.tv_mine_follow_count, "2");
        Mine.row(list, 3);
        // Once everyone is followed, the section label changes and the follow-all row's labels are
        // gone, so only five texts remain.
        assertEquals("[已添加, 小萌手机, 表情君, 待邀请, 老王]", AppTestSupport.visibleTexts(list).toString());

        ((EditText) contacts.findViewById(R.id.et_search)).setText("老");
        AppTestSupport.settle(400);
        RecyclerView found = contacts.findViewById(R.id.rv_search_result);
        // The one-character query must narrow the result list to exactly one contact.
        AppTestSupport.waitFor("the contact found", () -> found.isShown() && found.getAdapter().getItemCount() == 1);
        assertTrue(AppTestSupport.visibleTexts(Mine.row(found, 0)).contains("老王"));
    }

    /** The phone's address book: three numbers, two of them the stand-in server's users. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, and each row gives two
            // values, so a projection of any other length makes MatrixCursor.addRow throw
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"小萌手机", "+86 138-0000-0002"});
            cursor.addRow(new Object[]{"表情君", "138 0000 0003"});
            cursor.addRow(new Object[]{"老王", "139 1234 5678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert returns null and delete and update report zero rows.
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
