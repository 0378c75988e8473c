/*
 * Robolectric tests that walk the app's screens as a user does: log in, open a post from the home
 * feed, then follow each started intent into a set-up activity and check what it shows or starts
 * next. Screens.follow and waitForNext both take the next started intent off the activity's shadow
 * queue, so each tap must be followed by exactly one of them before the next tap. tapSpan orders a
 * text's clickable spans by where they start, so an index counts spans from the start of the text.
 * Asynchronous replies are awaited by polling AppTestSupport.waitFor, or by fixed settle pauses.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeAdapter;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReportActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's profile opened from a post, its card, and the #topic# and @name taps in a post's text. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndTapsTest {

    /**
     * Runs once before any test; Screens.postId builds its search URL on this server's baseUrl.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void theAuthorsProfileOpensFromThePostAndIsFollowed() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        // openPostFromHome finds the post's id through the server search, then taps the card
        // carrying that id, retrying if the feed reordered under the tap.
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "欢迎来到表情说说");
        Screens.waitForText(detail, "管理员");
        detail.findViewById(R.id.civ_avatar).performClick();
        // follow builds the activity from the intent the avatar tap started, falling back to one
        // started from the application, and fails if neither exists.
        Activity profile = Screens.follow(detail);
        assertEquals(PersonalActivity2.class, profile.getClass());
        Screens.waitForText(profile, "粉丝 0");
        // The follow button sits in the list's first child.
        View follow = ((RecyclerView) profile.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.iv_follow);
        follow.performClick();
        // The toast is read only after the button turns selected, which is when the reply has been
        // handled.
        AppTestSupport.waitFor("the follow", follow::isSelected);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The post behind hears of it: its follow button goes.
        AppTestSupport.settle(100);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_follow).getVisibility());
    }

    @Test
    public void theProfileListsWorksForwardsAndLikesAndOpensAChat() {
        PersonalActivity2 profile = openAuthorsProfile();
        RecyclerView rv = profile.findViewById(R.id.rv);
        // The list holds the five works that the "作品 (5)" wait in openAuthorsProfile already
        // counted; its data list is read through BaseQuickAdapter.
        AppTestSupport.waitFor("the works", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 5);
        profile.findViewById(R.id.ll_likes).performClick();
        // The likes tab refills the same RecyclerView, so the wait is for the size to change from
        // 5 to 3.
        AppTestSupport.waitFor("the likes", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 3);
        AppTestSupport.settle(400);
        // The mark is expected two thirds of the way across: on a 1080 px wide screen that is 720,
        // give or take 1 px.
        assertEquals("the tab mark moved under 喜欢", com.prinetix.BiaoQingShuoShuo.utils.DimenUtil.getScreenWidth() * 2 / 3,
                profile.findViewById(R.id.rl_head_personal_tab).getTranslationX(), 1f);

        profile.findViewById(R.id.iv_message).performClick();
        // getNextStartedActivity removes the intent from the queue, so nothing else can read it
        // afterwards.
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        // targetId is the profile owner's user id, the same "3" used by the other tests.
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
    }

    /** The older profile screen, opened with 表情君's id, switches to its likes tab and lists the posts he likes. */
    @Test
    public void theOlderProfileListsTheUsersLikes() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        // The activity is built straight from an intent carrying userId "3", with no tap from a
        // post.
        Activity profile = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("userId", "3")).setup().get();
        Screens.waitForText(profile, "作品 (5)");
        profile.findViewById(R.id.ll_likes).performClick();
        RecyclerView rv = profile.findViewById(R.id.rv);
        // The tab tap swaps in a LikeAdapter; checking the type first keeps the cast from failing
        // while the old adapter is still set.
        AppTestSupport.waitFor("the likes", () -> rv.getAdapter() instanceof LikeAdapter && ((LikeAdapter) rv.getAdapter()).getData().size() == 3);
        // Collected into a set so the check ignores the order the records arrive in.
        java.util.Set<String> liked = new java.util.HashSet<>();
        for (Object record : ((LikeAdapter) rv.getAdapter()).getData()) {
            liked.add(((MySubjectEntity.RecordsBean) record).getContent());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("#萌宠# 早安，今天也是元气满满的一天", "#萌宠# 猫主子的日常", "#搞笑# 狗子拆家现场 @表情君")), liked);
    }

    @Test
    public void theProfilesCardBlacklistsAndReportsTheUser() {
        PersonalActivity2 profile = openAuthorsProfile();
        UserInfoActivity card = openCard(profile);
        // "ID:3" confirms the card belongs to the user the profile shows.
        Screens.waitForText(card, "ID:3");
        // more taps the title bar's "更多" view and returns the dialog shown last.
        Screens.more(card).findViewById(R.id.tv_black).performClick();
        AppTestSupport.waitFor("the blacklisting", () -> "成功加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // A card opened again asks the server, which holds the user in the blacklist.
        card = openCard(profile);
        AppTestSupport.settle(300);
        TextView black = Screens.more(card).findViewById(R.id.tv_black);
        // Once the user is blacklisted, the same menu item offers the removal instead.
        assertEquals("将ta移除黑名单", black.getText().toString());
        black.performClick();
        AppTestSupport.waitFor("the removal", () -> "成功将ta移除黑名单".equals(ShadowToast.getTextOfLatestToast()));

        Screens.more(card).findViewById(R.id.tv_report).performClick();
        ReportActivity report = (ReportActivity) Screens.follow(card);
        assertEquals("3", report.getIntent().getStringExtra("valId"));
        // click pauses 50 ms after each tap, so consecutive taps on the same button are each
        // handled.
        click(report.findViewById(R.id.tv_report));
        assertEquals("请选择一个举报类型", ShadowToast.getTextOfLatestToast());
        click(report.findViewById(R.id.rb6));
        // Choosing a type alone leaves the send button disabled until a reason is typed.
        assertFalse("no reason typed yet", report.findViewById(R.id.tv_report).isEnabled());
        ((EditText) report.findViewById(R.id.et_input)).setText("  ");
        // A reason of only spaces is rejected as empty, with its own toast.
        click(report.findViewById(R.id.tv_report));
        assertEquals("举报理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_input)).setText("冒充他人");
        click(report.findViewById(R.id.tv_report));
        AppTestSupport.waitFor("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report finishes the report screen.
        assertTrue(report.isFinishing());
    }

    /** A pull on the profile's top springs the header back when a parent takes it over (a cancel, not an up). */
    @Test
    public void aPullTakenOverByAParentSpringsTheHeaderBack() {
        PersonalActivity2 profile = openAuthorsProfile();
        RecyclerView rv = profile.findViewById(R.id.rv);
        // The header is the first child of a RecyclerView nested in the list's first row; its
        // height before any pull is the baseline.
        View head = ((RecyclerView) ((android.view.ViewGroup) rv.getChildAt(0)).getChildAt(0)).getChildAt(0);
        int height = head.getHeight();
        pullDown(rv);
        // The cancel arrives with the finger still at 460, 300 px down, yet the header must return
        // to its height.
        pull(rv, android.view.MotionEvent.ACTION_CANCEL, 460);
        AppTestSupport.settle(600);
        assertEquals(height, head.getHeight());
        // Released after moving back above where the pull started: the header springs back too.
        pullDown(rv);
        // Moves back to 140, only 40 px below the down at 100, before letting go.
        pull(rv, android.view.MotionEvent.ACTION_MOVE, 140);
        pull(rv, android.view.MotionEvent.ACTION_UP, 140);
        AppTestSupport.settle(600);
        assertEquals(height, head.getHeight());
    }

    /** A finger down at the top, then a pull 300 px down. */
    private static void pullDown(View view) {
        // Down at y 100, two small moves to 150 and 160, then a jump to 460.
        pull(view, android.view.MotionEvent.ACTION_DOWN, 100);
        pull(view, android.view.MotionEvent.ACTION_MOVE, 150);
        pull(view, android.view.MotionEvent.ACTION_MOVE, 160);
        pull(view, android.view.MotionEvent.ACTION_MOVE, 460);
    }

    private static void pull(View view, int action, float y) {
        // Down time and event time are both now; x is the view's middle and the meta state is 0.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    /** Logged in as 13800000001, the profile of 表情君 opened from his post 斗图来战, once his works are counted. */
    private static PersonalActivity2 openAuthorsProfile() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000001", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "斗图来战");
        Screens.waitForText(detail, "表情君");
        detail.findViewById(R.id.civ_avatar).performClick();
        // The avatar tap starts PersonalActivity2, hence the cast.
        PersonalActivity2 profile = (PersonalActivity2) Screens.follow(detail);
        Screens.waitForText(profile, "作品 (5)");
        return profile;
    }

    /** The profile's "更多" opens the user's card once the user's details arrive. */
    private static UserInfoActivity openCard(PersonalActivity2 profile) {
        profile.findViewById(R.id.more).performClick();
        // peek leaves the intent queued, so follow can still take it.
        AppTestSupport.waitFor("the card", () -> shadowOf(profile).peekNextStartedActivity() != null);
        return (UserInfoActivity) Screens.follow(profile);
    }

    /** Taps the view and runs what the tap posts (a ButterKnife click takes no second tap before that). */
    private static void click(View view) {
        view.performClick();
        // Lets the tap's posted work run.
        AppTestSupport.settle(50);
    }

    @Test
    public void aTopicInAPostOpensTheTopicPage() {
        AppTestSupport.grantPermissions();
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "邻居家的小狗");
        Screens.waitForText(detail, "#萌宠# 邻居家的小狗");
        // Span 0 is the earliest in the text, the #萌宠# topic at its start.
        tapSpan((TextView) detail.findViewById(R.id.tv_describe), 0);
        Intent topic = waitForNext(detail);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The extra holds the topic name without its # marks.
        assertEquals("萌宠", topic.getStringExtra("topic"));
    }

    @Test
    public void aTopicWithNoBannerOpensThePlainTopicPageAndANameTheProfile() {
        AppTestSupport.grantPermissions();
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "打工人表情包");
        Screens.waitForText(detail, "#表情包# 打工人表情包");
        tapSpan((TextView) detail.findViewById(R.id.tv_describe), 0);
        // A topic with no banner opens TopicNotHeadActivity rather than TopicActivity.
        assertEquals(TopicNotHeadActivity.class.getName(), waitForNext(detail).getComponent().getClassName());

        // A fresh main screen is built for the second post.
        SubjectDetailActivity other = Screens.openPostFromHome(Screens.main(), "狗子拆家现场");
        Screens.waitForText(other, "#搞笑# 狗子拆家现场 @表情君");
        TextView text = other.findViewById(R.id.tv_describe);
        // Since tapSpan sorts by start, the last index is the span latest in the text: the
        // trailing @表情君.
        tapSpan(text, ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length - 1);
        Intent profile = waitForNext(other);
        assertEquals(PersonalActivity2.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("userId"));
    }

    @Test
    public void theSecondNameInACommentOpensItsProfile() {
        AppTestSupport.grantPermissions();
        AppTestSupport.logIn("13800000004", "123456");
        SubjectDetailActivity detail = Screens.openPostFromHome(Screens.main(), "邻居家的小狗");
        Screens.waitForText(detail, "#萌宠# 邻居家的小狗");
        ((TextView) detail.findViewById(R.id.et_subject_comment)).setText("@小萌 和 @表情君 快来");
        detail.findViewById(R.id.tv_subject_send).performClick();
        RecyclerView comments = detail.findViewById(R.id.swipe_target);
        Screens.waitForRow(comments, "@小萌 和 @表情君 快来");
        // In the row at adapter position 1, span 1 is the second name in the text, @表情君.
        tapSpan((TextView) comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_describe), 1);
        assertEquals("3", waitForNext(detail).getStringExtra("userId"));
    }

    private static void tapSpan(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // getSpans does not promise text order, so spans are sorted by start offset; offsets are
        // never negative, so subtracting them cannot overflow.
        java.util.Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        // An index past the span count throws ArrayIndexOutOfBoundsException.
        spans[index].onClick(text);
    }

    /** The intent of the screen the activity starts next. */
    private static Intent waitForNext(Activity from) {
        // A one-slot array lets the lambda keep the intent it takes, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // The intent is stored on the same call that takes it, because taking removes it from the
        // queue.
        AppTestSupport.waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
