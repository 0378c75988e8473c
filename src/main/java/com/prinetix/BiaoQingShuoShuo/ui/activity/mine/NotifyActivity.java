/*
 * Shows a paged list of one kind of notification, chosen by the msgType extra, with
 * pull-to-refresh, load-more and per-row delete. setupAdapter hands the records list to the
 * adapter and sends the first request for page 1. onRefresh and loadNextPage set page, refreshing
 * and refreshCount before calling loadNotifyList, whose reply handler reads those fields to decide
 * whether to replace or append rows and how to end load-more. Deleting asks for confirmation,
 * calls the server, and removes the row when the request completes.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.NotifyAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.FirstItemTopDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.NotifyEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity implements OnRefreshListener {
  @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeLayout;
  @Bind(R.id.title_layout) TitleBarLayout titleBar;
  @Bind(R.id.swipe_target) RecyclerView mRv;
  private NotifyAdapter adapter;
  private List<NotifyEntity.RecordsBean> records;
  /**
   * Page number of the most recent request, starting at 1; loadNextPage raises it before
   * requesting and a failed load-more lowers it again.
   */
  private int page = 1;
  /**
   * Starts true so the first load, sent from setupAdapter, is handled like a refresh.
   */
  private boolean refreshing = true;
  private boolean loadingMore = false;
  /** Bumped on every refresh so replies to requests sent before it are ignored. */
  private int refreshCount = 0;
  private String msgType;
  /**
   * Guards the single addItemDecoration call in setupAdapter; the later add in handleNotifyList is
   * preceded by a remove, so the decoration is not stacked twice.
   */
  private boolean decorationNeeded = true;
  private FirstItemTopDecoration itemDecoration;

  /**
   * The msgType values "1" to "4" choose a title and empty view in setupAdapter; any other
   * non-null value leaves both unset.
   */
  public static void start(Context context, String msgType) {
    Intent intent = new Intent(context, NotifyActivity.class);
    intent.putExtra("msgType", msgType);
    PageSwitchUtil.start(context, intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_notify;
  }

  @Override public void initData(Bundle savedInstanceState) {
    SystemBarHelper.immersiveStatusBar(this, 0f);
    SystemBarHelper.setHeightAndPadding(this, titleBar);
    setupAdapter();
    setListeners();
  }

  private void setupAdapter() {
    records = new ArrayList<>();
    adapter = new NotifyAdapter(records);
    adapter.setEnableLoadMore(true);
    msgType = getIntent().getStringExtra("msgType");
    // The titles read comments, @me, forwards and likes; the number passed to getEmptyView selects
    // the empty-state view.
    switch (msgType) {
      case "1":
        titleBar.setTitleTxt("评论");
        adapter.setEmptyView(EmptyUtil.getEmptyView(13));
        break;
      case "2":
        titleBar.setTitleTxt("@我的");
        adapter.setEmptyView(EmptyUtil.getEmptyView(1));
        break;
      case "3":
        titleBar.setTitleTxt("转发");
        adapter.setEmptyView(EmptyUtil.getEmptyView(1));
        break;
      case "4":
        titleBar.setTitleTxt("喜欢");
        adapter.setEmptyView(EmptyUtil.getEmptyView(14));
        break;
      default:
        break;
    }
    adapter.setLoadMoreView(new LoadMoreView());
    // Paging is driven by the adapter's load-more footer, not by the swipe layout, which only
    // handles pull-to-refresh.
    mSwipeLayout.setLoadMoreEnabled(false);
    mRv.setLayoutManager(new LinearLayoutManager(this));
    itemDecoration = new FirstItemTopDecoration(DimenUtil.dip2px(6));
    if (decorationNeeded) {
      mRv.addItemDecoration(itemDecoration);
      decorationNeeded = false;
    }
    mRv.setAdapter(adapter);
    mRv.setVisibility(View.GONE);
    loadNotifyList(msgType, page);
  }

  private void setListeners() {
    mSwipeLayout.setOnRefreshListener(this);
    titleBar.setOnLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PageSwitchUtil.finish(NotifyActivity.this);
      }
    });
    if (adapter != null) {
      adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override public void onLoadMoreRequested() {
          if (mRv != null) {
            // Waits 300 ms before asking for the next page; loadNextPage then raises page and
            // sends the request.
            mRv.postDelayed(new Runnable() {
              @Override public void run() {
                loadNextPage();
              }
            }, 300);
          }
        }
      }, mRv);
    }
    // Only taps on the view with id right are handled; each one opens a delete confirmation.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        switch (view.getId()) {
          case R.id.right:
            final NotifyEntity.RecordsBean record = records.get(position);
            DialogUtil.show(NotifyActivity.this, "确定要删除吗？", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                // Looks up the record captured at click time, because the list may have changed
                // before the user confirms.
                int index = records.indexOf(record);
                if (index >= 0) {
                  deleteNotify(record.getUid(), index);
                }
              }
            });
            break;
        }
        return true;
      }
    });
    if (mRv != null) {
      mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FrescoLoad.resume();
          } else {
            FrescoLoad.pause();
          }
        }
      });
    }
  }

  private void loadNotifyList(String msgType, int page) {
    // Captures the refresh counter at send time. Example: a request sent while refreshCount is 0
    // is answered after a pull-to-refresh raised it to 1, so onNext and onError compare 0 with 1
    // and drop the reply.
    final int generation = refreshCount;
    HttpMethods.getInstance()
        .getNotifyList(
            new ResponseSubscriber<>(new ResponseCallback() {
              @Override public void onStart() {

              }

              @Override public void onNext(Object o) {
                if (generation != refreshCount) {
                  return;
                }
                handleNotifyList((NotifyEntity) o);
              }

              public void handleNotifyList(NotifyEntity entity) {
                // A missing body or records list ends paging; on a refresh that leaves the list
                // empty, the top decoration is also removed.
                if (entity == null || entity.getRecords() == null) {
                  if (refreshing && records.size() == 0) {
                    mRv.removeItemDecoration(itemDecoration);
                  }
                  adapter.loadMoreEnd();
                } else {
                  // A refresh replaces rather than appends: the old rows are cleared and the
                  // load-more listener is set again before the new records are added.
                  if (refreshing) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    if (adapter != null) {
                      adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override public void onLoadMoreRequested() {
                          if (mRv != null) {
                            mRv.postDelayed(new Runnable() {
                              @Override public void run() {
                                loadNextPage();
                              }
                            }, 300);
                          }
                        }
                      }, mRv);
                    }
                  }
                  records.addAll(entity.getRecords());
                  adapter.notifyDataSetChanged();
                  if (refreshing && records.size() == 0) {
                    mRv.removeItemDecoration(itemDecoration);
                  }
                  // Removing before adding keeps exactly one copy of the decoration when the first
                  // page has rows.
                  if (refreshing && records.size() > 0) {
                    mRv.removeItemDecoration(itemDecoration);
                    mRv.addItemDecoration(itemDecoration);
                  }
                  // Paging stops once the loaded count reaches the server's total. Example: with
                  // total 25, 20 loaded rows give loadMoreComplete, and the next page bringing 25
                  // ends load-more. On a refresh loadMoreEnd gets true, which in BaseQuickAdapter
                  // hides the end footer.
                  if (records.size() >= entity.getTotal()) {
                    if (refreshing) {
                      adapter.loadMoreEnd(true);
                    } else {
                      adapter.loadMoreEnd();
                    }
                  } else {
                    adapter.loadMoreComplete();
                  }
                }
              }

              @Override public void onError(String msg) {
                if (generation != refreshCount) {
                  return;
                }
                mRv.setVisibility(View.VISIBLE);
                // A failed refresh only stops the spinner, and a NODATA reply ends paging. Any
                // other failure steps page back so the next load-more asks for the same page: a
                // failed page 3 sets page to 2, and loadNextPage raises it back to 3.
                if (refreshing && mSwipeLayout != null) {
                  mSwipeLayout.setRefreshing(false);
                } else if (ApiRequestCode.NODATA.equals(msg)) {
                  adapter.loadMoreEnd();
                } else {
                  if (NotifyActivity.this.page > 0) {
                    NotifyActivity.this.page--;
                  }
                  adapter.loadMoreComplete();
                }
              }

              @Override public void onCompleted() {
                // Ends the pull-to-refresh spinner after refresh and load-more replies alike, and
                // reveals the list that setupAdapter hid.
                if (mSwipeLayout != null) {
                  mSwipeLayout.setRefreshing(false);
                }
                mRv.setVisibility(View.VISIBLE);
              }
            }, this, false), msgType, page);
  }

  /**
   * The record is captured here so the row can be found again when the request completes, since
   * positions may shift while it runs.
   */
  private void deleteNotify(String uId, final int position) {
    final NotifyEntity.RecordsBean record = records.get(position);
    HttpMethods.getInstance()
        .notifyDelete(
            new ResponseSubscriber<>(new ResponseCallback() {
              @Override public void onStart() {

              }

              @Override public void onNext(Object o) {
                onDeleteResult((String) o);
              }

              public void onDeleteResult(String s) {

              }

              @Override public void onError(String msg) {
                ToastUtil.show("删除失败");
              }

              @Override public void onCompleted() {
                // Removes the row found by the captured record rather than by position, then drops
                // the top decoration if no rows remain.
                int index = records.indexOf(record);
                if (index >= 0) {
                  records.remove(index);
                  adapter.notifyItemRemoved(index);
                }
                if (records.size() == 0) {
                  mRv.removeItemDecoration(itemDecoration);
                }
              }
            }, this, false), uId);
  }

  @Override public void onRefresh() {
    refreshCount++;
    refreshing = true;
    loadingMore = false;
    page = 1;
    //刷新内容并重新从头开始加载
    loadNotifyList(msgType, page);
  }

  /**
   * Called from the delayed load-more runnable; clearing refreshing makes handleNotifyList keep
   * the existing rows and append the new page.
   */
  public void loadNextPage() {
    refreshing = false;
    loadingMore = true;
    page++;
    //加载下一页数据
    loadNotifyList(msgType, page);
  }
}
