/*
 * Robolectric tests that drive the real activities with native graphics. The first follows the
 * splash screen into MainActivity, waits for the home feed to fill, visits each bottom tab and
 * prints what is on screen. The second starts MainActivity with two system properties set and
 * waits for the update dialog. Both grant permissions first, and the server helper runs once for
 * the class before any test.
 */
package com.prinetix.BiaoQingShuoShuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.ui.activity.SplashActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: SplashActivity hands over to MainActivity after 500 ms, and the home tab shows the
 * stand-in server's posts; below the server's minimum version the start asks for an update. Also the
 * README's start command: it prints the screen and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests, so both tests share one server.
        AppTestSupport.server();
    }

    @Test
    public void splashHandsOverToTheMainScreenWithTheServersPosts() throws Exception {
        AppTestSupport.grantPermissions();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 700 lies above the 500 ms handover given in the class comment.
        AppTestSupport.settle(700);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must also finish itself, not only start the next screen.
        assertTrue(splash.get().isFinishing());

        // Built from the captured intent so MainActivity receives whatever the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A one-slot array lets the lambda hand the found list out, since a captured local must be
        // effectively final.
        final RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the home feed", () -> {
            list[0] = findFeed(main.getWindow().getDecorView());
            // The condition holds only when a feed exists with an adapter and at least one item,
            // so an empty feed does not pass.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        android.widget.RadioGroup tabs = main.findViewById(R.id.rg_main);
        // Each pair is a radio button id name and the fragment tag it must show. The index tab
        // comes last, so it is the one on screen for the prints and the screenshot below.
        String[][] tabFragments = {{"rb_follow", "likeFragment"}, {"rb_discover", "discoverFragment"},
                {"rb_mine", "mineFragment"}, {"rb_index", "indexFragment"}};
        for (String[] tab : tabFragments) {
            // Ids are looked up by name in the app's package at run time.
            tabs.check(main.getResources().getIdentifier(tab[0], "id", main.getPackageName()));
            AppTestSupport.settle(100);
            android.support.v4.app.Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab[1]);
            assertTrue(tab[1] + " shows on " + tab[0], shown != null && shown.isVisible());
        }
        System.out.println("START: top activity " + main.getClass().getName());
        System.out.println("START: visible texts " + AppTestSupport.visibleTexts(main.getWindow().getDecorView()));
        System.out.println("START: home feed items " + list[0].getAdapter().getItemCount());
        System.out.println("START: screenshot " + AppTestSupport.screenshot(main, "main").getAbsolutePath());
    }

    @Test
    public void anInstalledVersionBelowTheServersMinimumIsAskedToUpdateAtTheStart() {
        AppTestSupport.grantPermissions();
        System.setProperty("standin.version.code", "4");
        System.setProperty("standin.min.version.code", "4");
        // The properties must be set before setup, and the finally clears them even when the wait
        // fails, so no later test sees them.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        } finally {
            System.clearProperty("standin.version.code");
            System.clearProperty("standin.min.version.code");
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_update);
        assertEquals("0.9.3版本更新啦！", title.getText().toString());
    }

    private static RecyclerView findFeed(View view) {
        // Inside a ViewPager only its child at index 0 is searched, and a RecyclerView outside any
        // ViewPager is never returned.
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            View page = pager.getChildAt(0);
            return page == null ? null : firstRecycler(page);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findFeed(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView firstRecycler(View view) {
        // Searches depth-first, checking the view itself first and returning the first
        // RecyclerView met.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
