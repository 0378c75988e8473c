package com.prinetix.BiaoQingShuoShuo.jobs.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;

import java.util.List;

/** Steps the tests of this package share: the app's screens reached as a user reaches them. */
final class Screens {

    private Screens() {
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor("the home feed", () -> {
            RecyclerView rv = homeFeed(main);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return main;
    }

    /** Shows a tab of the main screen. */
    static void tab(MainActivity main, int id) {
        ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).check(id);
        AppTestSupport.settle(300);
    }

    /** Opens the home feed and taps the card of the post whose text holds the words. */
    static SubjectDetailActivity openPostFromHome(MainActivity main, String words) {
        RecyclerView rv = homeFeed(main);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        String id = postId(words);
        for (int attempt = 0; ; attempt++) {
            List<?> data = adapter.getData();
            int index = -1;
            for (int i = 0; i < data.size(); i++) {
                Object o = data.get(i);
                if (o instanceof SubjectEntity.SubjectBean.RecordsBean
                        && id.equals(((SubjectEntity.SubjectBean.RecordsBean) o).getUid())) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new AssertionError("no card of \"" + words + "\" (" + id + ") on the home feed");
            }
            tap(rv, index + adapter.getHeaderLayoutCount(), R.id.item);
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (attempt < 3 && next != null && !id.equals(next.getStringExtra("subjectId"))) {
                // The cached feed shows first; the server's reply replaced it, in a new order,
                // while the row was laid out. The card is looked up again.
                shadowOf(main).getNextStartedActivity();
                continue;
            }
            return (SubjectDetailActivity) follow(main);
        }
    }

    /** The id of the first post whose text holds the words, as the server's search finds it. */
    static String postId(String words) {
        try {
            java.net.URL url = new java.net.URL(AppTestSupport.server().baseUrl() + "search/subjects?pageNum=1&keyword="
                    + java.net.URLEncoder.encode(words, "UTF-8"));
            try (java.io.InputStream in = url.openStream()) {
                com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(
                        new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
                return o.getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view of the row (or the row itself with id 0) and returns it. */
    static View tap(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        View v = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        v.performClick();
        return v;
    }

    /** The texts of each row (past the header) of the list, each scrolled into view. */
    static List<List<String>> rows(RecyclerView rv) {
        List<List<String>> rows = new java.util.ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            int position = i + adapter.getHeaderLayoutCount();
            rv.scrollToPosition(position);
            layout(rv);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            rows.add(holder == null ? new java.util.ArrayList<>() : AppTestSupport.visibleTexts(holder.itemView));
        }
        // The end of the list, where a load-more row asks for the next page.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(rv);
        return rows;
    }

    /** Waits until a row of the list shows the text, and returns that row's texts. */
    static List<String> waitForRow(RecyclerView rv, String text) {
        List<List<String>> found = new java.util.ArrayList<>();
        try {
            AppTestSupport.waitFor("\"" + text + "\"", () -> {
                for (List<String> row : rows(rv)) {
                    if (row.contains(text)) {
                        found.add(row);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in a list that shows " + rows(rv));
        }
        return found.get(0);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() > 0 ? v.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight() > 0 ? v.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight() > v.getLeft() ? v.getRight() : 1080, v.getBottom() > v.getTop() ? v.getBottom() : 1920);
        AppTestSupport.settle(50);
    }

    /** The screen the activity (or the application) started last, set up. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void waitForText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        try {
            AppTestSupport.waitFor("\"" + text + "\"", () -> {
                layout(root);
                return AppTestSupport.visibleTexts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + activity.getClass().getSimpleName() + ", which shows "
                    + AppTestSupport.visibleTexts(root));
        }
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(100);
    }

    /** Opens the "more" menu of the title bar. */
    static android.app.Dialog more(Activity activity) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.title_bar).findViewsWithText(found, "更多", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppTestSupport.settle(100);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The list on the shown page of the screen's shown tab. */
    static RecyclerView visibleList(Activity activity) {
        layout(activity.getWindow().getDecorView());
        return find(activity.getWindow().getDecorView(), true);
    }

    static RecyclerView homeFeed(Activity main) {
        return find(main.getWindow().getDecorView(), true);
    }

    private static RecyclerView find(View view, boolean inPager) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewPager) {
            View page = ((ViewPager) view).getChildAt(0);
            return page == null ? null : find(page, false);
        }
        if (!inPager && view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), inPager);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
