/*
 * Shows the device's photos grouped by day. initData sets up a vertical list, wires the back
 * button and starts loader 0, whose cursor goes to showPhotos. showPhotos rebuilds the groups in
 * the shared photos list and sets a fresh AlbumGroupAdapter in mode 2. onActivityResult handles
 * request code 2 by resolving the returned URI to a file path, inserting the decoded image into
 * the media store and broadcasting a scan of that file.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.AlbumGroupAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.ImagePickUtil;
import com.prinetix.library.util.album.MediaStoreHelper;
import com.prinetix.library.util.album.Photo;
import com.prinetix.library.util.album.PhotoDirectoryLoader2;
import com.prinetix.library.util.album.PhotoWithTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相册
 */
public class PhotoAlbumActivity extends BaseActivity {
    @Bind(R.id.rv)
    RecyclerView mRv;
    AlbumGroupAdapter adapter;
    List<PhotoWithTime> photos = new ArrayList<>();
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();//设置全屏
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(PhotoAlbumActivity.this);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);

        // The bundle is written with literal keys but read in onCreateLoader through
        // MediaStoreHelper constants, so the flags arrive only if those constants hold the same
        // strings; otherwise getBoolean returns false for both.
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_GIF", true);
        bundle.putBoolean("SHOW_VIDEO", false);
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change, and in that case this bundle is not used again.
        getSupportLoaderManager().initLoader(0, bundle, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new PhotoDirectoryLoader2(PhotoAlbumActivity.this, args.getBoolean(MediaStoreHelper.EXTRA_SHOW_GIF),
                        args.getBoolean(MediaStoreHelper.EXTRA_SHOW_VIDEO));
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                showPhotos(data);
            }

            // The groups hold copied path strings rather than the cursor, so nothing needs
            // releasing when the loader resets.
            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Groups the media store's rows (newest first) by the day they were added; a tap on a photo
     * opens the preview in mode 2, whose add button hands the path to the DIY editor.
     */
    private void showPhotos(Cursor data) {
        // Clearing first stops a second delivery of the cursor from appending duplicate rows.
        photos.clear();
        if (data != null) {
            // Rewinding before the loop means a cursor that was read before is walked again from
            // its first row.
            data.moveToPosition(-1);
        }
        while (data != null && data.moveToNext()) {
            String day = MediaStoreHelper.translateData(data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));
            // A new group starts only when the day differs from the last group's day, so grouping
            // relies on the cursor being sorted by date: days A, A, B give groups A(2) and B(1),
            // while A, B, A would give three groups.
            if (photos.isEmpty() || !photos.get(photos.size() - 1).getTime().equals(day)) {
                photos.add(new PhotoWithTime(day));
            }
            Photo photo = new Photo();
            photo.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            // The row goes into the last group, which the check above guarantees exists and
            // matches the row's day.
            photos.get(photos.size() - 1).getPhotos().add(photo);
        }
        // A new adapter is created over the same photos list on every load.
        adapter = new AlbumGroupAdapter(this, photos, 2, false);
        mRv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://选择相册返回
                // A result with no Intent, or with no data URI, is ignored.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String path = null;
                    if (uri != null) {
                        // ImagePickUtil turns the returned URI into a file path; an empty result
                        // skips the insert and the scan below.
                        path = ImagePickUtil.getUriPath(this, uri);
                    } else {
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().get("data"), null, null));
                        path = ImagePickUtil.getUriPath(this, uri);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        // The decoded bitmap is written into the media store as a new image, and
                        // then a scan broadcast is sent for the original file's URI.
                        MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", "description");
                        File file = new File(path);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }
                break;
            default:
                break;
        }
    }
}
