package com.prinetix.BiaoQingShuoShuo.jobs.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The home screen's parts as the tests of the home jobs read them. */
final class HomeScreens {

    private HomeScreens() {
    }

    static MainActivity openMain() {
        return startMain().get();
    }

    static org.robolectric.android.controller.ActivityController<MainActivity> startMain() {
        AppTestSupport.grantPermissions();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = pager(main.get());
        AppTestSupport.waitFor("the home tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        return main;
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewPager);
    }

    static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The page shown at the index: the fragment the pager adapter put there, by the adapter's own tag. */
    static android.support.v4.app.Fragment page(ViewPager pager, int index) {
        String tag = "android:switcher:" + pager.getId() + ":" + ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItemId(index);
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("indexFragment").getChildFragmentManager();
        AppTestSupport.waitFor("page " + index, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag);
    }

    /** The list of the page at the index, once its view is made. */
    static RecyclerView feed(ViewPager pager, int index) {
        return page(pager, index).getView().findViewById(R.id.swipe_target);
    }

    /** The row of the list that shows the text. */
    static android.view.View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppTestSupport.visibleTexts(list));
    }

    /** The visible view under root that shows exactly the text. */
    static android.view.View viewWithText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.getVisibility() == android.view.View.VISIBLE
                && text.equals(String.valueOf(((android.widget.TextView) root).getText()))) {
            return root;
        }
        if (root instanceof android.view.ViewGroup && root.getVisibility() == android.view.View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view with the id in each row of the list, in order. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View view = list.getChildAt(i).findViewById(id);
            int type = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            if (view != null && type != BaseQuickAdapter.HEADER_VIEW && type != BaseQuickAdapter.FOOTER_VIEW) {
                texts.add(String.valueOf(((android.widget.TextView) view).getText()));
            }
        }
        return texts;
    }

    /** Builds the activity the screen started last, as the program hands it on. */
    static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> follow(
            android.app.Activity from, Class<T> expected) {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The ids of the posts in a feed, topics left out. */
    static java.util.Set<String> ids(RecyclerView list) {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (Object item : items(list)) {
            if (item instanceof com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity.SubjectBean.RecordsBean) {
                ids.add(((com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity.SubjectBean.RecordsBean) item).getUid());
            }
        }
        return ids;
    }

    /** The data of the stand-in server's reply to a GET. */
    static com.google.gson.JsonObject stored(String path) {
        try {
            return new com.google.gson.JsonParser().parse(get(path)).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the stored posts whose words hold the tag (all for ""), read from the server's newest list. */
    static java.util.Set<String> storedPostsWith(String tag) {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (com.google.gson.JsonElement record : stored("subject?keyword=0&pageSize=1000").getAsJsonObject("subject").getAsJsonArray("records")) {
            if (record.getAsJsonObject().get("content").getAsString().contains(tag)) {
                ids.add(record.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /** The ids of the stored posts of the users. */
    static java.util.Set<String> storedPostsBy(String... userIds) {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (com.google.gson.JsonElement record : stored("subject?keyword=0&pageSize=1000").getAsJsonObject("subject").getAsJsonArray("records")) {
            if (java.util.Arrays.asList(userIds).contains(record.getAsJsonObject().getAsJsonObject("user").get("id").getAsString())) {
                ids.add(record.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Drops the screens that earlier tests of the class left subscribed to the app's event bus, so
     * that their handlers do not act on this test's events.
     */
    static void forgetSubscribers() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** Scrolls the list to its last row, which binds the load-more footer, and lets the page request go. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        advance(500);
    }

    /** Moves the main looper's clock on, running what falls due (delays, debounces, animations). */
    static void advance(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static List<?> items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The stand-in server's reply to a GET, as the app's store holds it. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(AppTestSupport.server().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
