/*
 * Lets the user search channels by typing, shows the matches marked against the channels saved as
 * theirs, and lets them add, remove or open one. Each keystroke restarts a 300 ms delay on the
 * shared handler; when it fires, searchRunnable reads the keyword field and asks the server for
 * matching topics. The response refills searchResults, and loadChannels reloads the saved list
 * from preferences for the adapter. Adding or removing only posts a ChannelAddBean event, and the
 * saved list is reloaded whenever a ChannelHolder event arrives. EventBus registration happens in
 * initData and is undone in onDestroy, along with the keyboard timer and any pending search.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.index.ChannelSearchAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelAddBean;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelSearchBean;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.util.common.StringUtils;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道搜索页
 */
public class ChannelSearchActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_clear_search)
    ImageView mIvClearSearch;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.title_bar)
    LinearLayout mTitleBar;
    @Bind(R.id.rl_channel_search)
    RecyclerView mRlChannelSearch;

    private ChannelSearchAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so it is always cleared and refilled
     * in place; mineChannels is instead replaced on each reload and must be passed again through
     * setSelectedChannels.
     */
    private List<String> searchResults;
    private List<String> mineChannels;
    /**
     * Enter reaches onKey on both key down and key up, and this flag keeps the two from opening
     * the review screen twice; onPause resets it so Enter works again after returning.
     */
    private boolean channelReviewStarted = false;
    /**
     * Trimmed text of the search box, read by searchRunnable when it fires and by the response
     * callbacks; empty means the box was cleared or holds only spaces.
     */
    private String keyword = "";
    private Timer softInputTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channelsearch;
    }

    @Override
    public void initData(Bundle bundle) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, mTitleBar);
        // initWindow must run first because it creates the adapter that initListeners attaches its
        // listener to.
        initWindow();
        initListeners();
        registerAndShowSoftInput();
    }

    private void initWindow() {
        searchResults = new ArrayList<>();
        mineChannels = new ArrayList<>();
        adapter = new ChannelSearchAdapter(searchResults, mineChannels);
        mRlChannelSearch.setLayoutManager(new LinearLayoutManager(this));
        mRlChannelSearch.setAdapter(adapter);
    }

    private void registerAndShowSoftInput() {
        EventBus.getDefault().register(this);
        softInputTimer = new Timer();
        // Opens the keyboard 300 ms after start; the task runs on the Timer's own thread, and
        // onDestroy cancels the timer.
        softInputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(ChannelSearchActivity.this, mEtSearch);
            }
        }, 300);
    }

    private void initListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Removing before reposting debounces typing: typing "abc" quickly sends one
                // search for "abc" 300 ms after the last key. Typing only spaces takes this branch
                // but leaves keyword empty, so the search runs with "" and both callbacks return
                // without touching the list.
                if (s.length() > 0) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 300);
                    keyword = s.toString().trim();
                    mIvClearSearch.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the box cancels any pending search, empties the results and reloads
                    // the saved channels, so the list shows nothing.
                    handler.removeCallbacks(searchRunnable);
                    keyword = "";
                    mIvClearSearch.setVisibility(View.GONE);
                    searchResults.clear();
                    mineChannels.clear();
                    mineChannels = loadChannels(true);
                    adapter.setSelectedChannels(mineChannels);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The keyboard is hidden both through the focused window's token and through
                // SoftInputUtil before the review screen opens with the untrimmed box text.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    SoftInputUtil.hideSoftInput(ChannelSearchActivity.this, mEtSearch);
                    if (!channelReviewStarted) {
                        Intent intent = new Intent(ChannelSearchActivity.this, ChannelReViewActivity.class);
                        intent.putExtra("channel", mEtSearch.getText().toString());
                        startActivity(intent);
                        channelReviewStarted = true;
                    }
                }
                // Returning false leaves the key to the EditText's own handling as well.
                return false;
            }
        });

        adapter.setListener(new ChannelSearchAdapter.ChannelSearchListener() {
            // Neither add nor remove changes mineChannels here; the marks in the list change only
            // when loadChannels runs again, such as on a ChannelHolder event. The second
            // ChannelAddBean argument is 0 for adding and 1 for removing.
            @Override
            public void onAddChannel(String channel) {
                //添加到首页导航栏
                EventPoster.post(new ChannelAddBean(channel, 0));
                SoftInputUtil.hideSoftInput(ChannelSearchActivity.this, mEtSearch);
                ToastUtil.show("已添加到首页导航栏");
            }

            @Override
            public void onRemoveChannel(String channel) {
                //从首页导航栏移除
                EventPoster.post(new ChannelAddBean(channel, 1));
                SoftInputUtil.hideSoftInput(ChannelSearchActivity.this, mEtSearch);
                ToastUtil.show("已从首页导航栏移除");
            }

            // Opening a channel from the list is not guarded by channelReviewStarted, unlike the
            // Enter key.
            @Override
            public void onChannelClick(String channel) {
                SoftInputUtil.hideSoftInput(ChannelSearchActivity.this, mEtSearch);

                //跳转到频道页展示用户点击的频道
                Intent intent = new Intent(ChannelSearchActivity.this, ChannelReViewActivity.class);
                intent.putExtra("channel", channel);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads a comma-separated list from preferences, keyed by the user id when logged in and by ""
     * otherwise; a null under the user's key falls back to the "" key. For example "a,b,c" gives
     * [a, b, c]. isMe picks the user's own channels over the recommended ones.
     */
    private List<String> loadChannels(boolean isMe) {

        boolean isLogin = UserInfoUtil.checkNativeUserOnline(this);
        String allChannelsString;
        if (isMe) {
            allChannelsString = CommonPrefUtils.getMineChannel(isLogin ?
                    UserInfoUtil.getUserInfo().getUserId() : "");
            if (allChannelsString == null) {
                allChannelsString = CommonPrefUtils.getMineChannel("");
            }
        } else {
            allChannelsString = CommonPrefUtils.getRecommendChannel(isLogin ?
                    UserInfoUtil.getUserInfo().getUserId() : "");
            if (allChannelsString == null) {
                allChannelsString = CommonPrefUtils.getRecommendChannel("");
            }
        }

        // Returns an empty list when nothing or an empty string is stored.
        if (!TextUtils.isEmpty(allChannelsString)) {
            return StringUtils.converStringToList(allChannelsString, ",");
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so searchRunnable runs on the
     * main thread.
     */
    Handler handler = new Handler();
    /**
     * Reads the keyword field when it runs, not when it was posted, so only the latest text is
     * searched.
     */
    Runnable searchRunnable = new Runnable() {
        public void run() {
            searchChannels(keyword);
        }
    };

    private void searchChannels(final String keyword) {
        HttpMethods.getInstance().getTopicSearchList(new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String msg) {
                        // The field, not the parameter, is checked: if a search for "cat" is sent
                        // and the box is then cleared, the reply finds the field empty and
                        // returns, keeping the list empty. The parameter is the term this request
                        // was sent for.
                        if (TextUtils.isEmpty(ChannelSearchActivity.this.keyword)) {
                            return;
                        }
                        // On failure the list is left with just the searched term, still marked
                        // against the reloaded saved channels.
                        searchResults.clear();
                        if (keyword.length() != 0) {
                            searchResults.add(keyword);
                        }
                        mineChannels.clear();
                        mineChannels = loadChannels(true);
                        adapter.setSelectedChannels(mineChannels);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes this request always delivers a ChannelSearchBean.
                        handleResult((ChannelSearchBean) o);
                    }

                    public void handleResult(ChannelSearchBean bean) {
                        if (TextUtils.isEmpty(ChannelSearchActivity.this.keyword)) {
                            return;
                        }

                        // A null bean or null records falls to the else branch, which shows only
                        // the searched term as onError does.
                        if (bean != null && bean.getRecords() != null) {
                            List<ChannelSearchBean.RecordsBean> results = bean.getRecords();
                            searchResults.clear();
                            // The user's own term, when not empty, comes first, ahead of the server matches.
                            // It is dropped again below if it is one of the reserved names.
                            if (keyword.length() != 0) {
                                searchResults.add(keyword);
                            }
                            for (ChannelSearchBean.RecordsBean result : results) {
                                searchResults.add(result.getName());
                            }

                            // drop reserved channel names; iterate backwards so removals skip nothing
                            for (int i = searchResults.size() - 1; i >= 0; i--) {
                                // For example, keyword "1" with server names ["12", "1"] gives
                                // ["1", "12", "1"]; the pass removes index 2, then index 0,
                                // leaving ["12"].
                                switch (searchResults.get(i)) {
                                    case "0":
                                        searchResults.remove(i);
                                        break;
                                    case "1":
                                        searchResults.remove(i);
                                        break;
                                    case "2":
                                        searchResults.remove(i);
                                        break;
                                    case "热门":
                                        searchResults.remove(i);
                                        break;
                                    case "关注":
                                        searchResults.remove(i);
                                        break;
                                    case "最新":
                                        searchResults.remove(i);
                                        break;
                                }
                            }

                            // The saved channels are reloaded after every reply so the adapter
                            // marks results against the current preferences.
                            mineChannels.clear();
                            mineChannels = loadChannels(true);
                            adapter.setSelectedChannels(mineChannels);
                            adapter.notifyDataSetChanged();
                        } else {
                            searchResults.clear();
                            // As on the success path, an empty keyword is not added here.
                            if (keyword.length() != 0) {
                                searchResults.add(keyword);
                            }
                            mineChannels.clear();
                            mineChannels = loadChannels(true);
                            adapter.setSelectedChannels(mineChannels);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, this, false), keyword, 1);
    }

    @OnClick({R.id.iv_clear_search, R.id.tv_right})
    public void onViewClicked(View view) {
        // Both ids bound in the annotation arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_clear_search:
                // Setting empty text runs onTextChanged's empty branch, which cancels the pending
                // search and resets the list.
                mEtSearch.setText("");
                break;
            case R.id.tv_right:
                SoftInputUtil.hideSoftInput(ChannelSearchActivity.this, mEtSearch);
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread; it reloads only the saved channels and leaves searchResults as they
     * are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.ChannelHolder channelHolder) {
        mineChannels.clear();
        mineChannels = loadChannels(true);
        adapter.setSelectedChannels(mineChannels);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (softInputTimer != null) {
            softInputTimer.cancel();
        }
        // Drops a search still waiting in the handler so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // Lets Enter open the review screen again once the user comes back to this screen.
        channelReviewStarted = false;
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }
}
