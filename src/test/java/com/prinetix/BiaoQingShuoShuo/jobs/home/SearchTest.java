/*
 * Drives the search screen against the test server, opening it from the home screen's search icon
 * and feeding it typed text and Enter key presses. Helpers open the screen, type, press Enter and
 * fetch a result tab once its first page is showing. Results are checked against what the server
 * stores, reached through HomeScreens, so posts() turns both kinds of result row into one sorted
 * set of ids. The tests cover hot words and suggestions, the four result tabs, following, liking
 * and sharing from the first tab, paging to the last match, the search history, and blank input.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.SearchAllEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SearchSubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SearchUserEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SearchActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Search from the home screen, its history and its four result tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Called once before any test in the class, so the server is up before the first screen sends
     * a request.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so subscribers left by screens from earlier tests are dropped before
     * new screens register.
     */
    @Before
    public void freshEventBus() {
        HomeScreens.forgetSubscribers();
    }

    /**
     * Each call builds a new home screen and follows the intent its search icon starts. The
     * history test relies on this to check what outlives one search screen.
     */
    private static SearchActivity openSearch() {
        MainActivity main = HomeScreens.openMain();
        main.findViewById(R.id.iv_search).performClick();
        return HomeScreens.follow(main, SearchActivity.class).get();
    }

    /**
     * Advances the clock 400 ms after setting the text, so delayed work the text change posts can
     * run before the next step.
     */
    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        HomeScreens.advance(400);
    }

    /**
     * Both the down and the up event are sent, so the search starts whichever of the two the
     * field's key handling acts on.
     */
    private static void pressEnter(SearchActivity search) {
        View field = search.findViewById(R.id.et_search);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        HomeScreens.advance(100);
    }

    /** The list of a result tab, once its first page has come. */
    private static RecyclerView tab(SearchActivity search, int index) {
        // Selecting the page makes the pager create that fragment's view. getItem(index) then
        // gives the fragment whose view the wait inspects.
        ViewPager pager = search.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // The view is null until the fragment is created. The list only turns visible once its
        // first page has arrived, so the wait ends when there is data.
        AppTestSupport.waitFor("tab " + index, () -> {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
            return page != null && page.findViewById(R.id.swipe_target).getVisibility() == View.VISIBLE;
        });
        // Lets the list lay out and bind its rows before callers read texts or view holders.
        HomeScreens.advance(100);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.swipe_target);
    }

    @Test
    public void aSearchShowsTheMatchingUsersTopicsAndPostsInItsTabs() {
        SearchActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fl_tags);
        AppTestSupport.waitFor("the hot words", () -> hot.getChildCount() > 0);
        // The first hot-word tag must match the first hot word the server holds.
        assertEquals("萌宠", ((TextView) hot.getChildAt(0)).getText().toString());

        type(search, "表情");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_list);
        // Waits for the suggestion adapter to have items, then advances so the rows are bound
        // before their texts are read.
        AppTestSupport.waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0);
        HomeScreens.advance(100);
        assertTrue(AppTestSupport.visibleTexts(suggestions).containsAll(Arrays.asList("表情包", "表情君")));
        pressEnter(search);
        // Enter swaps the suggestions for the result area.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());

        RecyclerView all = tab(search, 0);
        List<String> shown = AppTestSupport.visibleTexts(all);
        // The list text is passed as the failure message, so a missing header or name shows what
        // was on screen instead.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("相关用户", "表情君", "相关专题", "#表情包#", "相关表情")));
        // Sets are compared, so order does not matter. The first page of each tab must already
        // hold every stored post containing the word.
        assertEquals(HomeScreens.storedPostsWith("表情"), posts(all));
        assertEquals(HomeScreens.storedPostsWith("表情"), posts(tab(search, 1)));
        List<String> users = new ArrayList<>();
        // Rows on the users tab must be SearchUserEntity.RecordsBean; any other row type fails the
        // cast.
        for (Object row : HomeScreens.items(tab(search, 2))) {
            users.add(((SearchUserEntity.RecordsBean) row).getName());
        }
        assertEquals(Collections.singletonList("表情君"), users);
        List<String> topics = new ArrayList<>();
        RecyclerView topicsTab = tab(search, 3);
        for (Object row : HomeScreens.items(topicsTab)) {
            topics.add(((TopicListEntity.RecordsBean) row).getName());
        }
        assertEquals(Collections.singletonList("表情包"), topics);
        // A topic row opens its page.
        topicsTab.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("表情包", opened.getStringExtra("topic"));
    }

    @Test
    public void theAllTabFollowsAUserLikesAndSharesAPost() {
        SearchActivity search = openSearch();
        // Logging in after the screen is open works because the session is only needed when follow
        // and like are tapped.
        AppTestSupport.logIn("13800000001", "123456");
        type(search, "表情");
        pressEnter(search);
        RecyclerView all = tab(search, 0);
        // Reads the server's follow count first, so the wait below can look for exactly one more.
        int followed = HomeScreens.stored("user/get?id=1").get("followNum").getAsInt();
        HomeScreens.row(all, "表情君").findViewById(R.id.iv_follow).performClick();
        AppTestSupport.waitFor("the follow", () -> HomeScreens.stored("user/get?id=1").get("followNum").getAsInt() == followed + 1);

        int post = 0;
        // Skips rows with no post and rows already liked. For example, if row 0 has no subject and
        // row 1 is liked, post ends at 2. With no unliked post, get() runs past the end and
        // throws.
        while (((SearchAllEntity) HomeScreens.items(all).get(post)).getSubject() == null
                || ((SearchAllEntity) HomeScreens.items(all).get(post)).getSubject().isIsLiked()) {
            post++;
        }
        String id = ((SearchAllEntity) HomeScreens.items(all).get(post)).getSubject().getId();
        int likes = HomeScreens.stored("subject/get?id=" + id).get("likedNum").getAsInt();
        // A view holder exists only for a row on screen, so the row is scrolled into view before
        // it is looked up.
        all.scrollToPosition(post);
        HomeScreens.advance(100);
        View row = all.findViewHolderForAdapterPosition(post).itemView;
        row.findViewById(R.id.fl_like).performClick();
        AppTestSupport.waitFor("the like", () -> HomeScreens.stored("subject/get?id=" + id).get("likedNum").getAsInt() == likes + 1);
        row.findViewById(R.id.fl_share).performClick();
        // Share opens a dialog instead of starting another screen.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAllAndStickerTabsPageThroughEveryMatchingPost() {
        SearchActivity search = openSearch();
        type(search, "#");
        pressEnter(search);
        // More than ten posts contain "#", so each list has to keep loading after its first page
        // to show them all.
        Set<String> matching = HomeScreens.storedPostsWith("#");
        assertTrue(matching.size() > 10);
        for (int index = 0; index < 2; index++) {
            RecyclerView list = tab(search, index);
            // Each poll scrolls to the end, which asks for the next page. The wait ends only when
            // the ids equal the matches exactly, so a missing or extra post makes it time out.
            AppTestSupport.waitFor("every matching post on tab " + index, () -> {
                HomeScreens.scrollToEnd(list);
                return posts(list).equals(matching);
            });
        }
    }

    /** The ids of the posts a result list holds. */
    private static Set<String> posts(RecyclerView list) {
        // A TreeSet removes duplicates and ignores order, so equals() compares just which ids are
        // present.
        Set<String> posts = new TreeSet<>();
        for (Object row : HomeScreens.items(list)) {
            // The sticker tab holds SearchSubjectEntity rows, and the all tab holds
            // SearchAllEntity rows. Rows of the all tab with no subject, such as users and
            // headers, are skipped.
            if (row instanceof SearchSubjectEntity.RecordsBean) {
                posts.add(((SearchSubjectEntity.RecordsBean) row).getId());
            } else if (((SearchAllEntity) row).getSubject() != null) {
                posts.add(((SearchAllEntity) row).getSubject().getId());
            }
        }
        return posts;
    }

    @Test
    public void searchesAreKeptInTheHistoryWhichCanBeDeletedAndCleared() {
        SearchActivity search = openSearch();
        type(search, "萌宠");
        pressEnter(search);
        type(search, "搞笑");
        pressEnter(search);
        // Clearing the field brings back the history, newest search first.
        search.findViewById(R.id.iv_clear_search).performClick();
        RecyclerView history = search.findViewById(R.id.rv_history);
        HomeScreens.advance(100);
        assertEquals(Arrays.asList("搞笑", "萌宠"), HomeScreens.rowTexts(history, R.id.tv_history));

        // A fresh search screen shows the same list, so the history is stored beyond one screen.
        SearchActivity again = openSearch();
        RecyclerView kept = again.findViewById(R.id.rv_history);
        HomeScreens.advance(100);
        assertEquals(Arrays.asList("搞笑", "萌宠"), HomeScreens.rowTexts(kept, R.id.tv_history));
        HomeScreens.row(kept, "搞笑").findViewById(R.id.iv_delete).performClick();
        HomeScreens.advance(100);
        assertEquals(Collections.singletonList("萌宠"), HomeScreens.rowTexts(kept, R.id.tv_history));
        // The tv view inside the history list clears everything: the list and the textView3 label
        // both go.
        kept.findViewById(R.id.tv).performClick();
        HomeScreens.advance(100);
        assertEquals(View.GONE, kept.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.textView3).getVisibility());
        // A third search screen still shows no history, so the clearing was stored too.
        assertEquals(View.GONE, openSearch().findViewById(R.id.rv_history).getVisibility());
    }

    @Test
    public void enterOnAnEmptyFieldShowsTheMessageAndSearchesNothing() {
        SearchActivity search = openSearch();
        // Whitespace alone counts as empty: a toast appears and no results are shown.
        type(search, "  ");
        pressEnter(search);
        assertEquals("不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());
    }
}
