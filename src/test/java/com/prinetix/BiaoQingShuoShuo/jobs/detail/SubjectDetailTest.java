/*
 * Drives the post detail screen end to end under Robolectric against the server started once for
 * the class. Each test grants permissions, often logs in a seeded account, opens a post from the
 * home feed by its title through Screens, then taps views and waits for the screen's texts, list
 * rows and toasts. The two private helpers find the comment list and the sticker grids inside the
 * detail activity. The expected numbers rest on the server's seed data: post titles, comment and
 * like counts, and which account owns or already likes which post.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReportActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentHistoryImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentHotImageFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A post's detail: its comments, commenting, liking, following its author. */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test; every test below reads the seeded posts this server serves.
        AppTestSupport.server();
    }

    @Test
    public void aSeededPostShowsItsComments() {
        // No log-in here: seeded comments are visible to anyone.
        AppTestSupport.grantPermissions();
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "斗图来战");
        // Waiting for the count label first means the detail has loaded before the list is
        // searched; this seeded post has exactly one comment.
        Screens.waitForText(detail, "评论(1)");
        Screens.waitForRow(comments(detail), "接招");
    }

    @Test
    public void aCommentRaisesTheCount() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "猫主子的日常");
        Screens.waitForText(detail, "评论");
        ((TextView) detail.findViewById(R.id.et_subject_comment)).setText("加油 @小萌");
        // Sending with text in the input posts it; the label then moves from the bare form to a
        // count of 1.
        detail.findViewById(R.id.tv_subject_send).performClick();
        Screens.waitForText(detail, "评论(1)");
        Screens.waitForRow(comments(detail), "加油 @小萌");
        // Checked only after the row appears, so the toast has been shown by then.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLikeShowsWithItsCountInTheLikesFeed() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        MainActivity main = Screens.main();
        Screens.tab(main, R.id.rb_follow);
        // The same list object is kept and checked again after the like, once the follow tab is
        // shown anew.
        RecyclerView likes = Screens.visibleList(main);
        // A like this account made in the seed data must already be listed before the new one.
        Screens.waitForRow(likes, "#表情包# 斗图来战");
        Screens.tab(main, R.id.rb_index);

        SubjectDetailActivity detail = Screens.openPostFromHome(main, "打工人表情包");
        Screens.waitForText(detail, "#表情包# 打工人表情包");
        detail.findViewById(R.id.tv_like).performClick();
        // The like completes asynchronously; the button's selected state marks it done, and its
        // text then holds the new count, expected to be 2 for this post.
        AppTestSupport.waitFor("the like", () -> detail.findViewById(R.id.tv_like).isSelected());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_like)).getText().toString());

        Screens.tab(main, R.id.rb_follow);
        List<String> row = Screens.waitForRow(likes, "#表情包# 打工人表情包");
        // The row's texts are printed if the count is missing from it.
        assertTrue(row.toString(), row.contains("2"));
    }

    @Test
    public void aStickerPickedInTheHotTabGoesWithTheCommentAndIntoRecent() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "邻居家的小狗");
        Screens.waitForText(detail, "#萌宠# 邻居家的小狗");
        detail.findViewById(R.id.tv_subject_sticker).performClick();
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.vp_subject_sticker);
        // Page 1 of the sticker pager is the hot tab; stickerGrid still finds its grid by fragment
        // class, not by page.
        pager.setCurrentItem(1);
        RecyclerView hot = stickerGrid(detail, CommentHotImageFragment.class);
        // More than three hot stickers must have loaded before the first is tapped.
        AppTestSupport.waitFor("the hot stickers", () -> hot.getAdapter().getItemCount() > 3);
        Screens.tap(hot, 0, R.id.rl_album_seleted);
        // A picked sticker shows as a preview beside the input.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sdv_subject_sticker_selected).getVisibility());

        detail.findViewById(R.id.tv_subject_send).performClick();
        Screens.waitForText(detail, "评论(1)");
        // A forced layout gives the comment list measured rows before view holders are asked for.
        Screens.layout(detail.getWindow().getDecorView());
        RecyclerView rv = comments(detail);
        // The new comment is expected at adapter position 1, the same position the deletion test
        // uses.
        rv.scrollToPosition(1);
        Screens.layout(rv);
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sdv_comment_gif).getVisibility());
        // Sending clears the sticker preview, and the sticker lands in the recent tab, which then
        // holds exactly one entry.
        assertEquals(View.GONE, detail.findViewById(R.id.sdv_subject_sticker_selected).getVisibility());
        RecyclerView recent = stickerGrid(detail, CommentHistoryImageFragment.class);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) recent.getAdapter()).getData().size());
    }

    @Test
    public void ownCommentsArePraisedOnceAndDeleted() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "周末去公园");
        Screens.waitForText(detail, "#日常# 周末去公园");
        ((TextView) detail.findViewById(R.id.et_subject_comment)).setText("删掉我");
        detail.findViewById(R.id.tv_subject_send).performClick();
        Screens.waitForRow(comments(detail), "删掉我");

        RecyclerView rv = comments(detail);
        // A long click on a comment praises it; the second long click on the same comment must
        // fail, so each user praises a comment once.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppTestSupport.waitFor("the praise", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppTestSupport.waitFor("the second praise", () -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));

        // Deletion needs the confirmation; afterwards the label is bare again and the list has no
        // comment rows.
        Screens.tap(rv, 1, R.id.iv_comment_delete);
        Screens.confirm();
        Screens.waitForText(detail, "评论");
        AppTestSupport.waitFor("the comment gone", () -> Screens.rows(rv).isEmpty());
    }

    @Test
    public void theAuthorDeletesTheirPostFromTheMoreMenu() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        MainActivity main = Screens.main();
        Screens.tab(main, R.id.rb_mine);
        // The works count is read before and after (2, then 1), so the deletion is seen on the
        // server's data and not only in the closed screen.
        AppTestSupport.waitFor("the works count", () -> "2".equals(((TextView) main.findViewById(R.id.tv_mine_work_count)).getText().toString()));
        Screens.tab(main, R.id.rb_index);
        SubjectDetailActivity detail = Screens.openPostFromHome(main, "下班路上");
        Screens.waitForText(detail, "#日常# 下班路上");
        Dialog more = Screens.more(detail);
        // For the post's author the more dialog shows delete and hides the heat option.
        assertEquals(View.VISIBLE, more.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.hot).getVisibility());
        more.findViewById(R.id.delete).performClick();
        Screens.confirm();
        // A confirmed deletion finishes the detail screen.
        AppTestSupport.waitFor("the detail to close", detail::isFinishing);
        Screens.tab(main, R.id.rb_mine);
        AppTestSupport.waitFor("the works count", () -> "1".equals(((TextView) main.findViewById(R.id.tv_mine_work_count)).getText().toString()));
    }

    @Test
    public void aSuperUserSetsTheHeatAndOthersReport() {
        AppTestSupport.grantPermissions();
        // This account is expected to see the heat option; on a post it does not own, delete is
        // INVISIBLE rather than GONE.
        AppTestSupport.logIn("13800000009", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "晚安系列");
        Screens.waitForText(detail, "#表情包# 晚安系列");
        Dialog more = Screens.more(detail);
        assertEquals(View.INVISIBLE, more.findViewById(R.id.delete).getVisibility());
        more.findViewById(R.id.hot).performClick();
        AppTestSupport.waitFor("the heat", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new more dialog is opened for the report, since the first one was used for the heat.
        Screens.more(detail).findViewById(R.id.report).performClick();
        Activity report = Screens.follow(detail);
        assertEquals(ReportActivity.class, report.getClass());
        report.findViewById(R.id.rb2).performClick();
        // A short settle lets the chosen reason register before the report is sent.
        AppTestSupport.settle(100);
        report.findViewById(R.id.tv_report).performClick();
        AppTestSupport.waitFor("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAuthorIsFollowedFromThePost() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "晚安系列");
        // The follow button shows for a user not yet following the author and hides once the
        // follow succeeds.
        Screens.waitForText(detail, "关注");
        detail.findViewById(R.id.tv_follow).performClick();
        AppTestSupport.waitFor("the follow", () -> detail.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInIsAskedAndEmptyCommentsAreRefusedAndALikeIsTakenBack() {
        AppTestSupport.grantPermissions();
        MainActivity main = Screens.main();
        SubjectDetailActivity detail = Screens.openPostFromHome(main, "我太难了");
        Screens.waitForText(detail, "#搞笑# 我太难了");
        // Liking while logged out leaves the count at 1 and shows a dialog, expected to be the
        // log-in prompt.
        detail.findViewById(R.id.tv_like).performClick();
        AppTestSupport.settle(200);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_like)).getText().toString());

        AppTestSupport.logIn("13800000001", "123456");
        // A fresh detail screen is opened after log-in; this account's like on the post comes from
        // the seed data, so the button starts selected.
        SubjectDetailActivity liked = Screens.openPostFromHome(main, "我太难了");
        Screens.waitForText(liked, "#搞笑# 我太难了");
        // With no text and no sticker the send is refused with a toast and posts nothing.
        liked.findViewById(R.id.tv_subject_send).performClick();
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(liked.findViewById(R.id.tv_like).isSelected());
        liked.findViewById(R.id.tv_like).performClick();
        // Taking the like back deselects the button, which then shows its label instead of a
        // number.
        AppTestSupport.waitFor("the like taken back", () -> !liked.findViewById(R.id.tv_like).isSelected());
        assertEquals("喜欢", ((TextView) liked.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void commentsComeInPages() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000002", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "晚安系列");
        Screens.waitForText(detail, "#表情包# 晚安系列");
        // Twelve comments are posted one at a time, each waiting for the count to move by one, so
        // they reach the server in order.
        for (int i = 1; i <= 12; i++) {
            ((TextView) detail.findViewById(R.id.et_subject_comment)).setText("第" + i + "条");
            detail.findViewById(R.id.tv_subject_send).performClick();
            Screens.waitForText(detail, "评论(" + i + ")");
        }
        // A second detail screen loads the comments afresh, where the first page is expected to
        // hold 10.
        SubjectDetailActivity again = Screens.openPostFromHome(Screens.main(), "晚安系列");
        Screens.waitForText(again, "评论(12)");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) comments(again).getAdapter();
        AppTestSupport.waitFor("the first page", () -> adapter.getData().size() == 10);
        // Waiting for the first posted comment's row is expected to bring in the second page.
        Screens.waitForRow(comments(again), "第1条");
        // 10 rows from the first page plus 2 from the second gives all 12.
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void relatedPostsShareTheTopicAndReplaceEachOther() {
        AppTestSupport.grantPermissions();
        // No log-in: related posts are shown to anyone.
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "斗图来战");
        Screens.waitForText(detail, "相关推荐");
        RecyclerView related = detail.findViewById(R.id.rv_interest);
        // Related posts share the post's topic; this seeded post has two.
        AppTestSupport.waitFor("the related posts", () -> related.getAdapter().getItemCount() == 2);
        Screens.tap(related, 0, R.id.iv_image);
        // Tapping a related post starts another detail screen with the topic as keyword and type
        // 2, while the current one stays open.
        SubjectDetailActivity next = (SubjectDetailActivity) Screens.follow(detail);
        assertEquals("表情包", next.getIntent().getStringExtra("keyword"));
        assertEquals(2, next.getIntent().getIntExtra("type", 0));
        assertTrue(!detail.isFinishing());

        Screens.waitForText(next, "相关推荐");
        RecyclerView nextRelated = next.findViewById(R.id.rv_interest);
        AppTestSupport.waitFor("its related posts", () -> nextRelated.getAdapter().getItemCount() == 2);
        // From the second detail, tapping a related post finishes that screen, unlike the first
        // tap.
        Screens.tap(nextRelated, 0, R.id.iv_image);
        assertTrue(next.isFinishing());
    }

    private static RecyclerView stickerGrid(SubjectDetailActivity detail, Class<?> tab) {
        // A short settle lets the pager attach its fragments before they are searched.
        AppTestSupport.settle(100);
        // Matches by fragment class, so it works whichever page holds the tab; fails the test with
        // the class name when none matches.
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static RecyclerView comments(SubjectDetailActivity detail) {
        // findViewById returns the first view with this id in the tree, and the sticker grids use
        // the same id.
        return detail.findViewById(R.id.swipe_target);
    }
}
