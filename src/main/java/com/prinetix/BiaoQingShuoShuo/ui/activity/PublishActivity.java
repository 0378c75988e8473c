/*
 * Screen for composing a post: the user types text with emoji, appends topic and friend tags, and
 * picks images that are shown in a three-column grid. The static start methods record the launch
 * source and the isLayer flag in static fields and put a DraftEntity into the intent, and initData
 * reads it back to fill the grid and the text. onClick dispatches the bar buttons and swaps
 * between the soft keyboard and the emoji panel. Publishing posts an EventMessages.Draft through
 * EventPoster and closes this and several related screens, while the drafts button saves a
 * DraftEntity through CommonPrefUtils on a background thread. Results from the image picker and
 * the topic and friend pickers come back through onActivityResult, and images added on other
 * screens arrive as EventBus events.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.publish.PublishImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.PublishEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.PublishEntity.ImagesBean;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.event.ResultListener;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.FriendSelectActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicSelectActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SearchActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.DraftsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.AlbumPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraFileActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FocusUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeyboardUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.upload.QiNiuUtils;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.zhihu.matisse.ui.MatisseActivity;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布区
 */
public class PublishActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
                                                             EmojiconsFragment.OnEmojiconBackspaceClickedListener{
    /**
     * These fields are filled by the view binder's bind and set back to null by its unbind, so
     * they can be used only between those calls.
     */
    @Bind(R.id.iv_back   )    ImageView ivBack;
    @Bind(R.id.tv_confirm)    ImageView tv_confirm;
    @Bind(R.id.et_describe)    EmojiconEditText et_describe;
    @Bind(R.id.iv_topic  )    ImageView ivTopic;//话题
    @Bind(R.id.iv_ate    )    ImageView ivAte;//@好友
    @Bind(R.id.iv_emoji  )    ImageView iv_emoji;//表情
    @Bind(R.id.iv_drafts )    ImageView iv_drafts;//草稿
    @Bind(R.id.ll_input  )    LinearLayout         llInput;
    @Bind(R.id.framelayout_emoji  )    FrameLayout framelayout_emoji;
    @Bind(R.id.rv_image  )    RecyclerView         rvImage;
    @Bind(R.id.tv_title  )    TextView mTvTitle;

    @Bind(R.id.publish_layout)    RelativeLayout publish_layout;
    @Bind(R.id.rl_title      )    RelativeLayout rl_title;//标题

    @Bind(R.id.iv_topic_tip  )    ImageView iv_topic_tip;
    private ObjectAnimator titleAnimator;

    private PublishImageAdapter imageAdapter;
    /**
     * Intent extra key under which a serialized DraftEntity is passed to this screen and read back
     * in initData and publish.
     */
    private static String publishResKey = "PUBLISH_RES";
    /**
     * The value is static, so a start method's assignment is seen by the instance it launches.
     * Values set here are "fromCamera", "fromIndexPlus" and "fromDraft"; the switches also accept
     * "fromMake".
     */
    private static String launchSource ;//启动源
    private static final String launchSourceKey = "LAUNCH_SOURCE";
    private String logTag;

    /**
     * The DraftEntity read from the intent. It stays null for "fromIndexPlus", and then the drafts
     * button starts disabled.
     */
    private DraftEntity draft;

    /**
     * Request codes for the topic and friend pickers, matched in onActivityResult; the image
     * picker uses 33.
     */
    private final int topicRequestCode = 101;
    private final int ateRequestCode = 102;

    private View rootView;
    private boolean pendingFlag = false;

    /**
     * onResume and onPause both use this manager, so initWindow must have run before the first
     * onResume.
     */
    private SoftKeyBroadManager softKeyBoardManager;
    private SoftKeyBroadManager.SoftKeyboardStateListener keyboardListener;
    private String describeDefault = "";

    /**
     * Static flag telling whether the images were taken with the camera. publish passes it into
     * the Draft message.
     */
    private static boolean isLayer=false;//标记是否是拍摄的。

    /**
     * Static fields carry launch state into the new instance. Each start method sets isLayer for
     * the screen it opens.
     */
    public static void startFromCamera(Context packageContext, String draftContext, String draftPath, LayerEntity layerEntity,boolean isLayer) {
        // The camera path wraps its single image path in a one-element list and marks the draft as
        // made in the app, so the grid starts with that one image.
        PublishActivity.isLayer=isLayer;
        launchSource="fromCamera";
        Intent i = new Intent(packageContext, PublishActivity.class);
        i.putExtra(launchSourceKey, launchSource);

        List<String> draftRes = new ArrayList<>();
        draftRes.add(draftPath);

        com.orhanobut.logger.Logger.d("draftRes："+draftPath);
        DraftEntity draft = new DraftEntity(draftContext,draftRes,layerEntity,isLayer);
        draft.setIsAppMake(true);
        i.putExtra(publishResKey, draft);
        PageSwitchUtil.start(packageContext, i);
    }

    /**
     * No draft extra is added, so initData leaves draft null and the screen opens with an empty
     * grid.
     */
    public static void startFromIndexPlus(Context packageContext) {
        PublishActivity.isLayer=false;
        launchSource="fromIndexPlus";
        Intent i = new Intent(packageContext, PublishActivity.class);
        i.putExtra(launchSourceKey, launchSource);
        PageSwitchUtil.start(packageContext, i);
    }

    /**
     * The existing DraftEntity is passed as is, which lets saveDraft delete that draft before it
     * saves the edited one.
     */
    public static void startFromDraft(Context packageContext, DraftEntity draftEntity){
        PublishActivity.isLayer=draftEntity.getisLayer();
        launchSource="fromDraft";
        Intent i = new Intent(packageContext, PublishActivity.class);
        i.putExtra(launchSourceKey, launchSource);
        i.putExtra(publishResKey,draftEntity);
        PageSwitchUtil.start(packageContext, i);
    }

    private double latitude =0;
    private double longitude=0;
    /**
     * This list is shared with the image adapter. Index 0 is the cover: it is hashed and used as
     * the cover key during upload.
     */
    private List<String> albumPaths = new ArrayList<>();
    private String coverHash = "";
    /**
     * Counts finished uploads. publish resets it to zero, and uploadImages compares it with
     * albumPaths.size().
     */
    private int uploadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after every pause, so the check keeps the activity from being
        // registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        softKeyBoardManager.addSoftKeyboardStateListener(keyboardListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // launchSource is set by one of the start methods, or read back from the intent when the
        // process was recreated. "fromIndexPlus" carries no draft extra, so draft stays null.
        if (launchSource == null) {
            launchSource = getIntent().getStringExtra(launchSourceKey);
        }
        // Sources that bring a draft read it from the intent. Any other value leaves draft as it
        // was.
        switch (launchSource){
            case "fromCamera":
            case "fromDraft":
            case "fromMake":
                draft = (DraftEntity) getIntent().getSerializableExtra(publishResKey);
                break;
            case "fromIndexPlus":
                break;
        }

        /**设置状态栏颜色*/
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // The status bar is made transparent, so the title bar is given padding for the status bar
        // height to keep its content below it.
        SystemBarHelper.setHeightAndPadding(this, rl_title);
        // The adapter has to exist before addDraftAlbums runs, because that method adds paths only
        // when imageAdapter is not null.
        initImageAdapter();
        // The topic extra is written first, so a non-empty draft text set below replaces it.
        setTopicFromIntent();

        if(draft == null){
            iv_drafts.setClickable(false);
            iv_drafts.setImageResource(R.mipmap.publish_caocuncaogao3);
        } else {
            addDraftAlbums(draft);
            String desc = draft.getText();
            if(!TextUtils.isEmpty(desc)) {
                et_describe.setText(desc);
            }
        }
        et_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        KeyboardUtils.showSoftInput(et_describe);
        initWindow();
    }

    /**
     * 初始化软键盘状态监听
     * */
    public void initWindow() {

        // The manager watches the root publish layout, and its open callback is what switches the
        // screen back from the emoji panel.
        softKeyBoardManager  = new SoftKeyBroadManager(publish_layout);

        keyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // When the keyboard opens, the emoji panel is hidden and the toggle icon goes back
                // to the emoji picture.
                showKeyboardHideEmoji();
                iv_emoji.setImageResource(R.drawable.publish_selector_biaoqing);
            }

            @Override
            public void onSoftKeyboardClosed() {

            }

            @Override
            public void onMyGlobalLayout() {
            }
        };
    }

    /**
     * 将软键盘关闭的监听--》终止监听
     * */
    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed on each pause and added again in onResume, so only a visible
        // screen reacts to keyboard changes.
        softKeyBoardManager.removeSoftKeyboardStateListener(keyboardListener);
        KeyboardUtils.hideSoftInput(PublishActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NameHolder name){
        addImage(name.getName());
    }

    /**
     * addDraftAlbums, addImage and addImages each append to the shared albumPaths, give the list
     * to the adapter again and then refresh the drafts button. If the adapter is null, nothing is
     * appended but the button is still refreshed.
     */
    public void addDraftAlbums(DraftEntity draft){
        if(imageAdapter != null) {
            albumPaths.addAll(draft.getAlbums());
            imageAdapter.setPaths(albumPaths);
        }
        updateDraftButton();
    }

    public void addImage(String path){
        if(imageAdapter != null) {
            albumPaths.add(path);
            imageAdapter.setPaths(albumPaths);
        }
        updateDraftButton();
    }

    public void addImages(List<String>paths){
        if(imageAdapter != null) {
            albumPaths.addAll(paths);
            imageAdapter.setPaths(albumPaths);
        }
        updateDraftButton();
    }

    /**
     * The drafts button is enabled only while at least one image is present; deleting the last
     * image disables it and greys it out.
     */
    public void updateDraftButton(){
        if(albumPaths.size() > 0){
            iv_drafts.setClickable(true);
            iv_drafts.setImageResource(R.drawable.publish_selector_caogao);
        }
        else{
            iv_drafts.setClickable(false);
            iv_drafts.setImageResource(R.mipmap.publish_caocuncaogao3);
        }
    }

    public void initImageAdapter(){
        // A camera launch hides both the plus and the delete buttons; every other source shows
        // both.
        boolean showPlusBtn = false;
        boolean showDelBtn = false;
        if(launchSource == "fromCamera"){
            showDelBtn = false;
            showPlusBtn = false;
        }
        else{
            showDelBtn = true;
            showPlusBtn = true;
        }

        imageAdapter = new PublishImageAdapter(albumPaths,this, showPlusBtn,showDelBtn);
        rvImage.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvImage.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(new PublishImageAdapter.ImageClickListener() {
            @Override
            public void onAddClick(View view, int position) {
                // Opens the image picker for up to nine images per pick, returning with code 33.
                // onActivityResult appends the picked paths, so repeated picks keep adding to the
                // grid.
                com.zhihu.matisse.Matisse.from(PublishActivity.this)
                        .choose(com.zhihu.matisse.MimeType.ofImage())//图片格式
                        .theme(R.style.Matisse_Dracula)
                        .countable(true)
                        .maxSelectable(9)//图片最多数目
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .forResult(33);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Wraps each path in a Photo, in grid order, so that position points to the tapped
                // image in the preview. The last argument is true only for camera launches.
                ArrayList<Photo> photos = new ArrayList<Photo>();
                for(String s : albumPaths){
                    Photo p = new Photo();
                    p.setPath(s);
                    photos.add(p);
                }
                if (launchSource.equals("fromCamera")){
                    // 是拍摄的图片预览
                    AlbumPreviewActivity.start(PublishActivity.this,photos,position,4,true);
                }else {
                    AlbumPreviewActivity.start(PublishActivity.this,photos,position,4,false);
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                    // Removes the path from the shared list, refreshes the whole adapter and
                    // re-checks the drafts button.
                    albumPaths.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    updateDraftButton();
            }
        });
    }

    private void setTopicFromIntent() {
        // The "topic" extra, when present and not empty, prefills the text. The cursor is then
        // placed at the end in either case.
        String topic = getIntent().getStringExtra("topic");
        if(topic != null && !topic.isEmpty()) {
            et_describe.setText(topic);
        }
        et_describe.setSelection(et_describe.getText().toString().length());
    }

    @OnClick({ R.id.iv_back,R.id.tv_confirm,R.id.et_describe,
               R.id.iv_topic,R.id.iv_ate,R.id.iv_emoji,R.id.iv_drafts,R.id.publish_layout})
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_back: // 发布界面的左侧取消按钮
                closeActivity();
                break;

            case R.id.et_describe: // 点击输入框
                // A tap on the text field while it is not focused and the emoji panel is showing
                // switches the panel back to the keyboard.
                if(!et_describe.isFocused()){
                    if(framelayout_emoji.getVisibility() == View.VISIBLE)
                        showKeyboardHideEmoji();
                }
                break;

            case R.id.tv_confirm: // 发布
                publish();
                break;

            case R.id.publish_layout:
                hideTopicTip();
                break;

            case R.id.iv_topic:
                PageSwitchUtil.startForResult(this, TopicSelectActivity.class,topicRequestCode);
                break;

            case R.id.iv_ate:
                PageSwitchUtil.startForResult(this, FriendSelectActivity.class,ateRequestCode);
                break;

            case R.id.iv_emoji:
                // The emoji button toggles: if the panel is gone it is shown, otherwise the
                // keyboard comes back.
                if(framelayout_emoji.getVisibility() == View.GONE) {
                    showEmojiPanel();
                } else {
                    showKeyboardHideEmoji();
                }
                break;
            case R.id.iv_drafts:
                saveDraft();
                break;
            default:
                break;
        }
    }

    public void showKeyboardHideEmoji(){
        // The input bar is hidden and shown again 10 ms later while the keyboard opens. Focus
        // moves to the text field 300 ms later.
        KeyboardUtils.showSoftInput(this);
        llInput.setVisibility(View.GONE);
        llInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                llInput.setVisibility(View.VISIBLE);
            }
        }, 10);
        framelayout_emoji.setVisibility(View.GONE);
        et_describe.postDelayed(new Runnable() {
            @Override
            public void run() {
                FocusUtil.setFoucus(et_describe);
            }
        }, 300);
    }

    public void showEmojiPanel(){
        // The keyboard is hidden first, and the panel, its icon and its fragment appear 300 ms
        // later, after the keyboard has gone.
        SoftInputUtil.hideSoftInput(this, llInput);
        llInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_emoji.setImageResource(R.drawable.publish_selector_keyboard);
                framelayout_emoji.setVisibility(View.VISIBLE);
                replaceEmojiFragment(false);
            }
        }, 300);
    }

    public void hideTopicTip(){
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        iv_topic_tip.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void replaceEmojiFragment(boolean useSystemDefault){
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // 键盘高度
        final int keyboardHeight = screenHeight - r.bottom;
        // A new EmojiconsFragment replaces the panel content each time the panel is shown; false
        // passes useSystemDefault to newInstance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout_emoji, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji is always appended at the end of the text, wherever the cursor was, and then
        // the cursor moves to the end.
        et_describe.setText(et_describe.getText().toString()+emojicon.getEmoji());
        et_describe.setSelection(et_describe.getText().toString().length());
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Only a down event for the delete key is sent.
        et_describe.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Post publish request
     */
    private void publish() {
        String desc = et_describe.getText().toString();
        // Only leading spaces are removed, so trailing spaces and line breaks stay in the text.
        desc = trimLeadingSpaces(desc);

        //更新描述，并提交操作

        if(albumPaths != null && albumPaths.size() > 0) {
            if(TextUtils.isEmpty(desc)) {
                desc = "";
            }
            uploadedCount = 0;
            // The event carries the text, the shared path list and isLayer. The receiver does the
            // upload, since this method only posts and finishes.
            EventMessages.Draft draftMessage =  new EventMessages.Draft(desc, albumPaths,isLayer);
            switch (launchSource) {
                case "fromCamera":
                case "fromDraft":
                    // Camera and draft launches attach the intent's draft again and close the
                    // camera screens still on the stack.
                    draft = (DraftEntity) getIntent().getSerializableExtra(publishResKey);
                    draftMessage.setDraft(draft);
                    ActivityStack.getInstance().finishActivityByClass(CameraPreviewActivity.class);
                    ActivityStack.getInstance().finishActivityByClass(CameraActivity2.class);
                    ActivityStack.getInstance().finishActivityByClass(CameraFileActivity.class);
                    break;
                case "fromIndexPlus":
                case "fromMake":
                    break;
            }
            com.orhanobut.logger.Logger.d("PublishActivity_发布：getisLayer:"+isLayer);
            // Topic, search and image-picker screens are closed for every source before the event
            // is posted and this screen finishes.
            ActivityStack.getInstance().finishActivityByClass(TopicActivity.class);
            ActivityStack.getInstance().finishActivityByClass(TopicNotHeadActivity.class);
            ActivityStack.getInstance().finishActivityByClass(SearchActivity.class);
            ActivityStack.getInstance().finishActivityByClass(MatisseActivity.class);
            EventPoster.postDraft(draftMessage);
            EventPoster.postCountValue(0);
            finish();
        } else {
            ToastUtil.show("请选择至少一张图片");
        }
    }

    // 字符串去除开头空格
    public String trimLeadingSpaces(String str){
        // The cut index starts at the length, so input that is empty or all spaces returns "". For
        // example "  hi " becomes "hi ", and "   " becomes "". Only the space character counts;
        // tabs and newlines stop the scan.
        int index = str.length();
        for(int i=0; i<str.length(); i++){
            char c = str.charAt(i);
            if(c != ' '){
                index = i;
                break;
            }
        }
        str = str.substring(index, str.length());
        return str;
    }

    //只有一张图片时，先向后台校验图片哈希值，再上传。
    private void checkHashThenPublish(final String desc) {
        // With exactly one image, its MD5 is first checked with the server, and the upload starts
        // only from onNext. With several images the upload starts at once.
        if(albumPaths.size() == 1) {
            String coverPath = albumPaths.get(0);//第一张——即封面的哈希值。
            String hash = computeMd5(coverPath);
            logTag = PublishActivity.class.getName();
            Log.d(logTag, "只上传一张图，图片哈希值:" + hash);

            HttpMethods.getInstance()
                    .subjectCheckHash(new ResponseSubscriber<>(new ResponseCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(String msg) {
                            // msg is the server's code, not a text.
                            ToastUtil.show(ApiRequestCode.PIC_IS_EXIST.equals(msg) ? "该图片已被上传" : "上传失败");
                        }

                        @Override
                        public void onNext(Object data) {
                            // onNext is taken to mean the server does not know the image, so the
                            // upload begins.
                            onImageAbsent((String) data);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void onImageAbsent(String content) {
                            ToastUtil.show("图片没存在");
                            uploadImages(desc);
                        }
                    }, this, true), hash);
        }else {
            uploadImages(desc);
        }
    }

    private void uploadImages(final String desc) {
        // Each image gets an ImagesBean whose key is "AndroidTest", the current milliseconds, "_"
        // and the index; for example the third image's key ends in "_2". The index keeps keys
        // distinct when several loop passes fall in the same millisecond, and the same key is
        // passed to the upload.
        final List<ImagesBean> images =new ArrayList<>();
        for(int i = 0; i < albumPaths.size(); i++){
           // The index is copied into a final local so the failure callback can clear the key of
           // its own image.
           final int index = i;
            String path = albumPaths.get(i);
            if(i == 0)
                coverHash = computeMd5(path);
            images.add(new ImagesBean());
            long time = System.currentTimeMillis();
            images.get(i).setImageUrl("AndroidTest" +time+"_"+i);

            QiNiuUtils.getInstence().upLoad(this,path, "AndroidTest" +time+"_"+i,new ResultListener(){
                @Override
                public void onResult(Object result) {
                    onSuccess((String) result);
                }

                public void onSuccess(String key) {
                    ToastUtil.show("上传七牛成功，key:" + key);
                    Log.i("上传七牛成功", "onSuccess: " + key);
                        // Only a success increments the count, so submitPublish runs only after
                        // every upload has succeeded; a failure blanks that image's key and it is
                        // never counted.
                        uploadedCount ++;
                        com.orhanobut.logger.Logger.d("进度："+uploadedCount);
                        if (uploadedCount == albumPaths.size()) {
                            submitPublish(coverHash,images,desc);
                        }
                }
                @Override
                public void onMessage(String info) {
                    images.get(index).setImageUrl("");
                    ToastUtil.show("上传失败");
                    Log.i("eeee", "onFailure: " + info);
                }
            });
        }
    }

    private void submitPublish(String coverHash, List<ImagesBean> images, String desc) {
        // The cover is the key of the first image, matching the hash computed from that same
        // image.
        String cover = images.get(0).getImageUrl();// 封面的七牛key
        PublishEntity publishEntity = new PublishEntity();
        publishEntity.setContent(desc);
        publishEntity.setCover(cover);
        publishEntity.setCoverHash(coverHash);
        publishEntity.setImages(images);
        Gson gson = new Gson();
        String publishGson = gson.toJson(publishEntity);
        // The entity is serialized with Gson and wrapped in a JSON request body using the type
        // declared at the end of the class.
        RequestBody requestEntity = RequestBody.create(JSON_MEDIA_TYPE, publishGson);
        com.orhanobut.logger.Logger.d("subjectPublishGson:"+publishGson);
        sendRequest(requestEntity);
    }

    // 计算文件 md5
    private String computeMd5(String path) {
        // The file is memory-mapped read-only and digested in one update. BigInteger with signum 1
        // reads the digest as unsigned, and %032x pads it back to 32 lowercase hex digits: a
        // digest starting with byte 0x0a keeps its leading "0a". The result is null when the file
        // is missing or any step throws.
        File file = new File(path);
        String value = null;
        if (file != null && file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                BigInteger bi = new BigInteger(1, md5.digest());
                value = String.format("%032x", bi);
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return value;
    }

    // 关闭Activity
    private void closeActivity(){
        // Back and cancel both just finish, and nothing is saved.
        finish();
    }

    //保存草稿信息
    private void saveDraft() {
        // The draft is built and stored on a new thread while the main thread finishes this screen
        // and the related ones at once, without waiting for the save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DraftEntity draftEntity = new DraftEntity();
                draftEntity.setText(et_describe.getText().toString().trim());
                draftEntity.setTime(new Date().getTime());
                draftEntity.setAlbums(albumPaths);
                // For camera launches, draft is always set, because startFromCamera puts a draft
                // into the intent, so its layer flag and layer entity are copied over.
                if(launchSource.equals("fromCamera")){
                    draftEntity.setisLayer(draft.getisLayer());
                    draftEntity.setLayerEntity(draft.getLayerEntity());
                }else if (launchSource.equals("fromDraft")){
                    // For draft launches, the drafts list screen is closed and the old draft is
                    // deleted before the new one is saved, so editing replaces it rather than
                    // adding a second entry.
                    ActivityStack.getInstance().finishActivityByClass(DraftsActivity.class);
                    if(draft != null){
                        CommonPrefUtils.delOneDraft(draft);
                    }
                }
                CommonPrefUtils.saveOneDraft(draftEntity);
            }
        }).start();
        finish();
        ActivityStack.getInstance().finishActivityByClass(CameraPreviewActivity.class);
        ActivityStack.getInstance().finishActivityByClass(TopicActivity.class);
        ActivityStack.getInstance().finishActivityByClass(CameraActivity2.class);
        ActivityStack.getInstance().finishActivityByClass(TopicActivity.class);
        ActivityStack.getInstance().finishActivityByClass(TopicNotHeadActivity.class);
        ActivityStack.getInstance().finishActivityByClass(SearchActivity.class);
        ActivityStack.getInstance().finishActivityByClass(MatisseActivity.class);

    }

    private void sendRequest(RequestBody requestEntity) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, and each result is handled by request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33: {
                    // Picked paths are appended to the grid; a null or empty result leaves it
                    // unchanged.
                    List<String> paths = com.zhihu.matisse.Matisse.obtainPathResult(data);
                    if (paths != null && paths.size() > 0) {
                        addImages(paths);
                    }
                    break;
                }
                case topicRequestCode: {
                    String topic = data.getStringExtra("PUBLISH_TOPIC_DATA");
                    // The topic and friend pickers return text that is appended to the end of the
                    // current description.
                    et_describe.setText(et_describe.getText().toString() + topic);
                    break;
                }
                case ateRequestCode: {
                    String ate = data.getStringExtra("PUBLISH_ATE_DATA");
                    et_describe.setText(et_describe.getText().toString() + ate);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Static and final, so it is set when the class loads and is ready before submitPublish first
     * uses it.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


}
