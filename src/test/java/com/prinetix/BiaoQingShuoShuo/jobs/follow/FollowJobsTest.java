package com.prinetix.BiaoQingShuoShuo.jobs.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.follow.FollowFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The follow feeds (FollowFragment, as MainActivity makes it) and the likes tab (rb_follow). */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Another user's call to the stand-in server (login, then the call with the token). */
    private static JsonObject call(String phone, String method, String path, String body) throws Exception {
        String token = "";
        if (phone != null) {
            JsonObject login = call(null, "POST", "front/user/login",
                    "{\"account\":\"" + phone + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}");
            token = login.getAsJsonObject("data").get("token").getAsString();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("x-token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(reply.toString(), "200", reply.get("code").getAsString());
            return reply;
        }
    }

    private static MainActivity main() {
        AppTestSupport.grantPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity makes its FollowFragment but never adds it; it is shown here in the tab body. */
    private static FollowFragment followFeeds(MainActivity main) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("followFragment");
        field.setAccessible(true);
        FollowFragment follow = (FollowFragment) field.get(main);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_body, follow, "followFragment").commitNow();
        return follow;
    }

    /** The list of the follow feeds' page (0 followed, 1 newest), once it holds at least min posts. */
    private static RecyclerView page(FollowFragment follow, int index, int min) {
        ViewPager pager = follow.getView().findViewById(R.id.vp_follow);
        pager.setCurrentItem(index);
        RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the feed " + index, () -> {
            Fragment page = follow.getChildFragmentManager().getFragments().size() > index
                    ? (Fragment) pager.getAdapter().instantiateItem(pager, index) : null;
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.swipe_target);
            return list[0] != null && ((BaseQuickAdapter) list[0].getAdapter()).getData().size() >= min && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    private static String rowTexts(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.settle(50);
        return AppTestSupport.visibleTexts(list.findViewHolderForAdapterPosition(position).itemView).toString();
    }

    @Test
    public void aFollowedUsersNewPostShowsInTheFollowFeed() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        call("13800000002", "POST", "subject/publish", "{\"content\":\"#萌宠# 新的一天\",\"cover\":\"seed/p1-1.png\"}");
        MainActivity main = main();
        RecyclerView feed = page(followFeeds(main), 0, 1);
        String first = rowTexts(feed, 0);
        assertTrue(first, first.contains("小萌") && first.contains("#萌宠# 新的一天"));
    }

    @Test
    public void feedsShowRepostsFollowFromTheNewestAndLikeAPost() throws Exception {
        AppTestSupport.logIn("13800000004", "123456");
        // 路人甲 follows 小萌 and 表情君; 表情君 reposts 小萌's post with words of his own.
        String post = call(null, "GET", "search/subjects?keyword=%E6%97%A9%E5%AE%89&pageNum=1", null)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
        call("13800000003", "POST", "forward/add", "subjectId=" + post + "&content=%E5%A4%AA%E5%8F%AF%E7%88%B1");
        MainActivity main = main();
        FollowFragment follow = followFeeds(main);
        RecyclerView feed = page(follow, 0, 1);
        String repost = rowTexts(feed, 0);
        assertTrue(repost, repost.contains("表情君") && repost.contains("太可爱") && repost.contains("小萌")
                && repost.contains("#萌宠# 早安，今天也是元气满满的一天"));

        // Share offers the share window.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_share).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Like the first ordinary post: the count goes up and the server holds the like.
        int row = 1;
        while (rowTexts(feed, row).contains("太可爱")) {
            row++;
        }
        View like = feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_like);
        String before = ((TextView) like.findViewById(R.id.tv_like)).getText().toString();
        like.performClick();
        AppTestSupport.waitFor("the like", () -> like.isClickable());
        int count = before.isEmpty() ? 0 : Integer.parseInt(before);
        assertEquals(String.valueOf(count + 1), ((TextView) like.findViewById(R.id.tv_like)).getText().toString());

        // Following the author of a newest post (测试用户 posts nothing; 管理员 does) reloads the followed feed.
        RecyclerView newest = page(follow, 1, 2);
        int admin = -1;
        for (int i = 0; i < newest.getAdapter().getItemCount() - 1 && admin < 0; i++) {
            if (rowTexts(newest, i).contains("管理员")) {
                admin = i;
            }
        }
        newest.findViewHolderForAdapterPosition(admin).itemView.findViewById(R.id.iv_follow).performClick();
        AppTestSupport.waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView followed = page(follow, 0, 1);
        AppTestSupport.waitFor("the followed user's post", () -> {
            for (int i = 0; i < followed.getAdapter().getItemCount(); i++) {
                if (rowTexts(followed, i).contains("欢迎来到表情说说")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void loggedOutTheFollowFeedShowsTheLoginTip() throws Exception {
        MainActivity main = main();
        FollowFragment follow = followFeeds(main);
        ViewPager pager = follow.getView().findViewById(R.id.vp_follow);
        AppTestSupport.waitFor("the login tip", () -> AppTestSupport.visibleTexts(pager).contains("登录后查看更多内容"));
    }

    @Test
    public void aLikedPostShowsInTheLikesTab() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        MainActivity main = main();
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_follow);
        View likes = main.getSupportFragmentManager().findFragmentByTag("likeFragment").getView();
        // Like a post in the newest feed; the likes tab lists it.
        RecyclerView newest = page(followFeeds(main), 1, 2);
        int row = 0;
        while (!rowTexts(newest, row).contains("#日常# 下班路上")) {
            row++;
        }
        newest.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_like).performClick();
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("followFragment")).commitNow();
        AppTestSupport.waitFor("the liked post in the likes tab", () -> {
            List<String> texts = AppTestSupport.visibleTexts(likes);
            return texts.contains("#日常# 下班路上");
        });
    }

    /** Edit mode on the stickers page: the stickers picked while arranging move to the front, here and on the server. */
    @Test
    public void arrangingLikedStickersMovesThePickedToTheFront() throws Exception {
        com.google.gson.JsonArray albums = call(null, "GET", "search/subjects?keyword=%E6%96%97%E5%9B%BE&pageNum=1", null)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().getAsJsonArray("albums");
        for (int i = albums.size() - 1; i >= 0; i--) {
            call("13800000003", "POST", "album/liked", "liked=Y&albumId=" + albums.get(i).getAsJsonObject().get("id").getAsString());
        }
        AppTestSupport.logIn("13800000003", "123456");
        MainActivity main = main();
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_follow);
        View likes = main.getSupportFragmentManager().findFragmentByTag("likeFragment").getView();
        ((ViewPager) likes.findViewById(R.id.vp_like)).setCurrentItem(1);
        RecyclerView[] grid = new RecyclerView[1];
        Fragment like = main.getSupportFragmentManager().findFragmentByTag("likeFragment");
        AppTestSupport.waitFor("the liked stickers", () -> {
            for (Fragment page : like.getChildFragmentManager().getFragments()) {
                if (page instanceof com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseImageFragment && page.getView() != null) {
                    grid[0] = page.getView().findViewById(R.id.swipe_target);
                }
            }
            return grid[0] != null && grid[0].getVisibility() == View.VISIBLE && grid[0].getChildCount() == albums.size();
        });
        TextView arrange = likes.findViewById(R.id.tv_like_arrange);
        likes.findViewById(R.id.ll_like_arrange).performClick();
        assertEquals("拉前", arrange.getText().toString());
        View last = grid[0].findViewHolderForAdapterPosition(albums.size() - 1).itemView;
        assertEquals(View.VISIBLE, last.findViewById(R.id.rl_album_seleted).getVisibility());
        last.findViewById(R.id.rl_album_seleted).performClick();
        likes.findViewById(R.id.ll_like_arrange).performClick();
        assertEquals("整理", arrange.getText().toString());
        String picked = albums.get(albums.size() - 1).getAsJsonObject().get("id").getAsString();
        AppTestSupport.waitFor("the new order on the server", () -> {
            try {
                return picked.equals(call("13800000003", "GET", "my/album/likeds?pageNum=1&pageSize=15", null).getAsJsonObject("data")
                        .getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
