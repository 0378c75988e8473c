/*
 * Builds the contacts-friends screen: initData wires the views, adapters and listeners, registers
 * on EventBus, then reads the phone's contacts and uploads them, and the end of that upload starts
 * the first list load. Each page reply is appended to contacts, and buildRows regroups every
 * loaded record into the shared rows list that the main adapter displays. Paging state lives in
 * page and isRefresh, which load-more, refresh and the error path all change, while keyword drives
 * the debounced search and lets late search replies be dropped. Follow-all and HintToggle events
 * change the follow state of the record objects themselves, so both lists redraw from them.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.ContactsAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.ContactsSearchAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.RecommendUserAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ContactEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ContactUnFollowEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friends from the phone's contacts (opened by FindFriendsActivity once READ_CONTACTS is
 * granted): the contacts are read and uploaded (POST /user/contact/upload), then the server's
 * matches are listed (GET /user/contact) in three sections: app users not yet followed (with a
 * follow-all button), users already followed, and numbers to invite by SMS. Typing in the search
 * box asks the server for the contacts matching the text (sent as t) in a second list.
 */
public class ContactActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Header titles set with setTopContent on the header rows; buildRows adds the sections in this
     * order.
     */
    private static final String PENDING = "待添加";
    private static final String ADDED = "已添加";
    private static final String INVITE = "待邀请";

    private TitleBarLayout titleBar;
    private EditText etSearch;
    private ImageView ivClearSearch;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView rv;
    private RecyclerView rvSearchResult;

    /** The contacts as the server returned them, page after page. */
    private List<ContactUnFollowEntity.DataBean.RecordsBean> contacts = new ArrayList<>();
    /** The contacts grouped under their section headers, as the list shows them. */
    private List<ContactUnFollowEntity.DataBean.RecordsBean> rows = new ArrayList<>();
    /**
     * Backs searchAdapter and is changed in place, so the adapter keeps seeing the same list.
     */
    private List<ContactUnFollowEntity.DataBean.RecordsBean> searchResults = new ArrayList<>();
    private ContactsAdapter adapter;
    private ContactsSearchAdapter searchAdapter;
    /**
     * Read once in initData and sent with every list and search request.
     */
    private String deviceId;
    /**
     * The page the next list request asks for. Refresh sets it to 1, load-more raises it first,
     * and onError lowers it again so that a retry asks for the same page.
     */
    private int page = 1;
    /**
     * True when the pending list reply should replace contacts rather than append to them; it is
     * also handed to loadMoreEnd.
     */
    private boolean isRefresh = true;
    /**
     * The trimmed text of the search box, read by searchRunnable and compared by each search
     * reply.
     */
    private String keyword = "";

    /**
     * Created while the activity is constructed on the main thread, so the search runnable runs
     * there too.
     */
    private Handler handler = new Handler();
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads keyword when it runs, so only the text typed last is searched.
            searchContacts(keyword);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClearSearch = (ImageView) findViewById(R.id.iv_clear_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        rv = (RecyclerView) findViewById(R.id.swipe_target);
        rvSearchResult = (RecyclerView) findViewById(R.id.rv_search_result);
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, titleBar);
        titleBar.setTitleTxt("通讯录好友");
        // The search list and the clear button show only while there is text in the box.
        rvSearchResult.setVisibility(View.GONE);
        ivClearSearch.setVisibility(View.GONE);
        // Read before the first list request, which uploadContacts may start right away.
        deviceId = CommonPrefUtils.getDeviceId();
        setupLists();
        setupListeners();
        // Registered before any request starts, so follow changes posted during loading still
        // update the rows; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The contact query runs here synchronously on the main thread. Its result feeds the
        // upload, and the first page is loaded only once the upload ends.
        uploadContacts(readContacts());
    }

    private void setupLists() {
        // One listener is shared by both adapters, so acting on a row in either list closes the
        // keyboard.
        RecommendUserAdapter.ActionListener hideKeyboard = new RecommendUserAdapter.ActionListener() {
            @Override
            public void onAction() {
                SoftInputUtil.hideSoftInput(ContactActivity.this, etSearch);
            }
        };
        // The adapter holds rows itself, so buildRows refills that same list and never replaces
        // it.
        adapter = new ContactsAdapter(rows);
        adapter.setClickListener(hideKeyboard);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.FRIEND));
        // Paging is done by the adapter's footer; the swipe layout only does pull-to-refresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // This list shows its own empty view when a search finds nothing.
        searchAdapter = new ContactsSearchAdapter(searchResults);
        searchAdapter.setClickListener(hideKeyboard);
        searchAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.SEARCHUSER));
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setAdapter(searchAdapter);
    }

    private void setupListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ContactActivity.this);
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if page 1 held 20 of 45 contacts, this asks for page 2 and
                        // appends to it. If that request fails, onError sets page back to 1.
                        page++;
                        isRefresh = false;
                        loadContacts(page);
                    }
                }, 300);
            }
        }, rv);
        // The follow-all button sits in the "待添加" header row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_friend_all_follow) {
                    followAll();
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so typing "abc" quickly sends a
                // single request, 300 ms after the "c".
                handler.removeCallbacks(searchRunnable);
                // Trimming makes text of spaces only count as empty, which clears the search.
                keyword = s.toString().trim();
                if (keyword.length() > 0) {
                    // One request 300 ms after the last keystroke.
                    ivClearSearch.setVisibility(View.VISIBLE);
                    handler.postDelayed(searchRunnable, 300);
                } else {
                    // Cleared: back to the sectioned list.
                    ivClearSearch.setVisibility(View.GONE);
                    // With keyword now empty, any search reply still in flight fails its text
                    // check and is dropped.
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    rvSearchResult.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires onTextChanged with empty text, and that branch does all of the
                // clearing.
                etSearch.setText("");
            }
        });
    }

    /**
     * Every phone number of the contacts with its name, digits only and without the 86 country
     * code; the same pair is kept once (ContactEntity compares phone and name).
     */
    private List<ContactEntity> readContacts() {
        // The LinkedHashSet drops repeats through ContactEntity's equality and keeps the order in
        // which the contacts were first seen.
        Set<ContactEntity> found = new LinkedHashSet<>();
        // The projection order fixes the column indexes read below: 0 is the name and 1 is the
        // number.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    if (number == null) {
                        continue;
                    }
                    String phone = number.replaceAll("[^0-9]", "");
                    // An 11-digit number written with +86 becomes 13 digits starting with 86, and
                    // is cut back to the 11. A number with 86 of any other length is kept whole.
                    if (phone.length() == 13 && phone.startsWith("86")) {
                        phone = phone.substring(2);
                    }
                    // A number with no digits at all, such as "*#", is skipped.
                    if (phone.length() == 0) {
                        continue;
                    }
                    ContactEntity contact = new ContactEntity();
                    contact.setName(cursor.getString(0));
                    contact.setPhone(phone);
                    found.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        // Copies the set into a list, which Gson serialises as the JSON array.
        return new ArrayList<>(found);
    }

    /**
     * Sends the contacts as a JSON array of {phone, name}; the list loads once the upload ends,
     * also when it fails (the server may hold an earlier upload) or when there is nothing to send.
     */
    private void uploadContacts(List<ContactEntity> found) {
        // With no contacts, the upload is skipped and page 1 (page is still 1 here) loads at once.
        if (found.isEmpty()) {
            loadContacts(page);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(found));
        // true shows a loading dialog during the upload; the list, search and follow requests pass
        // false.
        HttpMethods.getInstance().userContactsUpload(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(String code) {
                loadContacts(page);
            }

            @Override
            public void onCompleted() {
                loadContacts(page);
            }
        }, this, true), body);
    }

    private void loadContacts(int pageNum) {
        // An empty text asks for the whole list; searchContacts sends the typed text to the same
        // endpoint.
        HttpMethods.getInstance().userContactsList(new ResponseSubscriber<>(new ResponseCallback<ContactUnFollowEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(ContactUnFollowEntity entity) {
                // The reply is not wrapped: 200 in its own code means success.
                if (entity == null || entity.getCode() != 200 || entity.getData() == null
                        || entity.getData().getRecords() == null) {
                    // A missing or failed reply ends paging, and isRefresh is passed through as it
                    // stands.
                    adapter.loadMoreEnd(isRefresh);
                    return;
                }
                if (isRefresh) {
                    // On refresh, page 1 replaces everything loaded before.
                    contacts.clear();
                }
                contacts.addAll(entity.getData().getRecords());
                // Every loaded page is regrouped each time, so a followed user on page 2 joins the
                // added section and is not tacked on at the end.
                buildRows();
                // Example: total 45 with 20 per page; after two pages 40 < 45 keeps paging, and
                // page 3 brings 45 >= 45, which ends it.
                if (contacts.size() >= entity.getData().getTotal()) {
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String code) {
                // The refresh spinner also stops on failure.
                swipeToLoadLayout.setRefreshing(false);
                if (!isRefresh) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCompleted() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, this, false), deviceId, "", pageNum);
    }

    /**
     * Groups the contacts under their headers: users not yet followed, users followed (and the
     * user's own number), then numbers that belong to no user. The first row of each section is
     * marked so the adapter draws it without a divider.
     */
    private void buildRows() {
        List<ContactUnFollowEntity.DataBean.RecordsBean> pending = new ArrayList<>();
        List<ContactUnFollowEntity.DataBean.RecordsBean> added = new ArrayList<>();
        List<ContactUnFollowEntity.DataBean.RecordsBean> invite = new ArrayList<>();
        String myId = UserInfoUtil.getUserInfo().getUserId();
        for (ContactUnFollowEntity.DataBean.RecordsBean contact : contacts) {
            // Records are reused across rebuilds, so each one is reset to a data row (type 1);
            // addSection makes its headers type 0.
            contact.setItemType(1);
            if (contact.getUser() == null) {
                invite.add(contact);
            } else if (contact.getUser().isIsFollow() || (myId != null && myId.equals(contact.getUser().getUid()))) {
                added.add(contact);
            } else {
                pending.add(contact);
            }
        }
        // Refilled in place because the adapter holds this list.
        rows.clear();
        // An empty section adds no header and passes null to the adapter.
        adapter.setPendingUid(addSection(PENDING, pending));
        adapter.setAddedUid(addSection(ADDED, added));
        adapter.setInvitedUid(addSection(INVITE, invite));
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a header and its rows, and returns the id of the first row (null for no rows).
     */
    private String addSection(String title, List<ContactUnFollowEntity.DataBean.RecordsBean> section) {
        if (section.isEmpty()) {
            return null;
        }
        ContactUnFollowEntity.DataBean.RecordsBean header = new ContactUnFollowEntity.DataBean.RecordsBean();
        header.setItemType(0);
        header.setTopContent(title);
        rows.add(header);
        rows.addAll(section);
        // The record's own uid, not its user's uid.
        return section.get(0).getUid();
    }

    private void searchContacts(final String text) {
        // Search asks only for page 1 and does not page further.
        HttpMethods.getInstance().userContactsList(new ResponseSubscriber<>(new ResponseCallback<ContactUnFollowEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(ContactUnFollowEntity entity) {
                // A reply to an older text or to a cleared box is dropped.
                if (!text.equals(keyword)) {
                    return;
                }
                // A failed or empty reply still clears the results and shows the search list with
                // its empty view.
                searchResults.clear();
                if (entity != null && entity.getCode() == 200 && entity.getData() != null
                        && entity.getData().getRecords() != null) {
                    searchResults.addAll(entity.getData().getRecords());
                }
                searchAdapter.notifyDataSetChanged();
                // The search list takes the place of the sectioned list until the box is cleared.
                swipeToLoadLayout.setVisibility(View.GONE);
                rvSearchResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String code) {
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), deviceId, text, 1);
    }

    /**
     * Follows every user of the "待添加" section at once (POST /user/follows).
     */
    private void followAll() {
        StringBuilder uids = new StringBuilder();
        final List<ContactUnFollowEntity.DataBean.RecordsBean> toFollow = new ArrayList<>();
        String myId = UserInfoUtil.getUserInfo().getUserId();
        // Walks contacts rather than rows, so header rows are skipped and only loaded pages count.
        for (ContactUnFollowEntity.DataBean.RecordsBean contact : contacts) {
            // The user's own number is listed as added, never followed.
            if (contact.getUser() != null && !contact.getUser().isIsFollow()
                    && !contact.getUser().getUid().equals(myId)) {
                // Each id gets a leading comma, and substring(1) removes the first one: ",a,b" is
                // sent as "a,b".
                uids.append(",").append(contact.getUser().getUid());
                toFollow.add(contact);
            }
        }
        if (toFollow.isEmpty()) {
            return;
        }
        HttpMethods.getInstance().userAllFollow(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                // The follow state is set locally instead of being fetched again, and buildRows
                // then moves these users to the added section.
                for (ContactUnFollowEntity.DataBean.RecordsBean contact : toFollow) {
                    contact.getUser().setIsFollow(true);
                }
                buildRows();
                // Posts SelectionState(true, null, -1, false) for other screens; this activity
                // subscribes only to HintToggle.
                EventPoster.postSelectionState(true);
            }

            @Override
            public void onError(String code) {
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), uids.substring(1));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads page 1 again and replaces the list.
        page = 1;
        isRefresh = true;
        loadContacts(page);
    }

    /**
     * A follow or unfollow, here or elsewhere, updates every row of that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        boolean changed = false;
        for (ContactUnFollowEntity.DataBean.RecordsBean contact : contacts) {
            // `|=` always evaluates updateFollow, unlike `||`, so every matching row is updated
            // and not only the first one.
            changed |= updateFollow(contact, event);
        }
        for (ContactUnFollowEntity.DataBean.RecordsBean contact : searchResults) {
            changed |= updateFollow(contact, event);
        }
        if (changed) {
            // Only the follow state shown changes. The rows are not regrouped, so a user followed
            // elsewhere stays in their section until the next buildRows.
            adapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private boolean updateFollow(ContactUnFollowEntity.DataBean.RecordsBean contact, EventMessages.HintToggle event) {
        // Records without a user, or whose user has no id, never match.
        if (contact.getUser() == null || TextUtils.isEmpty(contact.getUser().getUid())
                || !contact.getUser().getUid().equals(event.getUserId())) {
            return false;
        }
        contact.getUser().setIsFollow(event.getIsFollow());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending search so it cannot run after the screen is gone.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
