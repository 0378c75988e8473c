/*
 * Robolectric tests of the first home tab, the follow feed. Logged out, it shows a login tip;
 * logged in, it shows the posts of the users the account follows. An account that follows nobody
 * is offered users to follow. Each test opens MainActivity through HomeScreens and logs in with
 * AppTestSupport.logIn. It then compares the feed's post ids with ids read straight from the
 * server.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.library.swipetoLayout.OnRefreshListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home "follow" tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void freshEventBus() {
        HomeScreens.forgetSubscribers();
    }

    @Test
    public void theFollowTabAsksForALoginThenShowsThePostsOfTheFollowedUsers() {
        MainActivity main = HomeScreens.openMain();
        ViewPager pager = HomeScreens.pager(main);
        pager.setCurrentItem(0);
        RecyclerView feed = HomeScreens.feed(pager, 0);
        // Before any login, the tab's feed shows the login tip text.
        AppTestSupport.waitFor("the login tip", () -> AppTestSupport.visibleTexts(feed).contains("登录后查看更多内容"));

        AppTestSupport.logIn("13800000001", "123456");
        // 13800000001 follows 小萌 (user 2) only. The login reloads the tab more than once, so the
        // feed is read until the reloads settle on the followed user's posts.
        AppTestSupport.waitFor("the follow feed of the followed user's posts",
                () -> HomeScreens.storedPostsBy("2").equals(HomeScreens.ids(HomeScreens.feed(pager, 0))));
    }

    @Test
    public void aUserWhoFollowsNobodyFollowsTheRecommendedUsersAndThenSeesTheirPosts() {
        MainActivity main = HomeScreens.openMain();
        AppTestSupport.logIn("13800000009", "123456");
        ViewPager pager = HomeScreens.pager(main);
        pager.setCurrentItem(0);
        AppTestSupport.waitFor("the recommended users", () -> {
            // The offered users sit in a list with id rv inside the feed, which is polled until it
            // holds four users.
            RecyclerView users = HomeScreens.feed(pager, 0).findViewById(R.id.rv);
            return users != null && users.getAdapter().getItemCount() == 4;
        });
        RecyclerView feed = HomeScreens.feed(pager, 0);
        RecyclerView users = feed.findViewById(R.id.rv);
        HomeScreens.advance(100);
        assertTrue(AppTestSupport.visibleTexts(users).contains("小萌"));
        // iv_follow on one user's row follows that user, and the toast text confirms it.
        HomeScreens.row(users, "小萌").findViewById(R.id.iv_follow).performClick();
        AppTestSupport.waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // 全部关注 follows all the offered users; the wait reads followNum of user 9 from the server
        // until it reaches 4.
        HomeScreens.viewWithText(feed, "全部关注").performClick();
        AppTestSupport.waitFor("following all", () -> HomeScreens.stored("user/get?id=9").get("followNum").getAsInt() == 4);

        ((OnRefreshListener) HomeScreens.page(pager, 0)).onRefresh();
        // The first page holds ten posts, and scrolling to the end loads a second page.
        AppTestSupport.waitFor("the follow feed", () -> HomeScreens.items(feed).size() == 10);
        HomeScreens.scrollToEnd(feed);
        AppTestSupport.waitFor("page 2", () -> HomeScreens.items(feed).size() > 10);
        HomeScreens.advance(300);
        // The two pages together hold exactly the stored posts of users 1 to 4.
        assertEquals(HomeScreens.storedPostsBy("1", "2", "3", "4"), HomeScreens.ids(feed));
    }
}
