/*
 * Turns text into SpannableStrings whose marked parts are colored and clickable. Text after an @
 * opens a user page, and text between paired topic markers opens a topic page. Marker positions
 * are found with regular expressions and paired in order. Each pair becomes a ClickableSpan whose
 * onClick cuts the name out of the original string and sends a request through HttpMethods, and
 * the response callback then chooses which activity to start, using the constructor's Context.
 * matcherKeyWord is a plain-string variant that returns only the first marked word.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.entity.TopicDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordUtil {
    /**
     * Kept for as long as any span created here can be clicked, because each click uses it to
     * build the request subscriber and to start the next screen.
     */
    private Context mContext;

    public KeywordUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 搜索列表标题匹配：先标出@用户，再把成对的关键字之间的话题设为可点击
     */
    public SpannableString matcherSearchTitle(int color, final String title, String search) {
        // search is compiled as a regular expression, not matched as plain text, so characters
        // such as '.' or '$' follow regex rules.
        SpannableString s;
        if (title != null && !title.equals("")) {
            String pattern = "@";
            String replacement = " ";
            // The @mention spans are built first, and the topic spans are then added to the same
            // string, so a title can carry both kinds. That call appends one space at the end,
            // which leaves every index inside the title unchanged, so positions found in s can be
            // used on title directly.
            s = matcherSearchTitle(color, title, pattern, replacement);
            Pattern p = Pattern.compile(search);
            Matcher m = p.matcher(s);
            final List<Integer> markerStarts = new ArrayList<Integer>();
            while (m.find()) {
                markerStarts.add(m.start());
            }
            // Markers pair up in order: the first with the second, the third with the fourth, and
            // so on.
            if (markerStarts != null && markerStarts.size() > 1) {
                for (int i = 0; i < markerStarts.size(); i += 2) {
                    final int finalI = i;
                    try {
                        // With search "#", the title "#abc# hi" gives positions 0 and 4. The span
                        // covers [0, 5), both markers included, and a click opens topic "abc".
                        // With an odd count the last marker has no partner: get(i + 1) throws and
                        // the catch skips it.
                        s.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The topic excludes both markers: it starts one past the opening
                                // marker, which assumes a one-character marker.
                                String topic = title.substring(markerStarts.get(finalI) + 1, markerStarts.get(finalI + 1));
                                KeywordUtil.this.getTopicDetail(topic);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Because super is not called, ClickableSpan's default link color
                                // and underline are left out and only the given color is drawn.
                                ds.setColor(color);
                            }
                        }, markerStarts.get(i), markerStarts.get(i + 1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // A null or empty title gives an empty string with no spans.
            s = new SpannableString("");
        }
        return s;
    }

    /**
     * 把start与end之间的@用户设为可点击
     */
    public SpannableString matcherSearchTitle(int color, final String content, String start, String end) {
        // start and end are regular expressions. Each match of start opens a span, and the nearest
        // later match of end closes it; the end character itself stays outside the span.
        SpannableString s;
        if (content != null && !content.equals("")) {
            // The appended space gives a mention at the very end of the text an end marker: "hi
            // @bob" becomes "hi @bob ", so the space at 7 closes the mention that starts at 3.
            s = new SpannableString(content + " ");
            Pattern p_start = Pattern.compile(start);
            Matcher m_start = p_start.matcher(s);
            Pattern p_end = Pattern.compile(end);
            Matcher m_end = p_end.matcher(s);
            final List<Integer> list_start = new ArrayList<Integer>();
            List<Integer> list_end = new ArrayList<Integer>();
            while (m_start.find()) {
                list_start.add(m_start.start());
            }
            while (m_end.find()) {
                list_end.add(m_end.start());
            }
            if (list_start != null && list_start.size() > 0) {
                int size = list_end.size();
                try {
                    // Drops end markers at or before each start, such as a space before an @ or
                    // between words, so that the i-th start is paired with the first end after it.
                    for (int i = 0; i < list_start.size(); i++) {
                        // For "hi @bob ok" with "@" and " ", starts are [3] and ends are [2, 7,
                        // 10]. End 2 is not after 3 and is removed, leaving [7, 10], so the first
                        // pair is (3, 7).
                        while (i < list_end.size() && list_end.get(i) <= list_start.get(i)) {
                            list_end.remove(i);
                        }
                    }
                } catch (Exception e) {

                }
                // Only complete pairs get a span: with starts [3] and ends [7, 10], pairCount is 1
                // and the extra end at 10 is ignored.
                int pairCount = list_start.size() < list_end.size() ? list_start.size() : list_end.size();
                for (int i = 0; i < pairCount; i++) {
                    final int finalI = i;
                    try {
                        s.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // For "hi @bob ok" and the pair (3, 7), this takes
                                // content.substring(4, 7), which is "bob", and sends it as the
                                // uid.
                                String uid = content.substring(list_start.get(finalI) + 1, list_end.get(finalI));
                                KeywordUtil.this.getAtUserDetail(uid);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(color);
                            }
                        }, list_start.get(i), list_end.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }


                }
            }
        } else {
            s = new SpannableString("");
        }
        return s;
    }

    /**
     * 评论内容中把start与end之间的@用户设为可点击
     */
    public SpannableString matcherCommentContent(int color, final String value, String start, String end) {
        // Same matching and pairing as the four-argument matcherSearchTitle, applied to comment
        // text; a click sends the name between the markers to getAtUserDetail in the same way.
        SpannableString s;
        if (value != null && !value.equals("")) {
            s = new SpannableString(value + " ");
            Pattern p_start = Pattern.compile(start);
            Matcher m_start = p_start.matcher(s);
            Pattern p_end = Pattern.compile(end);
            Matcher m_end = p_end.matcher(s);
            final List<Integer> list_start = new ArrayList<Integer>();
            List<Integer> list_end = new ArrayList<Integer>();
            while (m_start.find()) {
                list_start.add(m_start.start());
            }
            while (m_end.find()) {
                list_end.add(m_end.start());
            }
            if (list_start != null && list_start.size() > 0) {
                int size = list_end.size();
                try {
                    for (int i = 0; i < list_start.size(); i++) {
                        while (i < list_end.size() && list_end.get(i) <= list_start.get(i)) {
                            list_end.remove(i);
                        }
                    }
                } catch (Exception e) {

                }
                int pairCount = list_start.size() < list_end.size() ? list_start.size() : list_end.size();
                for (int i = 0; i < pairCount; i++) {
                    final int finalI = i;
                    try {
                        s.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                String uid = value.substring(list_start.get(finalI) + 1, list_end.get(finalI));
                                KeywordUtil.this.getAtUserDetail(uid);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(color);
                            }
                        }, list_start.get(i), list_end.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }

                }
            }
        } else {
            s = new SpannableString("");
        }
        return s;
    }

    //查看@好友的个人信息时，是否已经注册
    private void getAtUserDetail(final String uid) {
        // Looks up the clicked name on the server. The user page opens only when a response
        // arrives with a non-null uid, and it opens with the returned uid rather than the clicked
        // text. An error opens nothing.
        HttpMethods.getInstance().getAtUserDetail(
                new ResponseSubscriber<UserDetailEntity>(
                        new ResponseCallback<UserDetailEntity>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onNext(UserDetailEntity userDetailEntity) {
                                if (userDetailEntity != null && userDetailEntity.getUid() != null) {
                                    PersonalActivity2.start(mContext, userDetailEntity.getUid());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                if (ApiRequestCode.NODATA.equals(message)) {
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        }, mContext, false
                ), uid
        );
    }


    /**
     * 匹配关键字
     */
    public String matcherKeyWord(final String value, String search) {
        // Returns the text between the first two matches of search, or null when value is null or
        // empty or has fewer than two matches. For "#abc# #d#" with "#", matches are at 0, 4, 6
        // and 8, giving "abc"; later pairs are ignored.
        String str = null;
        if (value != null && !value.equals("")) {
            Pattern p = Pattern.compile(search);
            Matcher m = p.matcher(value);
            List<Integer> list = new ArrayList<Integer>();
            while (m.find()) {
                list.add(m.start());
            }
            if (list.size() > 1) {
                // The +1 skips the opening marker, which assumes that the marker is a single
                // character.
                str = value.substring(list.get(0) + 1, list.get(1));
            }
        }
        return str;
    }
    //获取话题的详细信息，根据话题详细信息，判断跳转到哪一个详情页

    private void getTopicDetail(final String keyWord) {
        // Fetches the topic by the clicked name, then chooses the screen from the reply.
        HttpMethods.getInstance().getTopicDetail(new ResponseSubscriber<TopicDetailEntity>(new ResponseCallback<TopicDetailEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(TopicDetailEntity topicDetailEntity) {
                // A topic with both a non-empty banner and a non-empty cover opens the page with a
                // header. A null reply, or a missing banner or cover, opens the page without one.
                // An error opens neither page.
                if (topicDetailEntity!=null&&!TextUtils.isEmpty(topicDetailEntity.getBanner())&&!TextUtils.isEmpty(topicDetailEntity.getCover())){
                    //进入带有头部的话题页
                    TopicActivity.start(mContext,keyWord);
                }else{
                    TopicNotHeadActivity.start(mContext,keyWord);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onCompleted() {

            }
        },mContext,false),keyWord);


    }
}
