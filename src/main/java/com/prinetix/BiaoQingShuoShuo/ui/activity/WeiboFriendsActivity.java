/*
 * Lists the user's Weibo friends after checking that the account has Weibo linked. initData builds
 * the list and adapter, then fetches the bind list: if Weibo is bound, friends load at once;
 * otherwise an empty view offers authorization through the Umeng share SDK, and a successful
 * authorization is sent to the server as a bind request before loading starts. Friends are fetched
 * in three request stages held in loadStage, each chained to the next 300 ms after it completes or
 * fails, and only the last stage can be paged by the adapter's load-more. EventBus follow-toggle
 * events update matching rows in place.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.WeiboFriendsAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.WeiboFriendUnRegistEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.BindListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiboFriendsActivity extends BaseActivity {

    @Bind(R.id.rv) RecyclerView rv;
    @Bind(R.id.title_bar) TitleBarLayout titleBar;

    /**
     * Backing list handed to the adapter; results from every stage are appended here in the order
     * they arrive.
     */
    private ArrayList<WeiboFriendUnRegistEntity.RecordsBean> records;
    private WeiboFriendsAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Cleared by the handler and by onBackPressed, which uses it to choose between dismissing the
     * dialog and finishing.
     */
    private boolean isDialogShowing;
    /**
     * Page number of the paged stage; raised by loadMore and rolled back when a load-more request
     * fails.
     */
    private int page=1;
    /**
     * Current request stage, sent with each friends request and read by the callbacks to pick the
     * next step.
     */
    private String loadStage="2";
    /**
     * Number of records received in the unpaged stages; the paged stage's end test adds it to the
     * server total.
     */
    private int loadedCount=0;
    /**
     * True while a load-more page request is outstanding, so the error handler can tell a failed
     * page from a failed first load.
     */
    private boolean isLoadingMore=false;
    /**
     * Set in onDestroy so later calls to loadFriends, such as from network callbacks arriving
     * afterwards, return at once.
     */
    private boolean destroyed=false;

    @Override protected int getLayoutId() {
        return R.layout.activity_weibo_friends;
    }

    @Override public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        initWindow();
        initListeners();
        // Needs the adapter from initWindow, because both outcomes either fill it or give it an
        // empty view.
        checkBindStatus();
        EventBus.getDefault().register(this);
    }

    private void initWindow() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在获取微博好友...");
        progressDialog.setCanceledOnTouchOutside(false);
        records=new ArrayList<>();
        adapter=new WeiboFriendsAdapter(records);
        // Load-more is on from the start, but loadMore ignores requests until the paged stage is
        // reached.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView("weibo"));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    private void initListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageSwitchUtil.finish(WeiboFriendsActivity.this);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The delay goes through uiHandler so onDestroy's removeCallbacksAndMessages also
                // cancels a pending load.
                if(rv!=null){
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }
        },rv);
    }

    /**
     * Created during construction on the main thread: message 1, sent after each batch of records
     * arrives, refreshes the whole list and dismisses the progress dialog.
     */
    private Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    isDialogShowing=false;
                  progressDialog.dismiss();
                    break;
            }
        }
    };

    private void loadFriends(final int page) {
        // Stages are requested in the order "2", "1", "3"; only stage "3" is paged
        if(destroyed) return;
        // The request carries loadStage and the page argument rather than the field; stage changes
        // pass 1, while loadMore passes the field after raising it.
        HttpMethods.getInstance().getWeiBoFriendUnRegist(new ResponseSubscriber<>(new ResponseCallback<WeiboFriendUnRegistEntity>() {
            @Override
            public void onStart() {
            }

            @Override public void onNext(WeiboFriendUnRegistEntity entity) {
                if(entity!=null&&entity.getRecords()!=null) {
                    records.addAll(entity.getRecords());
                    uiHandler.sendEmptyMessage(1);
                    // Example with stage "2" returning 4 records and stage "1" returning 3:
                    // loadedCount is 7. A paged reply with total 25 and 10 records leaves records
                    // at 17, below 32, so more pages are allowed; once records reaches 32 loading
                    // ends, and the true variant is used only when fewer than 10 rows exist in
                    // all.
                    if(loadStage.equals("3")){
                        if(records.size()>=(entity.getTotal()+loadedCount)){
                            if(records.size()<10){
                                adapter.loadMoreEnd(true);
                            }else{

                                adapter.loadMoreEnd();
                            }
                        }else
                            adapter.loadMoreComplete();
                        isLoadingMore=false;
                    }else{
                        // Counted only outside the paged stage, so loadedCount stays fixed once
                        // stage "3" begins.
                        loadedCount=loadedCount+entity.getRecords().size();
                    }
                }

            }

            @Override public void onError(String msg) {
                // A failure in the first two stages is not shown to the user; the chain just moves
                // to the next stage after 300 ms.
                if(loadStage.equals("2")){
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStage="1";
                            loadFriends(1);
                        }
                    },300);
                }else if(loadStage.equals("1")) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStage="3";
                            loadFriends(1);
                        }
                    },300);
                }else if(loadStage.equals("3")){
                    // A failed page with any code other than no-data puts page back, so a retry
                    // asks for the same page; WeiboFriendsActivity.this is needed because the page
                    // parameter hides the field. A no-data reply, or a failure outside load-more,
                    // ends loading instead.
                    if(isLoadingMore&&!ApiRequestCode.NODATA.equals(msg)){
                        WeiboFriendsActivity.this.page--;
                        isLoadingMore=false;
                        adapter.loadMoreFail();
                    }else
                        adapter.loadMoreEnd();
                    // In either case the paged stage closes the dialog and, if nothing was
                    // collected in any stage, shows the empty view.
                    progressDialog.dismiss();
                    if(records==null||records.size()==0){
                        showEmptyView();
                    }

                }
            }

            @Override public void onCompleted() {

                // Success follows the same stage chain as failure, so each stage is requested once
                // whether or not it returned records.
                if(loadStage.equals("2")){
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStage="1";
                            loadFriends(1);
                        }
                    },300);
                }else if(loadStage.equals("1")) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStage="3";
                            loadFriends(1);
                        }
                    },300);
                }else if(loadStage.equals("3")){
                    progressDialog.dismiss();
                    if(records==null||records.size()==0){
                        showEmptyView();
                    }
                }

            }

        }, this, false), loadStage,page);

    }

    /**
     * 检测是否绑定的是微博账号
     */
    private void checkBindStatus() {
        HttpMethods.getInstance().getBindList(new ResponseSubscriber<>(new ResponseCallback<BindListEntity>() {
            @Override
            public void onStart() {
            }

            @Override public void onNext(BindListEntity bindListEntity) {
                // Only the SINA entry of the bind list decides which path is taken.
                if (bindListEntity.getSINA().isIsBind()) {
                    if(progressDialog!=null){
                        progressDialog.show();
                    }
                    loadFriends(page);
                } else {
                    showBindPrompt();
                }
            }


            // On failure, only a toast appears; the list gets neither friends nor a bind prompt.
            @Override public void onError(String msg) {
                ToastUtil.show("服务器出错，请重试");
            }

            @Override public void onCompleted() {

            }

        }, this, false));

    }

    /**
     * Reuses the unbound-Weibo layout with different text and its authorize button hidden, so this
     * empty state offers no action.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_unbing_weibo, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("看看你的哪些微博好友在表情说说？");
        emptyView.findViewById(R.id.find_weibo_friends).setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
    }

    /**
     * 显示未绑定微博的界面
     */
    private void showBindPrompt() {
        // Same layout as showEmptyView, but here its button starts Weibo authorization; it shows
        // because the adapter has no records at this point.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_unbing_weibo, null);
        emptyView.findViewById(R.id.find_weibo_friends).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                authorizeSina(SHARE_MEDIA.SINA);
            }
        });
        adapter.setEmptyView(emptyView);
    }

    /**
     * 微博授权
     */

    private void authorizeSina(SHARE_MEDIA shareFlag) {
        // onActivityResult forwards results to UMShareAPI so this listener gets called; on error
        // or cancel nothing happens and the prompt stays in place.
        UMShareAPI.get(WeiboFriendsActivity.this).getPlatformInfo(WeiboFriendsActivity.this, shareFlag, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                String screenName = data.get("name");
                // The uid becomes the openId and accessToken becomes the token of the bind
                // request; SINA is the only platform handled.
                String token = data.get("accessToken");
                switch (platform) {
                    case SINA:
                        String openid = data.get("uid");
                        bindThirdParty(null, "SINA", token, openid);
                        break;
                }
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdParty(String code, String provider, String token, String openId) {
        // Builds the JSON body by hand as {"provider":…,"openId":…,"token":…}, with each value
        // inserted as given.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"provider\":\"").append(provider).append("\",");
        buffer.append("\"openId\":\"").append(openId).append("\",");
        buffer.append("\"token\":\"").append(token).append("\"");
        buffer.append("}");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), buffer.toString());

        HttpMethods.getInstance().userBind(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override public void onNext(String json) {

            }


            @Override public void onError(String msg) {
                ToastUtil.show("服务器出错，请重试");

            }

            @Override
            public void onCompleted() {
                // Loading starts from onCompleted, since onNext ignores the reply body.
                if(progressDialog!=null){
                    progressDialog.show();
                }
                loadFriends(page);

            }
        }, this, false), body);
    }

    private void loadMore() {
        // Pages only in stage "3"; requests made while the earlier stages are still running are
        // dropped and page is left unchanged.
        if(loadStage.equals("3")){
            page++;
            isLoadingMore=true;
            loadFriends(page);
        }

    }

    @Override public void onBackPressed() {
        // Dismisses the progress dialog first if it is flagged as showing; otherwise back closes
        // the screen.
        if(isDialogShowing){
            isDialogShowing=false;
            progressDialog.dismiss();
        }else
            finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI is what lets the listener in authorizeSina receive
        // the authorization outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理关注事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        // Every record whose user uid equals the event label takes the new follow state, and only
        // those rows are redrawn; records without a user are skipped. Delivery on the main thread
        // lets the adapter be touched directly.
        for (int i = 0; i < records.size(); i++) {
            if(records.get(i).getUser()!=null&&records.get(i).getUser().getUid().equals(event.getLabel())){
                records.get(i).getUser().setIsFollow(event.getEnabled());
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override protected void onDestroy() {
        // The flag is set first, and pending stage changes, load-more delays and handler messages
        // are removed, so no request or adapter update follows destruction; dismissing the dialog
        // keeps it from outliving the activity's window.
        destroyed=true;
        uiHandler.removeCallbacksAndMessages(null);
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
