/*
 * Covers the settings-side screens reached from the Mine tab, mostly signed out, with the "点击登录"
 * label on the tab. The tests cover feedback checks and sending, the group-join link with and
 * without an app to handle it, and the about page's copy to clipboard and update check down to the
 * downloaded package. They also cover the three policy links and the drafts list with its lost and
 * deleted drafts. Navigation, clicks, toasts and text reads all go through the Mine helpers, with
 * AppTestSupport used for waiting and settling.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.WebBrowserActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AboutUsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.DraftsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FeedbackActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Feedback, about and update, the agreement and rules pages, drafts. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    /**
     * Called once before any test in the class, so the server is up before the first screen sends
     * a request.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void feedbackIsSentAndEmptyOrOverlongTextRefused() {
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        FeedbackActivity feedback = Mine.follow(main, mine.findViewById(R.id.rl_mine_feed_back), FeedbackActivity.class);
        EditText input = feedback.findViewById(R.id.et_input);
        // The feedback screen opens with the field focused and the soft keyboard shown.
        AppTestSupport.waitFor("the keyboard for the feedback", () -> shadowOf((InputMethodManager)
                feedback.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertTrue(input.hasFocus());
        // Whitespace alone is refused as empty.
        input.setText("   ");
        Mine.click(feedback.findViewById(R.id.tv_send));
        Mine.waitToast("内容不能为空");
        // 501 characters is one more than the counter allows, so it shows 500 − 501 = −1 and
        // sending is refused.
        char[] overlong = new char[501];
        Arrays.fill(overlong, '长');
        input.setText(new String(overlong));
        assertEquals("-1", Mine.text(feedback.getWindow().getDecorView(), R.id.tv_text_count));
        Mine.click(feedback.findViewById(R.id.tv_send));
        Mine.waitToast("您输入的文字超过规定字数啦~");
        input.setText("表情加载太慢了");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13900000000");
        Mine.click(feedback.findViewById(R.id.tv_send));
        Mine.waitToast("感谢您的意见!");
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theQqGroupLinkJoinsTheGroupOrSaysQqIsMissing() {
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        FeedbackActivity feedback = Mine.follow(main, mine.findViewById(R.id.rl_mine_feed_back), FeedbackActivity.class);
        Mine.click(feedback.findViewById(R.id.tv_feedback_qq_group));
        Intent join = shadowOf(feedback).getNextStartedActivity();
        // The link's data starts with the group-join scheme and ends with the form-encoded "k="
        // (%3D) followed by the key from resources.
        assertTrue(join.getDataString(), join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(join.getDataString().endsWith("k%3D" + feedback.getString(R.string.feedback_qq_group_key)));
        // After this, Robolectric throws for any started intent that resolves to no activity. The
        // second tap therefore takes the app's failure path and shows the missing-app toast.
        shadowOf(feedback.getApplication()).checkActivities(true);
        AppTestSupport.settle(50);
        Mine.click(feedback.findViewById(R.id.tv_feedback_qq_group));
        Mine.waitToast("未安装手Q或安装的版本不支持");
    }

    @Test
    public void aboutSaysNewestOrDownloadsTheUpdate() throws Exception {
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        AboutUsActivity about = Mine.follow(settings, settings.findViewById(R.id.tv_about_us), AboutUsActivity.class);
        assertEquals("v0.9.2", Mine.text(about.getWindow().getDecorView(), R.id.tv_version));
        Mine.click(about.findViewById(R.id.fl_weixin));
        Mine.waitToast("已复制到剪切板");
        // The copied text is what the about page puts on the clipboard.
        assertEquals("示例应用", ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        Mine.click(about.findViewById(R.id.tv_check_new_version));
        Mine.waitToast("已经是最新版本了");

        // Raises the version the check sees to 4 only for this tap. It is cleared in finally, so
        // later checks see the default again.
        System.setProperty("standin.version.code", "4");
        try {
            Mine.click(about.findViewById(R.id.tv_check_new_version));
            AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        } finally {
            System.clearProperty("standin.version.code");
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("0.9.3版本更新啦！", Mine.text(update.getWindow().getDecorView(), R.id.tv_version_update));
        // Tapping update opens a confirmation dialog; its positive button starts the download.
        Mine.click(update.findViewById(R.id.tv_update));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Mine.waitToast("正在下载，请稍侯...");
        // A lambda cannot assign a local variable, so a one-element array carries the started
        // install intent out.
        final Intent[] install = new Intent[1];
        AppTestSupport.waitFor("the install screen", () -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved under download/ in the app's external files, named by the intent's
        // last path segment. Its content must match the package the server serves for version code
        // 4.
        File apk = new File(about.getExternalFilesDir(null), "download/" + install[0].getData().getLastPathSegment());
        assertEquals("stand-in package of version code 4\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theAgreementAndRulesLinksLoadTheirPages() {
        MainActivity main = Mine.openMineTab(null);
        View mine = Mine.mineView(main, "点击登录");
        SettingsActivity settings = Mine.follow(main, mine.findViewById(R.id.rl_mine_settings), SettingsActivity.class);
        AboutUsActivity about = Mine.follow(settings, settings.findViewById(R.id.tv_about_us), AboutUsActivity.class);
        // The two arrays pair up by index: for example, at i = 1 the rules link must load the
        // regulation page.
        int[] links = {R.id.tv_protocol, R.id.tv_manager_rule, R.id.tv_privacy};
        String[] pages = {"agreement", "regulation", "privacy"};
        for (int i = 0; i < links.length; i++) {
            WebBrowserActivity web = Mine.follow(about, about.findViewById(links[i]), WebBrowserActivity.class);
            WebView page = web.findViewById(R.id.wv_content);
            assertEquals("https://app.example/" + pages[i] + ".html", shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void draftsOpenInPublishAreDeletedAndLostOnesDropped() throws Exception {
        MainActivity main = Mine.openMineTab("13800000004");
        File image = new File(main.getFilesDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 PNG gives two of the drafts a real image file. The first draft points at a
            // path that does not exist.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CommonPrefUtils.saveOneDraft(new DraftEntity("丢了图的草稿", Collections.singletonList("/nowhere/lost.png")));
        CommonPrefUtils.saveOneDraft(new DraftEntity("要删的草稿", Collections.singletonList(image.getPath())));
        CommonPrefUtils.saveOneDraft(new DraftEntity("周末的草稿", Collections.singletonList(image.getPath())));
        View mine = Mine.mineView(main, "路人甲");
        Mine.waitText("the draft count", mine, R.id.tv_mine_draft_num, "3");
        DraftsActivity drafts = Mine.follow(main, mine.findViewById(R.id.rl_mine_draft), DraftsActivity.class);
        RecyclerView list = drafts.findViewById(R.id.rv);

        // The list is newest first, so row 0 is the draft saved last. Opening it hands that draft
        // to PublishActivity in the PUBLISH_RES extra.
        Mine.click(Mine.row(list, 0).findViewById(R.id.content));
        Intent open = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("周末的草稿", ((DraftEntity) open.getSerializableExtra("PUBLISH_RES")).getText());

        // Row 2 is the draft whose image is missing, so opening it only shows the lost-data toast.
        Mine.click(Mine.row(list, 2).findViewById(R.id.content));
        Mine.waitToast("该数据已丢失");
        Mine.click(Mine.row(list, 1).findViewById(R.id.right));
        AppTestSupport.settle(50);
        // The count falls from three to one: the deleted row and the draft with the lost image are
        // both gone, and the Mine tab's counter follows.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", Mine.text(mine, R.id.tv_mine_draft_num));
    }
}
