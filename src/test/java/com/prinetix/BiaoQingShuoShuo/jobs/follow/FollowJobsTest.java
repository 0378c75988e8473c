/*
 * Robolectric test of the arranging mode on the likes tab's stickers page. It first likes every
 * album of one subject for a test account through direct HTTP calls. It then opens MainActivity
 * logged in as that account, enters arranging mode, picks the last sticker and leaves the mode.
 * Finally it checks that the server's liked list now starts with the picked album. The helper call
 * fetches a token by logging in when given an account, and it asserts that every reply carries
 * code 200.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.follow;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The likes tab (rb_follow). */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /**
     * Calls AppTestSupport.server() once before the tests run; every request here builds its URL
     * from that same method's baseUrl().
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Another user's call to the stand-in server (login, then the call with the token). */
    private static JsonObject call(String phone, String method, String path, String body) throws Exception {
        // With no account the header carries an empty token; the login request itself and the
        // anonymous subject search go out this way.
        String token = "";
        if (phone != null) {
            // Recursion with a null account, so the login request goes out without a token and
            // cannot recurse again; the password field is a fixed value sent as it stands.
            JsonObject login = call(null, "POST", "front/user/login",
                    "{\"account\":\"" + phone + "\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}");
            // A login reply without data.token throws here, before the real request is made.
            token = login.getAsJsonObject("data").get("token").getAsString();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("x-token", token);
        if (body != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON and any other as form data; for example
            // "liked=Y&albumId=..." goes out form-encoded.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For HTTP error statuses, HttpURLConnection.getInputStream() throws IOException, so such
        // replies fail the test as exceptions rather than at the code check.
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The whole reply is the assertion message, so a code other than 200 shows what the
            // server answered.
            assertEquals(reply.toString(), "200", reply.get("code").getAsString());
            return reply;
        }
    }

    /**
     * Permissions are granted before setup(), so create, start and resume already run with them in
     * place.
     */
    private static MainActivity main() {
        AppTestSupport.grantPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Edit mode on the stickers page: the stickers picked while arranging move to the front, here and on the server. */
    @Test
    public void arrangingLikedStickersMovesThePickedToTheFront() throws Exception {
        // Takes the albums of the first subject found for the percent-encoded keyword; their count
        // is the number of rows the grid must show later.
        com.google.gson.JsonArray albums = call(null, "GET", "search/subjects?keyword=%E6%96%97%E5%9B%BE&pageNum=1", null)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().getAsJsonArray("albums");
        // Likes the albums one request each, from the last in the list to the first.
        for (int i = albums.size() - 1; i >= 0; i--) {
            call("13800000003", "POST", "album/liked", "liked=Y&albumId=" + albums.get(i).getAsJsonObject().get("id").getAsString());
        }
        // Logs in as the same account whose likes were just added, before the activity is built.
        AppTestSupport.logIn("13800000003", "123456");
        MainActivity main = main();
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_follow);
        View likes = main.getSupportFragmentManager().findFragmentByTag("likeFragment").getView();
        ((ViewPager) likes.findViewById(R.id.vp_like)).setCurrentItem(1);
        // A one-element array lets the lambda below hand out the grid it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        Fragment like = main.getSupportFragmentManager().findFragmentByTag("likeFragment");
        // Polls until a PraiseImageFragment child has a view whose swipe_target list is visible
        // with one laid-out child per album; for example, 3 albums need 3 child rows. Only then
        // does the last position have a view holder.
        AppTestSupport.waitFor("the liked stickers", () -> {
            for (Fragment page : like.getChildFragmentManager().getFragments()) {
                if (page instanceof com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.PraiseImageFragment && page.getView() != null) {
                    grid[0] = page.getView().findViewById(R.id.swipe_target);
                }
            }
            return grid[0] != null && grid[0].getVisibility() == View.VISIBLE && grid[0].getChildCount() == albums.size();
        });
        TextView arrange = likes.findViewById(R.id.tv_like_arrange);
        // The first click on ll_like_arrange enters arranging mode, which the label shows as 拉前.
        likes.findViewById(R.id.ll_like_arrange).performClick();
        assertEquals("拉前", arrange.getText().toString());
        // The last row is the one picked; its selection overlay must be visible in arranging mode
        // before it can be clicked.
        View last = grid[0].findViewHolderForAdapterPosition(albums.size() - 1).itemView;
        assertEquals(View.VISIBLE, last.findViewById(R.id.rl_album_seleted).getVisibility());
        last.findViewById(R.id.rl_album_seleted).performClick();
        // The second click leaves arranging mode and puts the label back to 整理; after this, the
        // test expects the server to list the picked album first.
        likes.findViewById(R.id.ll_like_arrange).performClick();
        assertEquals("整理", arrange.getText().toString());
        String picked = albums.get(albums.size() - 1).getAsJsonObject().get("id").getAsString();
        // Polls the account's first liked page until its first record is the picked album. The
        // lambda cannot throw checked exceptions, so a failed call is rethrown as an
        // AssertionError.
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
