/*
 * Robolectric tests of the home channel feeds. A tag channel shows exactly the stored posts whose
 * content holds the tag. Its cards start SubjectDetailActivity or, for a topic, TopicActivity. The
 * 最新 feed pages through every stored post, shows an end text, and goes back to one page on
 * refresh. Feeds are read from the BaseQuickAdapter's data and compared with ids fetched from the
 * server.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.library.swipetoLayout.OnRefreshListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home channel feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @org.junit.Before
    public void freshEventBus() {
        HomeScreens.forgetSubscribers();
    }

    @Test
    public void aChannelShowsTheStoredPostsOfItsTagAndItsCardsOpenThem() {
        MainActivity main = HomeScreens.openMain();
        ViewPager pager = HomeScreens.pager(main);
        // The tab is looked up by its title rather than by a fixed index.
        int tab = HomeScreens.titles(pager).indexOf("萌宠");
        pager.setCurrentItem(tab);
        RecyclerView feed = HomeScreens.feed(pager, tab);
        AppTestSupport.waitFor("the 萌宠 feed", () -> HomeScreens.items(feed).size() > 0);
        assertEquals(HomeScreens.storedPostsWith("萌宠"), HomeScreens.ids(feed));

        // The test relies on the first item of the 萌宠 feed being a post rather than a topic.
        SubjectEntity.SubjectBean.RecordsBean post = (SubjectEntity.SubjectBean.RecordsBean) HomeScreens.items(feed).get(0);
        clickCard(feed, 0);
        // The card click is read back as the next started intent, whose subjectId must be that
        // post's uid.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post.getUid(), detail.getStringExtra("subjectId"));

        int hot = HomeScreens.titles(pager).indexOf("热门");
        pager.setCurrentItem(hot);
        RecyclerView hotFeed = HomeScreens.feed(pager, hot);
        AppTestSupport.waitFor("the 热门 feed", () -> HomeScreens.items(hotFeed).size() > 0);
        List<?> items = HomeScreens.items(hotFeed);
        // Scans for the first TopicBean in the 热门 feed; with none, items.get runs past the end and
        // throws.
        int topic = 0;
        while (!(items.get(topic) instanceof SubjectEntity.TopicBean)) {
            topic++;
        }
        clickCard(hotFeed, topic);
        Intent topicPage = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topicPage.getComponent().getClassName());
        // The topic page receives the topic's name in the "topic" extra.
        assertEquals(((SubjectEntity.TopicBean) items.get(topic)).getName(), topicPage.getStringExtra("topic"));
    }

    @Test
    public void theNewestFeedPagesThroughEveryStoredPostThenEndsAndRefreshes() {
        MainActivity main = HomeScreens.openMain();
        ViewPager pager = HomeScreens.pager(main);
        // The 最新 tab is the current one when the screen opens.
        int tab = pager.getCurrentItem();
        assertEquals("最新", HomeScreens.titles(pager).get(tab));
        RecyclerView feed = HomeScreens.feed(pager, tab);
        AppTestSupport.waitFor("the newest feed", () -> HomeScreens.items(feed).size() > 0);
        // Pages hold ten items. The first page has 10, and the second brings the total to 12,
        // which is every stored post, since storedPostsWith("") matches all content.
        assertEquals(10, HomeScreens.items(feed).size());

        HomeScreens.scrollToEnd(feed);
        AppTestSupport.waitFor("page 2", () -> HomeScreens.items(feed).size() > 10);
        assertEquals(12, HomeScreens.items(feed).size());
        assertEquals(HomeScreens.storedPostsWith(""), HomeScreens.ids(feed));
        HomeScreens.scrollToEnd(feed);
        // A further scroll loads nothing more, and the footer shows 没有更多了.
        AppTestSupport.waitFor("the end of the feed", () -> AppTestSupport.visibleTexts(feed).contains("没有更多了"));
        assertEquals(12, HomeScreens.items(feed).size());

        // Scrolls back to the top before refreshing; the refresh drops the later page and leaves
        // only the first ten items.
        feed.scrollToPosition(0);
        HomeScreens.advance(100);
        ((OnRefreshListener) HomeScreens.page(pager, tab)).onRefresh();
        AppTestSupport.waitFor("the refresh", () -> HomeScreens.items(feed).size() == 10);
        HomeScreens.advance(200);
        assertEquals(10, HomeScreens.ids(feed).size());
    }

    private static void clickCard(RecyclerView feed, int position) {
        // Scrolls the position into view and lets layout run, so its view holder exists before its
        // item view is clicked.
        feed.scrollToPosition(position);
        HomeScreens.advance(100);
        feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
    }
}
