/*
 * Shows a swipeable full-screen preview of album photos passed in through the launching intent,
 * with a page counter, an info dialog, a delete action and an add action that hands the current
 * photo's path to other screens. The static start methods store the mode in a static field and put
 * the list and start index into the intent. initData then reads them, builds an inner pager
 * adapter over the shared photos list and keeps currentIndex and currentPath in step with the
 * selected page. Deleting goes through a reused confirmation dialog, removes the media store entry
 * or the file, then rebuilds the pager at the first page.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.PhotoInfoDialog;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.common.FileUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 相册图片预览
 */
public class AlbumPreviewActivity extends BaseActivity {

    /**
     * Index of the page being shown; -1 means no start index was passed, and the info and delete
     * actions then fall back to the first photo.
     */
    private int currentIndex = -1;//当前页
    /**
     * 参数
     **/
    public static final String EXTRA_CURR_ITEM = "CURR_ITEM";
    /**
     * Intent extra keys: the start index is stored under the current item key and the parcelable
     * photo list under this one.
     */
    public static final String EXTRA_MUTIL_URLS = "MUTIL_URLS";

    /**
     * These fields are filled in by the generated binder from the layout returned by getLayoutId.
     */
    @Bind(R.id.title_bar)
    RelativeLayout mTitleBar;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.bottom_layout)
    View bottom_layout;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_back)
    ImageView iv_back;

    /**
     * Static, so it is shared by every instance and set by start before launch rather than carried
     * in the intent. initData hides the bottom bar when it is 4, and the add button only acts in
     * mode 2 when the DIY screen is not visible.
     */
    private static int mode;//模式
    private static boolean isSelectMode;
    /**
     * Replaced in initData by the list read from the intent; the adapter, the title, the info
     * dialog and deletePhoto all index into this same list.
     */
    private List<Photo> photos = new ArrayList<>();
    AlbumPagerAdapter pagerAdapter;
    /**
     * Path of the photo on the current page, read by the add button; it keeps its old value if the
     * list is empty or the lookup throws.
     */
    private String currentPath;

    private AlertDialog deleteDialog;
    /**
     * Position the single reused delete dialog acts on; confirmDelete overwrites it before each
     * show because the dialog's listener reads this field instead of capturing a position.
     */
    private int pendingDeletePosition;


    /**
     * Launches the preview at currentIndex with the given photos; mode goes into the static field,
     * so a later call to either overload changes it for any open instance too.
     */
    public static void start(Context context, ArrayList<Photo> photos, int currentIndex, int mode) {
        AlbumPreviewActivity.mode = mode;
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra(EXTRA_CURR_ITEM, currentIndex);
        intent.putParcelableArrayListExtra(EXTRA_MUTIL_URLS, photos);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but also sets the static select flag, which the other overload
     * leaves at whatever an earlier call stored.
     */
    public static void start(Context context, ArrayList<Photo> photos, int currentIndex, int mode, boolean isSelectMode) {
        AlbumPreviewActivity.mode = mode;
        AlbumPreviewActivity.isSelectMode = isSelectMode;
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra(EXTRA_CURR_ITEM, currentIndex);
        intent.putParcelableArrayListExtra(EXTRA_MUTIL_URLS, photos);
        context.startActivity(intent);
    }

    /**初始化 R.layout*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Mode 4 uses INVISIBLE rather than GONE, so the bottom bar still takes up its space.
        if (mode == 4) {
            bottom_layout.setVisibility(View.INVISIBLE);
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
        }
        setFullScreen();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(AlbumPreviewActivity.this);
            }
        });
        currentIndex = getIntent().getIntExtra(EXTRA_CURR_ITEM, -1);
        photos = getIntent().getParcelableArrayListExtra(EXTRA_MUTIL_URLS);
        updateCurrentPath(currentIndex);
        // With no start index the title is just 1; otherwise it is one-based, for example index 2
        // of 5 photos shows 3/5.
        tv_title.setText(-1 == currentIndex ? "1" : ((currentIndex + 1) + "/" + photos.size()));
        pagerAdapter = new AlbumPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // For -1 the pager stays on page 0, which matches the fallback used by updateCurrentPath
        // and the info and delete buttons.
        if (-1 != currentIndex) {
            mViewPager.setCurrentItem(currentIndex);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps title, path and index in step on each swipe; position is never negative
                // here, so updateCurrentPath reads it directly.
                tv_title.setText((position + 1) + "/" + photos.size());
                updateCurrentPath(position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the DIY screen is visible, the path is posted as a code 26 message and the
                // album, camera and camera file screens close along with this one. Otherwise only
                // mode 2 acts, posting a NameHolder event and closing the album screen. Nothing
                // happens when currentPath is empty.
                if (DiyMainActivity.visible) {
                    if (!TextUtils.isEmpty(currentPath)) {
                        EventPoster.postCodeMessage(26, currentPath);
                        ActivityStack.getInstance().finishActivityByClass(PhotoAlbumActivity.class);
                        ActivityStack.getInstance().finishActivityByClass(CameraActivity2.class);
                        ActivityStack.getInstance().finishActivityByClass(CameraFileActivity.class);
                        closeActivity(AlbumPreviewActivity.this);
                    }
                } else {
                    if (mode == 2) {
                        if (!TextUtils.isEmpty(currentPath)) {
                            EventBus.getDefault().post(new EventMessages.NameHolder(currentPath));
                            ActivityStack.getInstance().finishActivityByClass(PhotoAlbumActivity.class);
                            closeActivity(AlbumPreviewActivity.this);
                        }
                    }
                }
            }
        });
        findViewById(R.id.iv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and rebound to the current photo on each
                // tap, using the first photo when currentIndex is -1.
                if (photoInfoDialog == null)
                    photoInfoDialog = new PhotoInfoDialog(AlbumPreviewActivity.this);
                photoInfoDialog.bindPhoto(photos.get(currentIndex == -1 ? 0 : currentIndex));
            }
        });

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps -1 to the first photo, as the info button does.
                confirmDelete(currentIndex == -1 ? 0 : currentIndex);
            }
        });
    }

    PhotoInfoDialog photoInfoDialog;

    /**
     * Sets currentPath from the photo at position. A negative position falls back to currentIndex,
     * or to the first photo when that is also -1. A null or empty list leaves the path unchanged,
     * and any exception from the lookup, such as an index past the end, is printed and also leaves
     * it unchanged.
     */
    private void updateCurrentPath(int position) {
        try {
            if (position >= 0) {
                if (photos != null && photos.size() > 0)
                    currentPath = photos.get(position).getPath();
            } else {
                if (photos != null && photos.size() > 0) {
                    if (currentIndex == -1) {
                        currentPath = photos.get(0).getPath();
                    } else {
                        currentPath = photos.get(currentIndex).getPath();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages over the activity's photos list, so its count follows that list. Each page is a new
     * view added to the container and returned as its own key, which is why isViewFromObject
     * compares by identity.
     */
    class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, int position) {
            String url = photos.get(position).getPath();
            View view = createPageView(url);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view made by instantiateItem; nothing is reused, so revisiting a page
            // inflates and loads it again.
            container.removeView((View) object);
        }
    }

    /**
     * Inflates without a parent; createPage later adds the layout with match-parent width and
     * height.
     */
    private View createPageView(String url) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_image_show_item, null);
        loadImageInto(url, layout);
        return layout;
    }

    private void loadImageInto(String url, RelativeLayout layout) {

        PhotoView photoView = new PhotoView(this);

        // GIFs are loaded as animated, unzoomable and centred in a square half the screen width on
        // each side, e.g. 540 by 540 on a 1080 pixel wide screen. Other images fill the page and
        // stay zoomable. Both paths skip the memory and disk caches.
        if (FileUtils.isGifFile(url)) {
            Glide.with(this).load(url).asGif().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(photoView);
            photoView.setZoomable(false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() / 2,
                    ScreenUtils.getScreenWidth() / 2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(photoView, params);
        } else {
            Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(photoView);
            layout.addView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Removes at most the single child at index 2; since addView appended the photo view last,
        // which view that is depends on how many children the inflated item layout already had.
        if (layout.getChildCount() > 2)
            layout.removeViewAt(2);
        setupTapListener(photoView);
    }

    private void setupTapListener(PhotoView photoView) {
        // A tap on the photo calls onBackPressed, the same as pressing back.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onBackPressed();
            }
        });
    }

    /**
     * 确认删除
     */
    public void confirmDelete(final int position) {
        // 对话框只创建一次，所以要删除的位置每次都要更新
        pendingDeletePosition = position;
        // The dialog is built on first use only; its negative button just dismisses, and its
        // positive button deletes the last stored position.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_pic).setNegativeButton("不允许", null)
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            deletePhoto(pendingDeletePosition);
                        }
                    }).create();
        }
        deleteDialog.show();
    }




    /**
     * 移除照片
     */
    private void deletePhoto(int position) {
        // Looks the path up in the external image media store. A match is deleted through its
        // content URI and counts only when exactly one row is removed; an unmatched path is
        // deleted straight from disk.
        String selectedPath = photos.get(position).getPath();
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{selectedPath}, null);
        boolean deleted = false;
        if (cursor.moveToFirst()) {
            // 如果图片在媒体库中，则通过媒体库删除
            long _id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
            int result = getContentResolver().delete(contentUri, null, null);
            if (result == 1) {
                deleted = true;
            } else
                deleted = false;
        } else {
            // 如果图片不在媒体库中，则直接删除文件
            File file = new File(selectedPath);
            deleted = file.delete();
        }
        if (cursor != null)
            cursor.close();
        // The adapter is notified and then set again, which rebuilds every page. The screen closes
        // once the list is empty; otherwise it resets to the first photo, e.g. deleting one of 4
        // from page 3 shows 1/3. A failed delete changes nothing and shows no message.
        if (deleted) {
            photos.remove(position);
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
            mViewPager.setAdapter(pagerAdapter);
            ToastUtil.show("删除成功");
            if (photos.size() == 0) {
                closeActivity(this);
            } else {
                currentIndex = 0;
                updateCurrentPath(currentIndex);
                mViewPager.setCurrentItem(currentIndex);
                tv_title.setText("1"+"/" + photos.size());
            }
        }
    }
}
