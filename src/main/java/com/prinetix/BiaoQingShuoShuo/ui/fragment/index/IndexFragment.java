/*
 * Hosts the home screen: a pager of channel tabs plus a banner that tracks publishing a new work.
 * Channel codes come from preferences or, when none are stored, from the server via loadTagList,
 * and setupTabs turns them into parallel title and page lists behind one IdTrackingPagerAdapter.
 * EventBus events, registered in initView and unregistered in onDetach, reorder, add, remove or
 * rebuild tabs and toggle the unread dots. A Draft event downscales images on a worker thread,
 * uploads an optional background and every picture to UpYun, then posts a JSON PublishEntity once
 * all pictures succeed. On failure the request is stored as a draft.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.IdTrackingPagerAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.IndexTagEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.PublishBackEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.PublishEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.UpyunPasswordEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.event.ResultListener;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.MessageActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.ChannelActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SearchActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FileUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.ShareUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.utils.upload.QiNiuUtils;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.upyun.library.common.UploadEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {

    /**
     * upyun空间名
     */
    public static String bucketName = "biaoqingimg";
    /**
     * 上传到upyun的路径
     */
    public static String uploadPath = "upload";

    /**
     * Media type of the JSON body that submitPublish builds for the publish request.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Bind(R.id.iv_message)
    ImageView mIvMessage;

    @Bind(R.id.iv_add)
    ImageView mIvAdd;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.ll_index_root)
    LinearLayout mLlIndexRoot;

    @Bind(R.id.slidingTabLayout)
    SmartTabLayout mSlidingTabLayout;

    @Bind(R.id.iv_search)
    ImageView mIvSearch;

    /**
     * Starts at 1 and is overwritten from preferences in lazyLoad and by the ChannelListHolder
     * event. Only that event selects a tab with it; setupTabs reads the stored default page
     * itself.
     */
    private int defaultPage = 1;
    /**
     * Time in milliseconds of the last Draft event that was accepted; a new one that arrives
     * within 1000 ms of it is dropped.
     */
    private long lastPublishTime;

    private String logTag = "IndexFragment";

    /**
     * The publish_* views and centerLine make up the publish banner. The icon and text show the
     * work, the progress bar fills during uploads, the share layout holds the QQ and WeChat
     * buttons after success, and publish_error_close appears after failure.
     */
    @Bind(R.id.publish_icon)
    ImageView publishIcon;
    @Bind(R.id.publish_text)
    TextView publishText;
    @Bind(R.id.publish_qq)
    ImageView publishQq;
    @Bind(R.id.publish_wechat)
    ImageView publishWechat;
    @Bind(R.id.publish_share_close)
    ImageView publishShareClose;
    @Bind(R.id.centerLine)
    View centerLine;
    @Bind(R.id.publish_progress_layout)
    RelativeLayout publishProgressLayout;
    @Bind(R.id.publish_progress)
    ProgressBar publish_progress;
    @Bind(R.id.iv_unread)
    ImageView mIvUnread;
    @Bind(R.id.iv_unread_1)
    ImageView mIvUnread1;

    @Bind(R.id.publish_error_close)
    ImageView publish_error_close;
    @Bind(R.id.publish_share_layout)
    View publish_share_layout;

    /**
     * tabTitles and tabFragments are kept in step: entry i of one belongs to entry i of the other,
     * so every event handler below changes both at the same index. setupTabs refills these same
     * list objects in place after handing them to the adapter, then calls notifyDataSetChanged.
     */
    private List<String> tabTitles;
    private List<BaseFragment> tabFragments;
    /**
     * At the end of setupTabs this is set to the same list object as tabFragments.
     */
    private List<BaseFragment> pageFragments;
    private IdTrackingPagerAdapter pagerAdapter;

    /**
     * Cover metadata that readCoverInfo fills from the first image and that submitPublish copies
     * into the PublishEntity; coverMd5 is sent as the cover hash.
     */
    private String coverMd5 = "";
    private String coverType = "";
    private int coverWidth;
    private int coverHeight;
    private long coverSize;
    /**
     * UpYun save keys of the uploaded background image and video. startPublish empties both, and a
     * non-empty value tells submitPublish to replace the layer's background address.
     */
    private String imagePath = "";
    private String videoPath;

    /**
     * Set in publishWithAuth from preferences; submitPublish puts it in front of videoPath or
     * imagePath to build the background address.
     */
    private String upyunDomain;
    /**
     * The Draft event being published, held so its draft can be deleted on success and saved on
     * failure.
     */
    private EventMessages.Draft publishRequest;
    /**
     * Parsed in showPublishFailed from the JSON taken when the Draft event arrived, so it reflects
     * the request as it was at that moment.
     */
    private EventMessages.Draft draftRequest;
    /**
     * Starts at -1. An Enabled event stores the current tab here before a rebuild, and setupTabs
     * only tells 0 apart from every other value.
     */
    private int pendingTabIndex = -1;

    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // Makes the status bar fully transparent over the content, then adjusts the root layout by
        // the status bar height so the top bar is not drawn under it.
        SystemBarHelper.immersiveStatusBar(getActivity(), 0f);
        SystemBarHelper.setHeightAndPadding(getActivity(), mLlIndexRoot);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        List<String> channelList = loadChannelList();
        defaultPage = CommonPrefUtils.getIndexDefaultPage();
        if (channelList != null) {
            setupTabs(channelList);
        }
    }

    /**
     * Clears coverUrl first, so the share buttons do nothing once the banner is closed.
     */
    public void hidePublishProgress() {
        coverUrl = "";
        int height = publishProgressLayout.getHeight();
        // Slides the banner up by its own height over one second. The listener then hides it and
        // resets translationY to 0, so the next time it is shown it appears in place rather than
        // off screen.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(publishProgressLayout, "translationY", 0, -height).setDuration(1000);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                publishProgressLayout.setVisibility(View.GONE);
                publishProgressLayout.setTranslationY(0);
            }
        });
    }

    @OnClick({R.id.iv_message, R.id.ll_search, R.id.iv_search, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, MessageActivity.class);
                }
                break;

            case R.id.ll_search:
                PageSwitchUtil.start(context, SearchActivity.class);
                break;
            case R.id.iv_search:
                PageSwitchUtil.start(context, SearchActivity.class);
                break;
            case R.id.iv_add:
                // The current tab index travels as the currIndex extra, and a custom transition
                // replaces the default activity animation.
                int currentItem = mViewPager.getCurrentItem();
                Intent intent = new Intent(getActivity(), ChannelActivity2.class);
                intent.putExtra("currIndex", currentItem);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_channel_enter, R.anim.activity_enter_2);
                break;
        }
    }

    @OnClick({R.id.publish_icon, R.id.publish_text, R.id.publish_qq, R.id.publish_wechat, R.id.publish_share_close, R.id.centerLine, R.id.publish_progress_layout, R.id.publish_error_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_qq:
                //分享的封面地址为空时不分享
                if (!TextUtils.isEmpty(coverUrl)) {
                    ShareUtils.shareMyWorkToPlatformWhenPublishDone(getActivity(), SHARE_MEDIA.QQ, coverUrl, shareListener);
                }

                break;
            case R.id.publish_wechat:
                if (!TextUtils.isEmpty(coverUrl)) {
                    ShareUtils.shareMyWorkToPlatformWhenPublishDone(getActivity(), SHARE_MEDIA.WEIXIN, coverUrl, shareListener);
                }

                break;
            // Both close buttons slide the banner away the same way, whether it shows the share
            // row or the error state.
            case R.id.publish_share_close:
                hidePublishProgress();
                break;
            case R.id.publish_error_close:
                hidePublishProgress();
                break;
        }
    }

    /**
     * Fetches the channel tags from the server when none are stored, puts a follow tag at position
     * 0, saves the list and builds the tabs. A tag of type "1" contributes its code and any other
     * type contributes its name. For example, a type 1 tag with code "0" becomes the 最新 tab, while
     * a tag named "Cats" of another type becomes a tab titled "Cats".
     */
    private void loadTagList() {
        HttpMethods.getInstance().getTagList(new ResponseSubscriber<List<IndexTagEntity>>(new ResponseCallback<List<IndexTagEntity>>() {
            @Override
            public void onNext(List<IndexTagEntity> tagEntities) {
                // 在第一个位置添加"关注"标签
                tagEntities.add(0, new IndexTagEntity("2", "1"));
                saveChannels(tagEntities);

                List<String> codes = new ArrayList<String>();
                for (IndexTagEntity tag : tagEntities) {
                    if ("1".equals(tag.getType())) {
                        codes.add(tag.getCode());
                    } else {
                        codes.add(tag.getName());
                    }

                    // Each tag marked as default stores its sort value as the default page, so
                    // when several are marked the last one wins.
                    if (tag.isDefault()) {
                        CommonPrefUtils.saveIndexDefaultPage(tag.getSort());
                    }
                }

                setupTabs(codes);
            }

            @Override
            public void onStart() {
            }

            // Errors are ignored, so the pager stays without tabs until another event rebuilds
            // them.
            @Override
            public void onError(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, context, false));
    }

    /**
     * Reads the comma-separated channel list, preferring the signed-in user's own entry and
     * falling back to the entry stored under an empty key when that is null. When the result is
     * null or empty it starts loadTagList and returns null, so callers must treat null as tabs
     * that will arrive later.
     */
    private List<String> loadChannelList() {
        String channels = null;

        if (UserInfoUtil.checkNativeUserOnline(context)) {
            channels = CommonPrefUtils.getMineChannel(UserInfoUtil.getUserInfo().getUserId());
            if (channels == null) {
                channels = CommonPrefUtils.getMineChannel("");
            }
        } else {
            channels = CommonPrefUtils.getMineChannel("");
        }

        List<String> tagList = null;

        if (!TextUtils.isEmpty(channels)) {
            tagList = StringUtils.converStringToList(channels, ",");
        } else {
            // 本地没有存储的tab时从后台获取
            loadTagList();
        }
        return tagList;
    }

    /**
     * Stores the same codes that loadTagList turns into tabs, each followed by a comma: codes "2",
     * "0" and a name "Cats" give "2,0,Cats,". The key is the user id when signed in and an empty
     * key otherwise, matching where loadChannelList reads.
     */
    private void saveChannels(List<IndexTagEntity> tagEntities) {
        StringBuilder codeBuilder = new StringBuilder();
        for (IndexTagEntity tag : tagEntities) {
            if ("1".equals(tag.getType())) {
                codeBuilder.append(tag.getCode()).append(",");
            } else {
                codeBuilder.append(tag.getName()).append(",");
            }
        }

        if (UserInfoUtil.checkNativeUserOnline(context)) {
            CommonPrefUtils.saveMineChannel(UserInfoUtil.getUserInfo().getUserId(), codeBuilder.toString());
        } else {
            CommonPrefUtils.saveMineChannel("", codeBuilder.toString());
        }

    }

    /**
     * Rebuilds every tab from codes. A follow tab titled 关注 is added first. Then "0" becomes 最新,
     * "1" becomes 热门, "2" is skipped because the follow tab already exists, and any other code
     * serves as both its own title and its page code. For codes "2", "0" and "Cats" the titles are
     * 关注, 最新 and Cats.
     */
    private void setupTabs(List<String> codes) {
        // The lists are cleared rather than replaced, so an adapter built earlier keeps seeing the
        // same list objects.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
        }

        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
        } else {
            tabFragments.clear();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new IdTrackingPagerAdapter(getChildFragmentManager(), tabTitles, tabFragments);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // setAdapter runs on every rebuild, before the lists are refilled below.
        mViewPager.setAdapter(pagerAdapter);

        pageFragments = new ArrayList<>();

        // 添加"关注"item
        tabTitles.add("关注");
        tabFragments.add(FollowIndexPageFragment.newInstance("2"));
        int index = 101;
        for (String code : codes) {
            if (!code.equals("2")) {
                index++;
            }

            switch (code) {
                case "0":
                    tabTitles.add("最新");
                    tabFragments.add(IndexPageFragment.newInstance(code));
                    break;
                case "1":
                    tabTitles.add("热门");
                    tabFragments.add(IndexPageFragment.newInstance(code));
                    break;
                case "2":
                    // "关注"已在前面添加
                    break;
                default:
                    tabTitles.add(code);
                    tabFragments.add(IndexPageFragment.newInstance(code));
                    break;
            }

        }


        pageFragments = tabFragments;


        // pagerAdapter was already assigned above, so here this tells the adapter that the
        // refilled lists changed.
        if (pagerAdapter == null) {
            pagerAdapter = new IdTrackingPagerAdapter(getChildFragmentManager(), tabTitles, tabFragments);
        } else {
            pagerAdapter.notifyDataSetChanged();

        }
        // A stored 0 from an Enabled event keeps the first tab. -1 or any other value selects the
        // default page saved in preferences, not the tab the user was on.
        if (pendingTabIndex == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(CommonPrefUtils.getIndexDefaultPage());
        }

        // The tab strip is attached last so it reads the final titles and the selected page.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IntPair arg) {
        moveItem(tabTitles, arg.getFirst(), arg.getSecond());
        moveItem(tabFragments, arg.getFirst(), arg.getSecond());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the item, then inserts it at toPosition in the shortened list. Moving index 1 to 3
     * in [a,b,c,d] gives [a,c,d] and then [a,c,d,b]. toPosition must lie between 0 and size minus
     * one.
     */
    private void moveItem(List list, int fromPosition, int toPosition) {
        Object fromObj = list.get(fromPosition);
        list.remove(fromPosition);
        list.add(toPosition, fromObj);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CodeText arg) {
        tabTitles.add(arg.getText());
        tabFragments.add(IndexPageFragment.newInstance(arg.getText()));
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CodeCaption arg) {
        tabTitles.add(arg.getCode(), arg.getCaption());
        tabFragments.add(arg.getCode(), IndexPageFragment.newInstance(arg.getCaption()));
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Count arg) {
        tabTitles.remove(arg.getCount());
        tabFragments.remove(arg.getCount());
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.ItemList arg) {
        setupTabs(arg.getItems());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.ChannelListHolder holder) {
        for (int i = 0; i < holder.getChannels().size(); i++) {

            if (holder.getChannels().get(0).getPosition() != 10001) {
                defaultPage = holder.getChannels().get(i).getPosition();
            }
        }
        pagerAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(defaultPage);
        mSlidingTabLayout.setViewPager(mViewPager);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Enabled event) {
        List<String> channelList = loadChannelList();
        if (channelList != null) {
            pendingTabIndex = mViewPager.getCurrentItem();
            setupTabs(channelList);
        }
    }

    /**
     * 发布失败时的UI变化，并把待发布数据存入草稿箱
     */
    public void showPublishFailed() {
        //备份数据
        if (publishRequest != null) {
            // The draft is rebuilt from draftJson, the copy serialized when the Draft event
            // arrived. When that copy is empty the method returns before the UI update below,
            // leaving the banner in its publishing state.
            if (TextUtils.isEmpty(draftJson)) {
                ToastUtil.show("copy信息为空");
                return;
            }
            Gson gson = new Gson();
            draftRequest = gson.fromJson(draftJson, EventMessages.Draft.class);
            DraftEntity draft = draftRequest.getDraft();

            // The stored draft this publish started from is removed first, so the save below
            // replaces it instead of adding a second entry.
            if (draft != null) {
                //删除之前的
                CommonPrefUtils.delOneDraft(draftRequest.getDraft());
            }
            //添加新的
            if (draft == null) {
                // Without an earlier draft the saved entry has no layer, and its timestamp is the
                // time of the failure.
                CommonPrefUtils.saveOneDraft(new DraftEntity(draftRequest.getTitle(), draftRequest.getTags(), System.currentTimeMillis(), null, draftRequest.getEnabled()));

            } else {
                // With an earlier draft, the saved entry carries that draft's layer alongside the
                // current title, tags and enabled flag.
                DraftEntity draftEntity = new DraftEntity(draftRequest.getTitle(), draftRequest.getTags(), System.currentTimeMillis(), draft.getLayerEntity(), draftRequest.getEnabled());
                CommonPrefUtils.saveOneDraft(draftEntity);
                String draftEntityJSON = gson.toJson(draftEntity);
                String draftRequestJSON = gson.toJson(draftRequest);
                Logger.d("发布publishError:" + draftEntityJSON);
                Logger.d("发布publishResEvents:" + draftRequestJSON);
                Logger.d("发布，publicherror_copy:" + "关键信息：" + gson.toJson(draft));
            }
        }

        //更新UI
        publish_share_layout.setVisibility(View.GONE);
        // Switches the banner to its error state: the share row hides, the close button shows, and
        // the progress bar is reset and hidden.
        publish_error_close.setVisibility(View.VISIBLE);
        publishText.setText("发布失败，已存入草稿箱");
        publish_progress.setProgress(0);
        publish_progress.setVisibility(View.GONE);
    }

    /**
     * 上传到后台成功的UI变化
     *
     * @param result
     */
    public void onPublishSucceeded(final PublishBackEntity result) {
        //删除已发布的草稿
        if (publishRequest != null) {
            // Only a publish started from a saved draft has a draft to delete.
            DraftEntity draftEntity = publishRequest.getDraft();
            if (draftEntity != null) {
                CommonPrefUtils.delOneDraft(publishRequest.getDraft());
            }
        }

        // Fills the bar to 100, shows the share row and hides the bar a second later.
        showShareLayout(true);
        EventPoster.postSelectionState(true);
        // Tapping the icon or the text opens the new work using the id from the server and closes
        // the banner. These listeners replace the ones set by the view binder and stay in place
        // afterwards.
        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    int id = result.getId();
                    SubjectDetailActivity.startSubjectDetail(getContext(), id + "");
                    hidePublishProgress();
                } else {
                    ToastUtil.show("返回data数据丢失");
                }
            }
        });

        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    int id = result.getId();
                    SubjectDetailActivity.startSubjectDetail(getContext(), id + "");
                    hidePublishProgress();
                } else {
                    ToastUtil.show("返回data数据丢失");
                }
            }
        });
    }

    private String draftJson = "";

    /**
     * Starts a publish from a Draft event. An event less than 1000 ms after the last accepted one
     * is dropped: one at 4500 after one at 4000 is ignored, and lastPublishTime stays at 4000, so
     * the window always runs from the last accepted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessages.Draft eventMessage) {
        long publishTime = System.currentTimeMillis();
        Logger.d("发布，接收到发布通知：" + publishTime);
        if (publishTime - lastPublishTime < 1000) {
            Logger.d("发布，发布事件小于1秒，进行拦截" + publishTime);
            return;
        }
        lastPublishTime = publishTime;

        Gson gson = new Gson();

        //复制数据
        publishRequest = eventMessage;
        // Serialized before compression and upload begin; showPublishFailed rebuilds the draft
        // from this string, so the draft reflects the request as it arrived.
        draftJson = gson.toJson(publishRequest);
        Logger.d("发布，复制的待发布信息：" + draftJson);

        // Shows the banner in its uploading state and hides anything left over from an earlier
        // success or failure.
        publishProgressLayout.setVisibility(View.VISIBLE);
        publish_share_layout.setVisibility(View.GONE);
        publishText.setText("表情发布中...");
        publish_error_close.setVisibility(View.GONE);
        publish_progress.setVisibility(View.VISIBLE);

        String title = eventMessage.getTitle();
        final List<String> tags = eventMessage.getTags();

        //压缩图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and rescaling bitmaps runs off the main thread. compressImages replaces
                // entries of the tags list with compressed files, so the uploads that follow read
                // those files.
                compressImages(tags);

                // If the fragment was detached during compression, getActivity is null and the
                // publish stops without a message.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Uploads and view updates start on the main thread once compression has finished.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //主线程操作
                        startPublish(title, tags);
                    }
                });
            }
        }).start();
    }

    /**
     * Scales each jpg or png wider than 720 pixels to a width of 720, keeping the aspect ratio,
     * and writes it as a new file of the same format. That entry of tags is then replaced with the
     * new path. Other formats and narrower images keep their original paths, and the original path
     * also stays when saving fails.
     */
    public void compressImages(List<String> tags) {
        for (int i = 0; i < tags.size(); i++) {
            String fileUrl = tags.get(i);
            String imageType = ImageUtils.getFileType(fileUrl);
            Logger.d("发布，imageType：" + imageType);
            Logger.d("发布，地址：" + fileUrl);
            if ("jpg".equals(imageType) || "png".equals(imageType)) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUrl);
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                // 宽度超过720时按比例缩小到720
                if (bitmapWidth > 720) {
                    // The height follows the ratio in integer arithmetic: 1440 by 900 becomes 720
                    // by 450. A very flat image whose height rounds down to 0 gets 1 instead, so
                    // the target is never zero pixels high.
                    int h = 720 * bitmapHeight / bitmapWidth;
                    h = h == 0 ? 1 : h;
                    Bitmap bitmapNew = ImageUtils.compressByScale(bitmap, 720, h,
                            true);
                    if ("jpg".equals(imageType)) {
                        File bmpFile = MagicParams.getFile4PublishCompress(2);
                        boolean success = ImageUtils.save(bitmapNew, bmpFile,
                                Bitmap.CompressFormat.JPEG, true);
                        if (success) {
                            tags.set(i, bmpFile.toString());
                        } else {
                            ToastUtil.show("图片压缩异常");
                        }

                    } else {
                        File bmpFile = MagicParams.getFile4PublishCompress(2);
                        boolean success = ImageUtils.save(bitmapNew, bmpFile,
                                Bitmap.CompressFormat.PNG, true);
                        if (success) {
                            tags.set(i, bmpFile.toString());
                        } else {
                            ToastUtil.show("图片压缩异常");
                        }

                    }
                }

            } else {
                Logger.d("文件不是jpg或者png格式");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.RemindHolder holder) {
        boolean isRemind = false;
        //@
        if (CommonPrefUtils.getAteMeSetting() && holder.getReminder().getAt() != 0) {
            isRemind = true;
        }
        //评论
        if (CommonPrefUtils.getCommentSetting() && holder.getReminder().getComment() != 0) {
            isRemind = true;
        }
        //点赞
        if (CommonPrefUtils.getLikeSetting() && holder.getReminder().getLiked() != 0) {
            isRemind = true;
        }
        if (isRemind) {
            mIvUnread.setVisibility(View.VISIBLE);
        } else {
            mIvUnread.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.MessageIndex event) {
        boolean isRemind = false;
        // The second dot shows when message notices are enabled and the index is anything other
        // than -101.
        if (CommonPrefUtils.getMessageSetting() && event.getIndex() != -101) {
            isRemind = true;
        }
        if (isRemind) {
            mIvUnread1.setVisibility(View.VISIBLE);
        } else {
            mIvUnread1.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Set to the local path of the first image in startPublish. The share buttons only share while
     * it is non-empty, and hidePublishProgress empties it.
     */
    private String coverUrl = ""; //分享的封面地址coverUrl
    /**
     * Share callbacks run each UI step through runOnUiThread. Only success closes the banner;
     * after an error or a cancel the banner stays, so the other platform can still be tried.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("分享onResult");

            // Dismisses the dialog tracked by ProgressDialogUtils before reporting the result.
            ProgressDialogUtils.Cancel();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidePublishProgress();
                    ToastUtil.show(ShareUtils.getTarget(platform) + "分享成功");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.d("分享onError");
            ProgressDialogUtils.Cancel();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShareUtils.getTarget(platform) + "分享失败");
                }
            });
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.d("分享onCancel");
            ProgressDialogUtils.Cancel();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShareUtils.getTarget(platform) + "分享取消");
                }
            });
        }
    };

    /**
     * Resets the upload counter and the background keys left by any earlier publish, shows the
     * first image as the banner icon and the counter at 1 of n, then begins the UpYun upload. A
     * null or empty tags list does nothing, leaving the banner showing its uploading text.
     */
    private void startPublish(String content, List<String> tags) {

        uploadedCount = 0;
        imagePath = "";
        videoPath = "";
        if (tags != null && tags.size() > 0) {
            String url = tags.get(0);
            coverUrl = url;
            // Glide loads a 20% thumbnail first and bypasses both the disk and memory caches for
            // this file.
            Glide.with(context).load(url).asBitmap().thumbnail(0.2f).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).into(publishIcon);
            updatePublishText(uploadedCount, tags.size());
            //上传到又拍云
            uploadToUpyun(content, tags);
        }

    }

    /**
     * uploadedCount is shared by every upload callback and must equal tags.size() before
     * submitPublish runs. uploading turns false at the first failed picture upload; later failures
     * then skip showPublishFailed, and submitPublish checks the flag before posting.
     */
    int uploadedCount;
    boolean uploading;

    /**
     * Sends each picture through QiNiuUtils under a key of the form work/<time><n><userId>, adding
     * each success to the progress bar and the banner text. Reaching the total triggers nothing
     * further here, and a failure blanks that image's key.
     */
    private void uploadImages(String content, final List<String> tags) {

        uploading = true;
        final List<PublishEntity.ImagesBean> images = new ArrayList<>();

        for (int i = 0; i < tags.size(); i++) {

            final String pimageUrl = tags.get(i);
            // The first picture's MD5 becomes coverMd5.
            if (i == 0) {
                coverMd5 = FileUtils.getFileMD5ToString(pimageUrl);
            }
            images.add(new PublishEntity.ImagesBean());

            String userId = UserInfoUtil.getUserInfo().getUserId();
            String time = MagicParams.getCurrentTime4Publish();
            final String key = "work/" + time + (i + 1) + userId;
            images.get(i).setImageUrl(key);

            final int index = i;
            QiNiuUtils.getInstence().upLoad(getActivity(), pimageUrl, key, new ResultListener() {
                @Override
                public void onResult(Object obj) {
                    String key = (String) obj;
                    Logger.d("上传七牛成功，No" + index + "key:" + key);
                    Log.i("上传七牛成功", "onSuccess: " + key);
                    uploadedCount++;
                    Logger.d(logTag + "," + "上传进度：" + uploadedCount);
                    updateProgress(uploadedCount, false, tags.size());
                    updatePublishText(uploadedCount, tags.size());
                    if (uploadedCount == tags.size()) {

                    }

                }

                @Override
                public void onMessage(String msg) {
                    uploading = false;
                    images.get(index).setImageUrl("");
                    ToastUtil.show("上传失败");
                    Log.i("eeee", "onFailure: " + msg);
                }
            });
        }
    }

    /**
     * Uses the UpYun password and domain cached in preferences when both are present. Otherwise it
     * fetches them, caches both and continues, while a failed fetch ends in showPublishFailed.
     */
    private void uploadToUpyun(String content, final List<String> tags) {

        //获取上传到Upyun的Password
        String upyunPassword = CommonPrefUtils.getUpyun_Password();
        // This local only takes part in the check; the field with the same name is set in
        // publishWithAuth.
        String upyunDomain = CommonPrefUtils.getUpyun_Domain();
        if (!TextUtils.isEmpty(upyunPassword) && !TextUtils.isEmpty(upyunDomain)) {
            publishWithAuth(content, tags);
        } else {
            //本地没有，重新获取
            HttpMethods.getInstance().getUpYunPassword(new ResponseSubscriber<UpyunPasswordEntity>(new ResponseCallback<UpyunPasswordEntity>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onNext(UpyunPasswordEntity entity) {
                    CommonPrefUtils.saveUpyun_Password(entity.getPassword());
                    CommonPrefUtils.saveUpyun_Domain(entity.getDomain());
                    publishWithAuth(content, tags);
                }

                @Override
                public void onError(String message) {
                    ToastUtil.show("请求Password错误");
                    showPublishFailed();
                }

                @Override
                public void onCompleted() {

                }
            }, getActivity(), false));
        }
    }

    /**
     * Reads the background video path and image path from the draft's layer, if there is one.
     * Without either, the pictures upload at once; otherwise the background goes first. A null
     * publishRequest only logs, and a missing user or missing credentials end in
     * showPublishFailed.
     */
    private void publishWithAuth(String content, List<String> tags) {

        String upyunPassword = CommonPrefUtils.getUpyun_Password();
        upyunDomain = CommonPrefUtils.getUpyun_Domain();
        if (!TextUtils.isEmpty(upyunPassword) && !TextUtils.isEmpty(upyunDomain)) {

            if (publishRequest == null) {
                Logger.d("publishResEvent==null");
            } else {
                boolean enabled = publishRequest.getEnabled();


                String assetPath = null;//视频地址
                String imgURLPath = null;//图片地址
                LayerEntity layerEntity = null;
                DraftEntity draftEntity = publishRequest.getDraft();
                if (draftEntity != null) {
                    layerEntity = draftEntity.getLayerEntity();
                    if (layerEntity != null) {
                        LayerEntity.BackInfoModelBean backInfoModelBean = layerEntity.getBackInfoModel();
                        if (backInfoModelBean != null) {
                            assetPath = backInfoModelBean.getAssetPath();
                            imgURLPath = backInfoModelBean.getImgURLPath();
                        }
                    }
                }

                UserInfoEntity infoEntity = UserInfoUtil.getUserInfo();
                if (infoEntity != null) {
                    String userId = infoEntity.getUserId();
                    if (TextUtils.isEmpty(assetPath) && TextUtils.isEmpty(imgURLPath)) {
                        //没有背景视频或背景图，直接上传图片
                        uploadImagesToUpyun(content, tags, upyunPassword, enabled, false, userId, layerEntity);
                    } else {//先上传背景视频或背景图
                        // The video wins when both exist: assetPath a.mp4 with imgURLPath b.png
                        // uploads a.mp4 with useAssetPath true. With only b.png, assetPath takes
                        // that value and the flag stays false.
                        boolean useAssetPath = false;
                        if (!TextUtils.isEmpty(assetPath)) {
                            useAssetPath = true;
                        } else {
                            assetPath = imgURLPath;
                        }
                        uploadMedia(content, tags, assetPath, upyunPassword, enabled, useAssetPath, userId, layerEntity);
                    }
                } else {
                    showPublishFailed();
                    ToastUtil.show("用户id丢失");
                    return;
                }
            }

        } else {
            showPublishFailed();
        }
    }

    /**
     * 上传背景视频或背景图到又拍云，成功后再上传图片
     */
    private void uploadMedia(String content, final List<String> tags, String assetPath, String upyunPassword, final boolean enabled, final boolean useAssetPath, String userId, final LayerEntity layerEntity) {

        // Builds the save key: video/<time><userId>.mp4 for a video, and work/<time><userId>.png
        // for an image whatever its real format.
        if (useAssetPath) {
            String time = MagicParams.getCurrentTime4Publish();
            videoPath = "video/" + time + userId + ".mp4";
        } else {
            String time = MagicParams.getCurrentTime4Publish();
            imagePath = "work/" + time + userId + ".png";
        }
        Logger.d("uploadvideopath:" + videoPath);
        //开始上传
        com.upyun.library.listener.UpProgressListener uploadProgressListener = new com.upyun.library.listener.UpProgressListener() {
            // Background upload progress is not shown; the bar only moves with picture uploads.
            @Override
            public void onRequestProgress(final long progress, final long total) {
            }
        };

        com.upyun.library.listener.UpCompleteListener upCompleteListener = new com.upyun.library.listener.UpCompleteListener() {
            @Override
            public void onComplete(final boolean isSuccess, final String result) {
                // Pictures start uploading only after the background upload has succeeded.
                if (isSuccess) {
                    Logger.d("上传又拍成功，视频result:" + result);
                    Log.i("上传又拍成功", "onSuccess: " + result);
                    uploadImagesToUpyun(content, tags, upyunPassword, enabled, useAssetPath, userId, layerEntity);
                } else {//失败
                    // Clearing the key on failure keeps submitPublish from pointing the layer at a
                    // file that was never stored.
                    if (useAssetPath) {
                        videoPath = "";
                    } else {
                        imagePath = "";
                    }
                    showPublishFailed();
                    Log.i("eeee", "视频上传onFailure: " + result);
                }
            }
        };
        // The local file at assetPath is stored under whichever key was built above.
        if (useAssetPath) {
            upyunUpload(upyunPassword, assetPath, videoPath, uploadProgressListener, upCompleteListener);
        } else {
            upyunUpload(upyunPassword, assetPath, imagePath, uploadProgressListener, upCompleteListener);
        }
    }

    /**
     * 上传图片到又拍云，全部成功后提交发布
     */
    private void uploadImagesToUpyun(String content, final List<String> tags, String upyunPassword, final boolean enabled, final boolean useAssetPath, String userId, final LayerEntity layerEntity) {
        // Starts one upload per picture inside the loop without waiting, so completions may arrive
        // in any order. Each success adds to uploadedCount, and the last one triggers
        // submitPublish.
        uploading = true;

        final List<PublishEntity.ImagesBean> images = new ArrayList<>();

        for (int i = 0; i < tags.size(); i++) {
            final String pimageUrl = tags.get(i);
            if (i == 0) {
                //读取封面信息
                readCoverInfo(pimageUrl);
            }
            PublishEntity.ImagesBean imagesBean = new PublishEntity.ImagesBean();
            // Each picture's file size, format and pixel size go into its ImagesBean. Anything not
            // detected as jpg or png is treated as a gif and measured with
            // getGifFileWidthAndHeight.
            long size = FileUtils.getFileLength(pimageUrl);
            Logger.d("coverSize_i:" + i + "," + "coverSize");
            imagesBean.setImageSize(size);
            String imageType = ImageUtils.getImageType(pimageUrl);
            String imageTypeNetUrl;
            int w;
            int h;
            if ("jpg".equals(imageType) || "png".equals(imageType)) {
                imageTypeNetUrl = "jpg".equals(imageType) ? "jpg" : "png";
                Bitmap bitmap = BitmapFactory.decodeFile(pimageUrl);
                h = bitmap.getHeight();
                w = bitmap.getWidth();
            } else {
                imageTypeNetUrl = "gif";
                int[] wh = FileUtils.getGifFileWidthAndHeight(pimageUrl);
                h = wh[1];
                w = wh[0];
            }
            // Width and height are raised to at least 1, so the request never carries a zero or
            // negative size.
            h = h <= 0 ? 1 : h;
            w = w <= 0 ? 1 : w;
            imagesBean.setImageType(imageTypeNetUrl);
            imagesBean.setImageWidth(w);
            imagesBean.setImageHeight(h);
            images.add(imagesBean);

            String time = MagicParams.getCurrentTime4Publish();
            // The 1-based index keeps keys distinct when several pictures get the same time
            // string: the first jpg becomes work/<time>1<userId>.jpg.
            final String key = "work/" + time + (i + 1) + userId + "." + ImageUtils.getImageType(pimageUrl);
            Logger.d("uploadPicpath:" + "No" + i + "张：" + key);
            images.get(i).setImageUrl(key);

            final int index = i;
            com.upyun.library.listener.UpProgressListener progressListener = new com.upyun.library.listener.UpProgressListener() {
                @Override
                public void onRequestProgress(long progress, long total) {
                }
            };
            com.upyun.library.listener.UpCompleteListener completeListener = new com.upyun.library.listener.UpCompleteListener() {

                @Override
                public void onComplete(final boolean isSuccess, String result) {
                    if (isSuccess) {
                        Logger.d("上传又拍成功，No" + index + "result:" + result);
                        Log.i("上传又拍成功", "onSuccess: " + result);
                        uploadedCount++;
                        Logger.d(logTag + "," + "上传进度：" + uploadedCount);
                        updateProgress(uploadedCount, false, tags.size());
                        updatePublishText(uploadedCount, tags.size());
                        // Because successes are counted, submitPublish runs once, when the last
                        // picture completes. It never runs after a failure, since failed pictures
                        // are not counted.
                        if (uploadedCount == tags.size()) {
                            submitPublish(coverMd5, images, content, enabled, layerEntity, useAssetPath);
                        }
                    } else {
                        //失败，更新UI
                        boolean firstFailure = uploading;
                        // firstFailure holds the old value, so only the first failing picture
                        // calls showPublishFailed, even when several fail.
                        uploading = false;
                        videoPath = "";
                        images.get(index).setImageUrl("");
                        ToastUtil.show("上传失败");
                        Log.i("eeee", "onFailure: " + result);
                        if (firstFailure) {
                            showPublishFailed();
                        }
                    }
                }
            };
            upyunUpload(upyunPassword, pimageUrl, key, progressListener, completeListener);
        }
    }

    /**
     * 读取封面的md5、大小、类型和宽高
     *
     * @param imageUrl
     */
    private void readCoverInfo(String imageUrl) {

        // The coverMd5 set here replaces any earlier value; it is passed to submitPublish and sent
        // as the cover hash.
        coverMd5 = FileUtils.getFileMD5ToString(imageUrl);
        coverSize = FileUtils.getFileLength(imageUrl);

        String imageType = ImageUtils.getImageType(imageUrl);
        if ("jpg".equals(imageType) || "png".equals(imageType)) {
            coverType = "jpg".equals(imageType) ? "jpg" : "png";
            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
            coverHeight = bitmap.getHeight();
            coverWidth = bitmap.getWidth();
        } else {
            coverType = "gif";
            int[] wh = FileUtils.getGifFileWidthAndHeight(imageUrl);
            coverHeight = wh[1];
            coverWidth = wh[0];
        }

        // Size and pixel sizes are raised to at least 1, matching the limit applied to each
        // picture.
        coverSize = coverSize <= 0 ? 1 : coverSize;
        coverHeight = coverHeight <= 0 ? 1 : coverHeight;
        coverWidth = coverWidth <= 0 ? 1 : coverWidth;


        Logger.d("w:" + coverWidth + "," + "h:" + coverHeight + "," + "coverSize:" + coverSize + "," + "imageUrl:" + imageUrl);
    }


    /**
     * key 上传到又拍云后的保存路径
     */
    private void upyunUpload(String upyun_password, String pimageUrl, String key, com.upyun.library.listener.UpProgressListener progressListener, com.upyun.library.listener.UpCompleteListener completeListener) {

        // Form upload parameters: the bucket, the save key that names the stored file, and a
        // content-md5 computed from the file so the server can check what it received.
        Map<String, Object> params = new HashMap<>();
        params.put("bucket", bucketName);
        params.put("save-key", key);
        File file = new File(pimageUrl);
        String md5 = com.upyun.library.utils.UpYunUtils.md5Hex(file);
        params.put("content-md5", md5);
        // The password goes to formUpload as its MD5 hash, together with uploadPath and both
        // listeners.
        UploadEngine.getInstance().formUpload(file, params, uploadPath, com.upyun.library.utils.UpYunUtils.md5(upyun_password), completeListener, progressListener);
    }

    /**
     * Builds and sends the publish request once every picture has uploaded; if uploading is false
     * it reports failure instead.
     */
    private void submitPublish(String coverMd5, List<PublishEntity.ImagesBean> images, String content, boolean enabled, LayerEntity layerEntity, boolean useAssetPath) {

        if (!uploading) {
            showPublishFailed();
        } else {

            //上传过背景视频或背景图时，替换图层中对应的地址
            if (!TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(imagePath)) {
                // The layer's background is rewritten to the UpYun address: domain plus videoPath
                // for a video, or domain plus imagePath for an image.
                if (layerEntity != null) {
                    LayerEntity.BackInfoModelBean backInfoModelBean = layerEntity.getBackInfoModel();
                    if (backInfoModelBean != null) {
                        if (useAssetPath) {
                            backInfoModelBean.setAssetPath(upyunDomain + videoPath);
                        } else {
                            backInfoModelBean.setImgURLPath(upyunDomain + imagePath);
                        }
                    }
                }
            }

            // The first picture is the cover: its UpYun key becomes the cover address, and the
            // cover fields were read from the same file.
            PublishEntity.ImagesBean imagesBean = images.get(0);
            PublishEntity request = new PublishEntity();
            request.setContent(content);
            request.setCoverType(coverType);
            request.setCover(imagesBean.getImageUrl());
            request.setCoverHeight(coverHeight);
            request.setCoverWidth(coverWidth);
            request.setCoverSize(coverSize);
            request.setCoverHash(coverMd5);
            request.setLayerKeyword("");


            // Without publishRequest nothing is posted, and the banner keeps its uploading state.
            if (publishRequest == null) {
                Logger.d("publishResEvent == null");
            } else {
                if (layerEntity != null) {
                    List<LayerEntity.ItemArrayBean> itemArray = layerEntity.getItemArray();
                    String text = "";
                    // The layer keyword joins every item's text with no separator: items hi and
                    // there give hithere.
                    for (LayerEntity.ItemArrayBean itemArrayBean : itemArray) {
                        text = text + itemArrayBean.getText();
                    }
                    request.setLayerKeyword(text);
                    // With a layer, the first picture is marked as layered and carries the layer
                    // as JSON only when there is exactly one picture. With more than one picture,
                    // setImages is not called on this branch.
                    if (images.size() == 1) {
                        images.get(0).setIsLayer(true);
                        String layerJson = new Gson().toJson(layerEntity);
                        images.get(0).setLayerInfo(layerJson);
                        request.setImages(images);
                    }
                } else {
                    request.setImages(images);
                }

                Gson gson = new Gson();
                String jsonStr = gson.toJson(request);
                // The request is sent as a JSON body using the UTF-8 media type declared above.
                RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonStr);

                Logger.d(logTag + "," + "发布上传：" + jsonStr);
                postPublish(requestBody);
            }
        }

    }

    public void updateProgress(int uploadedCount, boolean is3gp, int total) {
        // Picture uploads fill the bar up to 75 using integer division: 2 of 4 gives 2 * 75 / 4 =
        // 37, and showShareLayout sets 100 once the server accepts. total must not be 0, which
        // holds because callers only run with at least one picture.
        int progress = uploadedCount * 75 / total;
        publish_progress.setProgress(progress);
        Logger.d(logTag + "," + "updateProgress:" + progress);
    }


    /**
     * Does nothing when passed false. Otherwise it fills the bar, shows the share row and hides
     * the bar one second later, so the full bar is seen briefly.
     */
    public void showShareLayout(boolean isNoVideo) {
        if (isNoVideo) {
            publish_progress.setProgress(100);
            Logger.d(logTag + "," + "updateProgress:" + 100);
            publish_share_layout.setVisibility(View.VISIBLE);
            publish_progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publish_progress.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Shows the number of the picture in progress, which is one more than the number finished:
     * current 0 of 3 reads (1/3). Once current reaches total, the completed text shows
     * total/total.
     */
    public void updatePublishText(int current, int total) {
        if (current < total) {
            publishText.setText("表情发布中...(" + (current + 1) + "/" + total + ")");
        } else {
            publishText.setText("表情发布完成  (" + total + "/" + total + ")");

        }
    }

    /**
     * 调用提交接口，把作品提交到后台
     *
     * @param requestBody
     */
    private void postPublish(RequestBody requestBody) {

        // A successful response goes to onPublishSucceeded through handleResult; an error shows
        // the server's message and stores the draft through showPublishFailed.
        HttpMethods.getInstance().subjectPublish(new ResponseSubscriber<PublishBackEntity>(new ResponseCallback<PublishBackEntity>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(final PublishBackEntity result) {
                handleResult(result);
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
                showPublishFailed();
            }

            @Override
            public void onCompleted() {

            }

            public void handleResult(PublishBackEntity result) {
                onPublishSucceeded(result);
            }
        }, getActivity(), false), requestBody);
    }

}
