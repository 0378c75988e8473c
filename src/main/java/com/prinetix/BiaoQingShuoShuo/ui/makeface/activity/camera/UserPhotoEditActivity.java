/*
 * Shows an album of photos grouped by day and returns a result path to the screen that started it.
 * initData creates the list with an empty adapter, sets the title bar's callbacks and starts
 * loader 0. When the cursor arrives, onLoadFinished regroups the rows and hands them to that same
 * adapter through setAlbums. A pick comes back through onActivityResult under REQUEST_PICK, and
 * its path under the key extra is passed on with RESULT_OK before the page finishes. A tap on the
 * title toggles the folder popup through initWindow.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.album.FolderListAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.AlbumGroupAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TimeDifferenceUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.folder.FolderPopupWindow;
import com.prinetix.library.util.album.MediaStoreHelper;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.album.PhotoDirectory;
import com.prinetix.library.util.album.PhotoDirectoryLoader2;
import com.prinetix.library.util.album.PhotoWithTime;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.widget.titlebar.BGATitleBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义Activity
 */
public class UserPhotoEditActivity extends BaseActivity {
    /**
     * Prefix for the timing line logged at the end of initData.
     */
    private final String tag = "CameraFileActivity";
    //返回的请求码
    private static final int REQUEST_PICK = 2 * 81;

    @Bind(R.id.title_bar)
    BGATitleBar title_bar;
    @Bind(R.id.pop_tag)
    View pop_tag;
    @Bind(R.id.rv)
    RecyclerView mRv;
    AlbumGroupAdapter adapter;
    List<PhotoWithTime> photos = new ArrayList<>();
    private List<PhotoDirectory> directories;

    private FolderListAdapter directoryAdapter;
    private FolderPopupWindow directoryPopup;
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_photo_eit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the timer that the Logger.d call at the end of initData reads, so the logged time
        // spans the list, title bar and loader setup between them.
        TimeDifferenceUtils.setStartTime();//开始计算耗时
        setFullScreen();//设置全屏
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        // onClickLeftCtv closes the page and onClickTitleCtv toggles the folder popup.
        // onClickRightCtv and onClickRightSecondaryCtv do nothing.
        title_bar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                closeActivity(UserPhotoEditActivity.this);
            }

            @Override
            public void onClickTitleCtv() {
                initWindow();
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });


        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_GIF", true);
        bundle.putBoolean("SHOW_VIDEO", false);
        // The album: the media store's photos (PhotoDirectoryLoader2) grouped by the day they were
        // added; a tap on one (PhotoGridAdapter mode 1, avatar mode) opens AvatarCropActivity for
        // REQUEST_PICK.
        adapter = new AlbumGroupAdapter(this, photos, 1, true);
        mRv.setAdapter(adapter);
        getSupportLoaderManager().initLoader(0, bundle, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Here the keys are the same literals written into the bundle above, so the loader
                // receives true for GIF and false for video.
                return new PhotoDirectoryLoader2(UserPhotoEditActivity.this, args.getBoolean("SHOW_GIF"), args.getBoolean("SHOW_VIDEO"));
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // A LinkedHashMap keyed by day merges every row of a day into one group, ordered
                // by when each day first appears: days A, B, A give A(2) and then B(1).
                Map<String, PhotoWithTime> days = new LinkedHashMap<>();
                if (data != null) {
                    // Rewinding lets a cursor that was already walked be read again from its first
                    // row.
                    data.moveToPosition(-1);
                }
                while (data != null && data.moveToNext()) {
                    Photo photo = new Photo();
                    photo.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                    String day = MediaStoreHelper.translateData(data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));
                    if (!days.containsKey(day)) {
                        days.put(day, new PhotoWithTime(day));
                    }
                    days.get(day).getPhotos().add(photo);
                }
                // The field is replaced rather than cleared, and setAlbums gives the adapter that
                // new list, so each load fully replaces what is shown.
                photos = new ArrayList<>(days.values());
                adapter.setAlbums(photos);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });

        // Passes the tag with the elapsed time appended to Logger.d.
        Logger.d(tag + TimeDifferenceUtils.getTimeDifference());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-cancel result without data returns here, before super.
        if (data == null && resultCode != RESULT_CANCELED) {
            return;
        }

        // In the cancel branch super is not called.
        if (resultCode == RESULT_CANCELED) {
            ToastUtil.show("取消");
        } else {
            // Only REQUEST_PICK forwards a path; any other request code goes straight to super.
            if (REQUEST_PICK == requestCode) {
                    // The path is read from and sent on under the same key extra, so this screen's
                    // caller receives it exactly as it was returned here.
                    String resultPath = data.getStringExtra("key");
                    Intent intent = new Intent();
                    intent.putExtra("key", resultPath);
                    setResult(RESULT_OK, intent);
                    // Finishing right after setResult delivers RESULT_OK and the path to whoever
                    // started this screen for a result.
                    PageSwitchUtil.finish(this);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示文件夹选择的pop
     */
    private void initWindow() {
        // Without loaded folders there is nothing to list, so a title tap does nothing.
        if (directories == null || directories.size() == 0) {
            return;
        }

        clearState();

        // Both the folder adapter and the popup must exist before the list can be filled and
        // shown.
        if (directoryAdapter == null || directoryPopup == null) {
            return;
        }
        directoryAdapter.setDirectories(directories);
        // A second title tap dismisses an open popup; otherwise the popup opens.
        if (directoryPopup.isShowing()) {
            directoryPopup.dismiss();
        } else {
            // With NO_GRAVITY and an offset of 0,0 the popup sits at the window's top-left, and
            // pop_tag only supplies the window to attach to; the list then moves to the adapter's
            // selected folder.
            directoryPopup.showAtLocation(pop_tag, Gravity.NO_GRAVITY, 0, 0);
            int index = directoryAdapter.getSelectedIndex();
            directoryPopup.setListSelection(index);
        }
    }

    private void clearState() {
    }
}
