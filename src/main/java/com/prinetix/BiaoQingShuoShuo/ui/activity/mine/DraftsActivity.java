/*
 * Shows the locally saved drafts in a list and lets each row be reopened for editing, sent again,
 * or deleted. Drafts are read from CommonPrefUtils once, when the page is built. A row whose album
 * files are gone from disk is dropped from both the list and storage instead of being opened or
 * sent. Sending posts the draft as an event and closes the page.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.DraftAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftsActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.rv)
    RecyclerView rv;

    private DraftAdapter adapter;
    private List<DraftEntity> drafts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_rv;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setTitleTxt("草稿箱");
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        initWindow();
        initListener();
    }

    /**
     * 初始化页面
     */
    private void initWindow() {
        // A null result means nothing is stored yet. It is replaced with an empty list so the
        // adapter and the click handler can index it and the empty view shows.
        drafts = CommonPrefUtils.getDraft();
        if (drafts == null) {
            drafts = new ArrayList<DraftEntity>();
        }
        adapter = new DraftAdapter(this, drafts);
        adapter.setEmptyView(EmptyUtil.getEmptyView(11));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes drafts directly, so drafts must stay in the same order as
                // the adapter's rows. Every removal below is followed by notifyDataSetChanged to
                // keep the two aligned.
                DraftEntity entity = drafts.get(position);
                switch (view.getId()) {
                    case R.id.item:
                    case R.id.es:
                    case R.id.content:
                        // The three ids share one action. Every album path is checked, without
                        // stopping at the first missing one. A draft with no albums passes the
                        // check and is opened.
                        boolean hasNoFile0 = false;
                        for (String path : entity.getAlbums()) {
                            File file = new File(path);
                            if (!file.exists()) {
                                hasNoFile0 = true;
                            }
                        }
                        // Any missing file makes the draft unusable, so it is removed from memory
                        // and from stored drafts before the list refreshes. Otherwise
                        // PublishActivity opens with the draft for editing.
                        if (hasNoFile0) {
                            ToastUtil.show("该数据已丢失");
                            drafts.remove(entity);
                            CommonPrefUtils.delOneDraft(entity);
                            DraftsActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            PublishActivity.startFromDraft(DraftsActivity.this, entity);
                        }
                        break;
                    case R.id.resend:
                        boolean hasNoFile1 = false;
                        for (String path : entity.getAlbums()) {
                            File file = new File(path);
                            if (!file.exists()) {
                                hasNoFile1 = true;
                            }
                        }
                        if (hasNoFile1) {
                            ToastUtil.show("该数据已丢失");
                            drafts.remove(entity);
                            CommonPrefUtils.delOneDraft(entity);
                            DraftsActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            // Sends the draft's text, album paths and the draft itself as one
                            // event, then finishes this page and posts a count of 0.
                            EventPoster.postDraft(new EventMessages.Draft(entity.getText(), entity.getAlbums(), entity));
                            PageSwitchUtil.finish(DraftsActivity.this);
                            EventPoster.postCountValue(0);
                        }
                        break;
                    case R.id.right:
                        // The right-hand action deletes without checking files or asking for
                        // confirmation.
                        drafts.remove(entity);
                        CommonPrefUtils.delOneDraft(entity);
                        DraftsActivity.this.adapter.notifyDataSetChanged();
                        break;
                }
                // true is returned for every child id, matched above or not.
                return true;
            }
        });
    }

    private void initListener() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes the page through PageSwitchUtil, the same
                // call used after a resend.
                PageSwitchUtil.finish(DraftsActivity.this);
            }
        });
    }
}
