/*
 * Lets the user pick a topic for a post and returns it to the calling screen as "#name#" under the
 * PUBLISH_TOPIC_DATA extra with RESULT_OK. A topic can come from four sources: a grid of saved
 * channels, a tag list of recent topics, hot topics fetched from the server, or server search
 * results. initData builds a shared header view holding the grid and the recent tags, attaches it
 * above the hot list, installs a delayed search on the text field, and only then requests the hot
 * topics. Typing posts a search message to a Handler one second later; its response refills the
 * search list, and onCompleted then chooses which of the two lists to show. A keyboard-state
 * listener and an override of touch dispatch switch the search field between its focused state and
 * its hint state.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.publish.PublishTopicChannelAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.publish.TopicListHotAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchTopicAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.listview.GridView4ScrollView;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectActivity extends BaseActivity {

    private static int pageSize = 30;
    private static int pageNumber = 1;

    /**
     * Backing list of searchAdapter; it is cleared and refilled in place so the adapter keeps
     * holding the same list object.
     */
    private List<TopicListEntity.RecordsBean> searchResults = new ArrayList<>();

    @Bind(R.id.et_search)
    EditText et_search;

    @Bind(R.id.rl_search)
    TextView tvSearch;

    @Bind(R.id.tv_right)
    TextView tvRight;

    @Bind(R.id.rv)
    RecyclerView rv;

    @Bind(R.id.rv_search_list)
    RecyclerView rv_search_list;

    private long lastRequestTime = 0;

    //热门话题
    private List<TopicListEntity.RecordsBean> hotTopics = new ArrayList<>();
    /**
     * Wraps hotTopics; the header view with the channel grid and recent tags is added to this
     * adapter, so it scrolls with the hot list.
     */
    private TopicListHotAdapter hotAdapter;

    //频道列表
    private List<String> channelList;

    //上次选择的话题
    private TagFlowLayout recentTagLayout;
    private RelativeLayout recentLayout;
    /**
     * Backing list of recentTagAdapter, rebuilt from the comma-separated string kept in
     * preferences.
     */
    private List<String> recentTopics = new ArrayList<>();
    private TagAdapter<String> recentTagAdapter;

    //输入搜索内容展示
    private SearchTopicAdapter searchAdapter;

    @Bind(R.id.ll_topic_select_bar)
    LinearLayout mLlTopicSelectBar;

    @Bind(R.id.activity_topic_select)
    LinearLayout mActivityTopicSelect;

    /**
     * Watches the root layout for keyboard changes; the listener is added in onResume and removed
     * in onDestroy.
     */
    private SoftKeyBroadManager softKeyBroadManager;
    private SoftKeyBroadManager.SoftKeyboardStateListener keyboardListener;


    /**
     * Searches always request page 1.
     */
    private Handler searchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that builds the activity, so
            // the delayed searchTopic call runs on the main thread; a search always asks for page
            // 1.
            switch (msg.what) {
                case SEARCH:
                    searchTopic((String) msg.obj, 1);
                    break;
            }
        }
    };

    /**
     * The only message code; it is used both to post a search and to cancel one that is still
     * pending.
     */
    private static final int SEARCH = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        softKeyBroadManager = new SoftKeyBroadManager(mActivityTopicSelect);
        keyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // An empty field brings back the tvSearch overlay; making the field non-focusable
                // sends the next tap through onClick, which turns focus back on and shows the
                // keyboard.
                if (TextUtils.isEmpty(et_search.getText().toString()))
                    tvSearch.setVisibility(View.VISIBLE);
                et_search.clearFocus();
                et_search.setFocusable(false);
                et_search.setFocusableInTouchMode(false);
            }

            @Override
            public void onMyGlobalLayout() {
            }
        };
        // Makes the status bar immersive with zero alpha and pads the top bar so its content sits
        // below the status bar.
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mLlTopicSelectBar);

        // Must run before the request below, because onNext calls hotAdapter, which initTopicLists
        // creates, and the search watcher must exist before the user can type.
        initViews();
        initWindow();

        //话题列表获取
        HttpMethods.getInstance().getDiscoverTopicList(new ResponseSubscriber<>(new ResponseCallback<TopicListEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(final TopicListEntity res) {

                // Records are appended to the list the adapter already holds, so the request is
                // made once per initData.
                hotTopics.addAll(res.getRecords());
                hotAdapter.notifyDataSetChanged();
            }
        }, this, false), 1, "HOT");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume; onDestroy removes the listener.
        softKeyBroadManager.addSoftKeyboardStateListener(keyboardListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (softKeyBroadManager != null) softKeyBroadManager.removeSoftKeyboardStateListener(keyboardListener);
        // Drops a pending delayed search so searchTopic does not run after the activity is
        // destroyed.
        searchHandler.removeMessages(SEARCH);
    }

    @OnClick({R.id.rl_search, R.id.tv_right, R.id.et_search})
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the overlay, then makes the field focusable before requesting focus, because a
            // request for focus on a non-focusable view has no effect; only then is the keyboard
            // shown.
            case R.id.rl_search:
            case R.id.et_search:
                tvSearch.setVisibility(View.GONE);
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                et_search.requestFocusFromTouch();
                showKeyboard(et_search);
                break;
            case R.id.tv_right:
                // No result is set on this path, unlike finishWithTopic.
                PageSwitchUtil.finish(this);
                break;
        }
    }


    private void initWindow() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Clearing the text shows the hot list at once but does not cancel a pending
                // search; if that search still runs, onCompleted sees the empty field and keeps
                // the hot list visible.
                if (TextUtils.isEmpty(content)) {
                    rv.setVisibility(View.VISIBLE);
                    rv_search_list.setVisibility(View.GONE);
                } else {
                    // Each change cancels the pending search and posts a new one 1000 ms later, so
                    // typing "a" then "ab" within a second sends one search, for "ab".
                    searchHandler.removeMessages(SEARCH);
                    Message msg = Message.obtain();
                    msg.what = SEARCH;
                    msg.obj = content;
                    searchHandler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    private void initViews() {
        // Inflated without a parent; the channel grid and recent tags are looked up inside this
        // one header, which initTopicLists then adds to the hot adapter.
        View headerView = getLayoutInflater().inflate(R.layout.head_publish_topic, null, false);
        initChannelGrid(headerView);

        initRecentTopics(headerView);

        initTopicLists(headerView);
    }

    private void initTopicLists(View headerView) {
        hotAdapter = new TopicListHotAdapter(hotTopics);
        hotAdapter.addHeaderView(headerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter reports positions relative to its data, not counting the
                // header, so position indexes hotTopics directly.
                String name = hotTopics.get(position).getName();
                addRecentTopic(name);
                finishWithTopic(name);
            }
        });


        searchAdapter = new SearchTopicAdapter(searchResults);

        // Shown while searchResults is empty, for example when a search returns no records.
        searchAdapter.setEmptyView(EmptyUtil.getEmptyView(2));
        searchAdapter.setEnableLoadMore(true);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search_list.setLayoutManager(layoutManager2);
        rv_search_list.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String topic = searchResults.get(position).getName();
                // Saves the choice to preferences only; the recent tag list on screen is not
                // updated because the activity is finishing.
                finishWithTopic(topic);
                CommonPrefUtils.saveOnePublishTopicRecent(TopicSelectActivity.this, topic);
            }
        });
    }

    private void initRecentTopics(View headerView) {
        String recentStr = CommonPrefUtils.getPublishTopicRecent(this);
        // Recents are stored as one comma-separated string, so "a,b" becomes ["a", "b"].
        List<String> recents = StringUtils.converStringToList(recentStr, ",");
        recentTopics.addAll(recents);
        recentTagLayout = (TagFlowLayout) headerView.findViewById(R.id.id_flowlayout);
        recentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_recent);

        recentTagAdapter = new TagAdapter<String>(recentTopics) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout
                        .item_publish_topic_recent, null, false);
                tv.setText(s);
                return tv;
            }

        };

        // With no stored recents the section is hidden and no tag adapter or click listeners are
        // attached.
        if (TextUtils.isEmpty(recentStr)) {
            recentLayout.setVisibility(View.GONE);
            recentTagLayout.setVisibility(View.GONE);
        } else {
            recentTagLayout.setAdapter(recentTagAdapter);
            recentTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    finishWithTopic(recentTopics.get(position));
                    return true;
                }
            });

            headerView.findViewById(R.id.tv_clear_recent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recentLayout.setVisibility(View.GONE);
                    recentTagLayout.setVisibility(View.GONE);
                    // Saves an empty string, so on the next launch the recents section starts
                    // hidden.
                    CommonPrefUtils.saveAllPublishTopicRecent(TopicSelectActivity.this, "");
                    recentTopics.clear();
                    recentTagAdapter.notifyDataChanged();
                }
            });
        }
    }

    /**
     * Saves the topic, then reloads the whole list from preferences rather than inserting it
     * locally, so the order and any removal of duplicates follow what saveOnePublishTopicRecent
     * stores.
     */
    public void addRecentTopic(String topic) {
        recentLayout.setVisibility(View.VISIBLE);
        recentTagLayout.setVisibility(View.VISIBLE);
        CommonPrefUtils.saveOnePublishTopicRecent(TopicSelectActivity.this, topic);
        recentTopics.clear();
        String recentStr = CommonPrefUtils.getPublishTopicRecent(TopicSelectActivity.this);
        List<String> recents = StringUtils.converStringToList(recentStr, ",");
        recentTopics.addAll(recents);
        recentTagAdapter.notifyDataChanged();
    }

    @NonNull
    private void initChannelGrid(View headerView) {
        GridView4ScrollView gridView = (GridView4ScrollView) headerView.findViewById(R.id.channerl_gridview);
        // Channels are read under the user id when a user is online, and under "" otherwise.
        String mineChannelStr = CommonPrefUtils.getMineChannel(UserInfoUtil.checkNativeUserOnline(TopicSelectActivity.this)
                ? UserInfoUtil.getUserInfo().getUserId() : "");
        channelList = null;
        if (!TextUtils.isEmpty(mineChannelStr)) {
            channelList = StringUtils.converStringToList(mineChannelStr, ",");
        }
        if (channelList != null && channelList.size() > 0) {
            // The first two stored channels are not offered as topics.
            channelList.remove(0);
            channelList.remove(0);

            // Pads the list to a multiple of 4 with empty strings: 6 channels leave 2, so 2 blanks
            // are added, giving 8 cells; blank cells are ignored when clicked.
            int leaves = channelList.size() % 4;
            if (leaves != 0) {
                for (int i = 0; i < 4 - leaves; i++) {
                    channelList.add("");
                }
            }

            gridView.setAdapter(new PublishTopicChannelAdapter(TopicSelectActivity.this, channelList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String topic = channelList.get(position);
                    if (!TextUtils.isEmpty(topic)) {
                        addRecentTopic(topic);
                        finishWithTopic(topic);
                    }
                }
            });
        }
    }


    protected void showKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard even when the request did not
        // come from an explicit user action.
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    @Override//为了点击编辑框以外 软键盘消失
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is checked; if the focused view is an EditText and the press lands outside
        // it, the keyboard is hidden, and the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideView(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否为点击控件外区域
     *
     * @param v     被点击的控件
     * @param event Motion事件
     * @return true-区域外，false-区域内
     */
    private boolean isTouchOutsideView(View v, MotionEvent event) {
        // Returns false for a null or non-EditText view, so only a focused text field can hide the
        // keyboard.
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            //点击控件区域外
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                flag = true;
            }
        }
        return flag;
    }

    public void finishWithTopic(String topic) {
        Intent intent = new Intent();
        // Wraps the name in '#' marks, so "cat" is returned as "#cat#".
        intent.putExtra("PUBLISH_TOPIC_DATA", "#" + topic + "#");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void searchTopic(String topic, int pageNum) {
        HttpMethods.getInstance().searchTopic(new ResponseSubscriber<>(new ResponseCallback<TopicListEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // The choice of list follows the field's text when the response completes, not the
                // query that was sent.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    rv.setVisibility(View.VISIBLE);
                    rv_search_list.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.GONE);
                    rv_search_list.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(TopicListEntity res) {

                // A null response or null records leave the previous results in place, but the
                // adapter is still notified.
                if (res != null && res.getRecords() != null) {
                    searchResults.clear();
                    searchResults.addAll(res.getRecords());
                }
                searchAdapter.notifyDataSetChanged();

            }
        }, this, false), topic, pageNum);
    }
}
