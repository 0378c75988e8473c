/*
 * Starts a support loader that queries the media store through PhotoDirectoryLoader2 and, once it
 * finishes, reads the path of the first row on the main thread and hands it to a
 * PhotosResultCallback from a new background thread. The static imageFolderList is cleared by each
 * such run. The other static helpers work without the loader: they group image paths into
 * PhotoDirectory entries by parent folder name, add every video row of the external store to a
 * folder, and format a seconds-based timestamp as a date.
 */
package com.prinetix.library.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaStoreHelper {

	/**
	 * Only the DATA entry at index 1 is read, as the column name for the newest path in
	 * onLoadFinished.
	 */
	private static final String[] IMAGE_PROJECTION = {
			MediaStore.Images.Media._ID, 
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME, 
			MediaStore.Images.Media.DATE_ADDED,
			MediaStore.Images.Media.WIDTH,
			MediaStore.Images.Media.HEIGHT,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.Images.Media.SIZE, };

	private static final String[] VIDEO_PROJECTION = {
			MediaStore.Video.Media._ID, 
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME, 
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.WIDTH,
			MediaStore.Video.Media.HEIGHT,
			MediaStore.Video.Media.MIME_TYPE,
			MediaStore.Video.Media.DURATION };
	// 显示gif
	public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
	// 显示视频
	public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";

	/**
	 * Cleared by every background run in onLoadFinished that gets a non-null cursor.
	 */
	static List<PhotoDirectory> imageFolderList = new ArrayList<>();

	/**
	 * Uses loader id 0; args must be non-null because onCreateLoader reads both flags from it.
	 */
	public static void getPhotoDirs(FragmentActivity activity, Bundle args,
			PhotosResultCallback resultCallback, boolean isUserPhtoEdit) {
		activity.getSupportLoaderManager().initLoader(0, args,
				new PhotoDirLoaderCallbacks(activity, resultCallback,
						isUserPhtoEdit));
	}

	static class PhotoDirLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<Cursor> {
		private boolean isAddVideo = true;
		private boolean mIsUserPhotoEdit = false;
		private Context context;
		private PhotosResultCallback resultCallback;

		public PhotoDirLoaderCallbacks(Context context,
				PhotosResultCallback resultCallback, boolean isUserPhotoEdit) {
			this.context = context;
			this.resultCallback = resultCallback;
			this.mIsUserPhotoEdit = isUserPhotoEdit;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Each flag defaults to true when absent; PhotoDirectoryLoader2 uses only the video
			// flag to choose its selection args.
			return new PhotoDirectoryLoader2(context,
					args.getBoolean(EXTRA_SHOW_GIF, true), args.getBoolean(
							EXTRA_SHOW_VIDEO, true));
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
			// The first row is read here, on the main thread, while the loader still owns the cursor.
			final String latestPath = (data != null && data.moveToFirst()) ? data
					.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1])) : null;
			// The callback therefore runs off the main thread, so a receiver that updates views
			// has to post back to the main thread itself.
			new Thread(new Runnable() {
				private String imagepath;

				@Override
				public void run() {
					// Gives this fresh thread a Looper, which is required to construct a Handler
					// on a thread other than the main one.
					Looper.prepare();
					// Only a null check happens here; the cursor's rows are not read on this
					// thread.
					if (data != null) {
						imageFolderList.clear();

						PhotoDirectory allImageFolder = new PhotoDirectory();
						allImageFolder.setName("所有图片");
						allImageFolder.setId("ALL");

						// latestPath is null when the cursor was null or empty, and then the
						// callback is not called at all.
						if (latestPath != null) {
							// 回调最近的图片
							imagepath=latestPath;
							if(resultCallback!=null){
								resultCallback.onResultCallback(imagepath);
							}
							
						}

					}
				}
			}).start();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * 图片文件集合
	 */
	public static PhotoDirectory getImageFolder(String imagePath,
			List<PhotoDirectory> imageFolders) {
		File imageFile = new File(imagePath);
		// A path with no parent directory, such as "a.jpg", yields null here and the name lookup
		// below throws NullPointerException.
		File folderFile = imageFile.getParentFile();

		// Matching is by the last folder name only, so "/sdcard/DCIM/Camera/a.jpg" and
		// "/sdcard/Pictures/Camera/b.jpg" both resolve to one "Camera" entry, and each match
		// replaces its cover path.
		for (PhotoDirectory folder : imageFolders) {
			if (folder.getName().equals(folderFile.getName())) {
				folder.setCoverPath(imagePath);
				return folder;
			}
		}
		// With no match, a new entry keyed by the folder name and holding its full path is
		// appended to the caller's list.
		PhotoDirectory newFolder = new PhotoDirectory();
		newFolder.setName(folderFile.getName());
		newFolder.setPath(folderFile.getAbsolutePath());
		newFolder.setCoverPath(imagePath);
		imageFolders.add(newFolder);
		return newFolder;
	}

	public static String translateData(String s) {
		// s is whole seconds since the epoch in decimal, so "86400" becomes 86400000 ms, which is
		// 1970年01月02日 in UTC; the output uses the default time zone, and a null or non-numeric s
		// throws NumberFormatException.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		long time = Long.parseLong(s);
		Date date = new Date(time * 1000);
		return dateFormat.format(date);
	}

	public static void getVideo(Context context, PhotoDirectory videoFolder) {
		// When external storage is not mounted, the folder is left unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = context.getApplicationContext()
					.getContentResolver();

			// A null projection returns all columns, so TITLE, SIZE, DURATION and the rest can be
			// resolved by name below.
			Cursor mCursor = mContentResolver.query(videoUri, null, null, null,
					null);

			if (mCursor != null) {
				// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
				// loop body never runs.
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String title = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)); // 标题
					String path = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)); // 路径
					long size = mCursor.getLong(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)); // 文件大小
					// The duration is read as an int and widened to long.
					long duration = mCursor.getInt(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					String createDate = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)); // 创建日期

					int videoid = mCursor.getInt(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String[] selectionArgs = new String[] { videoid + "" };
					// One extra thumbnail query runs per video, matched on VIDEO_ID; thumbPath
					// stays "" when no thumbnail row exists.
					Cursor thumbCursor = context
							.getApplicationContext()
							.getContentResolver()
							.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
									new String[] {
											MediaStore.Video.Thumbnails.DATA,
											MediaStore.Video.Thumbnails.VIDEO_ID },
									MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
									selectionArgs, null);
					String thumbPath = "";
					if (thumbCursor != null && thumbCursor.moveToFirst()) {
						thumbPath = thumbCursor
								.getString(thumbCursor
										.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
					}
					if (thumbCursor != null) {
						thumbCursor.close();
					}
					// A null DATE_ADDED would make translateData throw and stop the walk at this
					// row.
					videoFolder.addVideo(title, path, translateData(createDate),
							size, thumbPath, duration);
					mCursor.moveToNext();

				}

				if (mCursor != null) {
					mCursor.close();
				}
			}

		}

	}

	/**
	 * Substring test anywhere in the path and case-sensitive: "/sdcard/DCIM/x.jpg" gives true,
	 * "/sdcard/dcim/x.jpg" false.
	 */
	public static boolean isFolderDCIM(String filePath) {
		return filePath.indexOf("DCIM")!=-1;
	}

	/**
	 * Receives the DATA path of the loader's first row, on a background thread.
	 */
	public interface PhotosResultCallback {
		void onResultCallback(String latestPath);
	}

}
