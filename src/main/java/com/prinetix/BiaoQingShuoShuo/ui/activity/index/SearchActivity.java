/*
 * Runs a search screen with three mutually exclusive panels: llSearch holds history and hot-word
 * tags, flSuggestions holds live keyword suggestions, and searchResult holds tabbed results.
 * Typing shows suggestions, fetched 300 ms after the last keystroke through a shared Handler and
 * Runnable that read the keyword field. Pressing Enter, tapping a suggestion, a history row or a
 * hot tag all go through search(), which builds the four result tabs on first use and later pushes
 * the keyword into the existing fragments. History lives in preferences as one comma-joined
 * string, newest first. historyList mirrors that string for the history adapter, and every change
 * rewrites both.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchHistoryAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchWordAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.SearchHistoryEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.entity.WordEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search.SearchAllFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search.SearchSubjectFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search.SearchTopicFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search.SearchUserFragment;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MakeFacePagerAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.FlowLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.fl_tags)
    FlowLayout flTags;
    @Bind(R.id.rv_history)
    RecyclerView rvHistory;
    @Bind(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @Bind(R.id.framelayout_emoji)
    FrameLayout flSuggestions;
    @Bind(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @Bind(R.id.tabs)
    CommonTabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.search_result)
    LinearLayout searchResult;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.title_bar)
    LinearLayout mTitleBar;
    @Bind(R.id.activity_search)
    RelativeLayout mActivitySearch;
    @Bind(R.id.textView3)
    TextView mTextView3;
    @Bind(R.id.view_bg)
    View mViewBg;
    /**
     * Created once in setupTabs. Later searches reuse these instances through setPendingKeyword,
     * so these fields are non-null only after the first search.
     */
    private SearchAllFragment allFragment;
    private SearchSubjectFragment subjectFragment;
    private SearchUserFragment userFragment;
    private SearchTopicFragment topicFragment;
    /**
     * Stays empty until the first search, and search() uses size 0 as the sign that the tabs and
     * fragments still need to be built.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private MakeFacePagerAdapter pagerAdapter;
    /**
     * Backs historyAdapter directly, so any change here needs a notifyDataSetChanged. Index 0 is
     * the newest entry, the same order as the stored preference string.
     */
    private List<SearchHistoryEntity> historyList;
    private List<WordEntity.RecordsBean> searchWords;
    private SearchHistoryAdapter historyAdapter;
    private SearchWordAdapter wordAdapter;
    /**
     * Holds the trimmed text from the latest edit. searchRunnable reads it when it runs, not when
     * it is posted, so it always fetches the newest text.
     */
    private String keyword = "";
    /**
     * Created while the activity is constructed, so the posted runnable runs on that same thread
     * and can touch views.
     */
    Handler handler = new Handler();
    Runnable searchRunnable = new Runnable() {
        // Fetches the first page of up to 10 suggestions for the current keyword.
        @Override
        public void run() {
            loadSearchResults(keyword, 10, 1);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0f);//这句话会将status_bar变成透明色
        SystemBarHelper.setPadding(this, mTitleBar);//设置标题栏paddingTop为状态栏高度
        initWindow();
    }

    @OnClick({R.id.iv_clear_search, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_search:
                etSearch.setText("");
                SoftInputUtil.hideSoftInput(this, etSearch);
                flSuggestions.setVisibility(View.GONE);
                searchResult.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_right:
                // Closes the screen with the keyboard hidden first.
                SoftInputUtil.hideSoftInput(this, etSearch);
                PageSwitchUtil.finish(this);
                break;
            default:
                break;
        }
    }

    /**
     * Adapters must exist before setupListeners, because listeners are attached to them there.
     * History is loaded after the footer is set, so the footer is in place for the first list.
     */
    private void initWindow() {
        historyList = new ArrayList<>();
        searchWords = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(historyList);
        wordAdapter = new SearchWordAdapter(searchWords);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);
        rvSearchList.setAdapter(wordAdapter);


        // Footer of the history list that wipes all history. It empties the preference string and
        // the in-memory list together, so both stay in step.
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_delete, null);
        view.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPrefUtils.saveSearchHistory("");
                historyList.clear();
                updateHistoryVisibility(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        });
        historyAdapter.setFooterView(view);

        setupListeners();
        loadSearchHistory();
        // Both calls render through showSearchTags, which removes existing tags first, so
        // whichever response arrives last decides the tags shown.
        loadCachedHotWords(1, 1);
        loadHotWords(1, 1);
        etSearch.requestFocus();
    }

    /**
     * Titles and fragments are paired by index, 0 to 3, so a tab and its page stay in the same
     * place in both lists. The keyword is passed into each fragment's constructor arguments.
     */
    private void setupTabs(String keys) {
        tabTitles.add("综合");
        tabTitles.add("表情");
        tabTitles.add("用户");
        tabTitles.add("专题");
        for (String str : tabTitles) {
            tabEntities.add(new TabEntity(str, 0, 0));
        }
        tabs.setTabData(tabEntities);
        allFragment = SearchAllFragment.newInstance(keys);
        subjectFragment = SearchSubjectFragment.newInstance(keys);
        userFragment = SearchUserFragment.newInstance(keys);
        topicFragment = SearchTopicFragment.newInstance(keys);
        fragments.add(allFragment);
        fragments.add(subjectFragment);
        fragments.add(userFragment);
        fragments.add(topicFragment);
        pagerAdapter = new MakeFacePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 3 with four pages keeps all pages loaded, so no fragment is rebuilt while the
        // user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setPageMargin(DimenUtil.dip2px(6F));
    }

    /**
     * Called from Enter, suggestion, history and tag clicks. setText fires the TextWatcher: with
     * non-empty keys it posts a suggestion fetch and shows the suggestion panel. The visibility
     * changes at the end of this method run after that and switch the screen to the result panel.
     */
    private void search(String keys) {
        SoftInputUtil.hideSoftInput(this, etSearch);
        etSearch.setText(keys);
        // Puts the cursor after the last character of the new text.
        etSearch.setSelection(keys.length());
        etSearch.clearFocus();
        // Moves focus to the title bar so the edit box does not keep it after clearFocus.
        mTitleBar.requestFocus();
        if (tabTitles.size() == 0) {
            setupTabs(keys);
        } else {
            allFragment.setPendingKeyword(keys);
            subjectFragment.setPendingKeyword(keys);
            userFragment.setPendingKeyword(keys);
            topicFragment.setPendingKeyword(keys);
        }
        flSuggestions.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each edit removes the pending fetch and posts it again, so only the
                // last edit within 300 ms triggers a request. For example, 'a' at 0 ms and 'b' at
                // 100 ms give one fetch at 400 ms for "ab". Text that is only spaces still takes
                // this branch, with an empty keyword.
                if (s.length() > 0) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                    flSuggestions.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                    searchResult.setVisibility(View.GONE);

                    //每次发新的参数之前先移除handler中的Runnable,避免数据混乱
                    handler.removeCallbacks(searchRunnable);
                    //延迟300毫秒调取查询接口
                    handler.postDelayed(searchRunnable, 300);
                    // Set after posting, which is fine because the runnable runs later on this
                    // same thread and reads the new value.
                    keyword = s.toString().trim();
                } else { //如果搜索框清空，直接移除之前的handler
                    handler.removeCallbacks(searchRunnable);
                    //置空关键字
                    keyword = "";
                    ivClearSearch.setVisibility(View.GONE);
                    flSuggestions.setVisibility(View.GONE);
                    searchResult.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键监听会调用两次，DOWN和UP
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtil.show("不能为空哦~");
                    } else {
                        SoftInputUtil.hideSoftInput(SearchActivity.this, etSearch);
                        search(etSearch.getText().toString().trim());
                        saveHistoryKeyword(etSearch.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        //搜索词adapter中的item点击监听
        wordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position maps directly into searchWords because this adapter has no header.
                String text = searchWords.get(position).getKeyword();
                search(text);
                saveHistoryKeyword(text);
            }
        });
        //历史adapter中的删除监听
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    deleteHistoryItem(position);
                }
                // Returns true for every child click, handled or not.
                return true;
            }
        });
        //历史adapter中的item点击监听
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a history entry does not save it again, so it keeps its place in the
                // list.
                String text = historyList.get(position).getHistory();
                search(text);
            }
        });

        // The pager listener and the tab listener below keep the tab strip and the pager on the
        // same index, whichever one the user moves.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Rebuilds the whole tag row from one response, removing old tags first so repeated calls
     * replace rather than append. Each tag click runs a search and records the keyword in history.
     */
    private void showSearchTags(WordEntity data) {
        final List<WordEntity.RecordsBean> records = data.getRecords();
        final List<String> tempList = new ArrayList<>();
        tempList.clear();
        flTags.removeAllViews();
        // One MarginLayoutParams instance, with 10 dp right and top margins, is passed to every
        // tag added below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DimenUtil.dip2px(10);
        lp.topMargin = DimenUtil.dip2px(10);
        for (final WordEntity.RecordsBean record : records) {
            TextView tag = new TextView(this);
            tag.setText(record.getKeyword());
            tag.setTextSize(13);
            tag.setTextColor(Color.parseColor("#6a6a6a"));
            tag.setBackgroundResource(R.drawable.shape_search_tag);
            flTags.addView(tag, lp);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(record.getKeyword());
                    saveHistoryKeyword(record.getKeyword());
                }
            });
        }
    }

    /**
     * Rebuilds historyList from the stored comma-joined string. Only the final entry gets last =
     * true. For example, "b,a" gives [b(false), a(true)].
     */
    private void loadSearchHistory() {
        List<String> list = StringUtils.converStringToList(CommonPrefUtils.getSearchHistory(), ",");
        historyList.clear();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            historyList.add(new SearchHistoryEntity(list.get(i), i == len - 1));
        }
        updateHistoryVisibility(historyList);
    }

    /**
     * An empty list hides the heading and the list. mViewBg is shown in both branches.
     */
    private void updateHistoryVisibility(List<SearchHistoryEntity> historyList) {
        if (historyList.size() == 0) {
            mTextView3.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            mViewBg.setVisibility(View.VISIBLE);
        } else {
            mTextView3.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.VISIBLE);
            mViewBg.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips text that matches any stored entry exactly. Otherwise it puts the text first in both
     * historyList and the stored string, so saving "b" over "a" stores "b,a". New entries get last
     * = false. Only loadSearchHistory and deleteHistoryItem set that flag.
     */
    private void saveHistoryKeyword(String text) {
        //解决历史纪录重复问题 begin
        String savedHistory = CommonPrefUtils.getSearchHistory();
        String[] savedKeywords = savedHistory.split(",");
        for (int i = 0; i < savedKeywords.length; i++) {
            if (text.equals(savedKeywords[i])) {
                return;
            }
        }
        //解决历史纪录重复问题 end

        String history = CommonPrefUtils.getSearchHistory();
        List<String> savedList = StringUtils.converStringToList(history, ",");
        // Passes for any non-empty text. Empty text passes only when the parsed list has no empty
        // entry.
        if (!"".equals(text) || !savedList.contains(text)) {
            //插入搜索记录到第一个位置
            SearchHistoryEntity entity = new SearchHistoryEntity(text, false);
            historyList.add(0, entity);
            updateHistoryVisibility(historyList);
            historyAdapter.notifyDataSetChanged();

            //存入历史字段并保存
            CommonPrefUtils.saveSearchHistory(text + "," + history);
        }
    }

    /**
     * Positions past the list end are ignored. Removing the final row moves the last flag to the
     * row before it. For example, [c,b,a] minus index 2 marks b last, leaves [c,b] and stores
     * "c,b".
     */
    private void deleteHistoryItem(int position) {
        if (position < historyList.size()) {
            if (position == historyList.size() - 1 && position > 0) {
                historyList.get(position - 1).setLast(true);
            }
            historyList.remove(position);
            updateHistoryVisibility(historyList);
            historyAdapter.notifyDataSetChanged();
            List<String> tempList = new ArrayList<>();
            for (SearchHistoryEntity entity : historyList) {
                tempList.add(entity.getHistory());
            }
            CommonPrefUtils.saveSearchHistory(StringUtils.converListToString(tempList, ","));
        }
    }

    /**
     * Network request for hot words. initWindow asks for page 1 with size 1. Errors are ignored,
     * so the tags from the cached call stay on screen.
     */
    private void loadHotWords(int page, int pageSize) {
        HttpMethods.getInstance()
                .searchHot(new ResponseSubscriber<>
                        (new ResponseCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onNext(Object data) {
                                showSearchTags((WordEntity) data);
                            }

                        }, this, false), page, pageSize);
    }

    /**
     * Same hot-word request as loadHotWords, made through HttpMethods.getInstanceForceCache()
     * instead of getInstance(), and rendered the same way.
     */
    private void loadCachedHotWords(int page, int pageSize) {
        HttpMethods.getInstanceForceCache()
                .searchHot(new ResponseSubscriber<>
                        (new ResponseCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onNext(Object data) {
                                showSearchTags((WordEntity) data);
                            }

                        }, this, false), page, pageSize);
    }

    /**
     * Fills the suggestion list only, not the result tabs. The arguments are passed to searchList
     * as 1, keyword, pageSize, pageNum.
     */
    private void loadSearchResults(String keyword, int pageSize, int pageNum) {
        HttpMethods.getInstance()
                .searchList(new ResponseSubscriber<>
                        (new ResponseCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(String msg) {
                                // A NODATA error empties the suggestion list. Any other error
                                // leaves the previous suggestions on screen.
                                if (ApiRequestCode.NODATA.equals(msg)) {
                                    searchWords.clear();
                                    wordAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }

                            @Override
                            public void onNext(Object data) {
                                WordEntity result = (WordEntity) data;
                                // A null result or null records clears the list, so suggestions
                                // from an older keyword are not left showing.
                                if (result != null && result.getRecords() != null) {
                                    searchWords.clear();
                                    searchWords.addAll(result.getRecords());
                                    wordAdapter.notifyDataSetChanged();
                                } else {
                                    if (searchWords != null) {
                                        searchWords.clear();
                                        wordAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }, this, false), 1, keyword, pageSize, pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending suggestion fetch before teardown, so it cannot run after the
        // activity is destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
