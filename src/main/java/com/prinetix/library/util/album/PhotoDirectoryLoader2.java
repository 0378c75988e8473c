/*
 * Loads rows from the external Files table, which holds images and videos together, in descending
 * _ID order. The selection keeps only rows of the image or video media type whose size and width
 * are both above zero. The showVideo flag decides which argument array is bound to the two
 * media-type placeholders, and showGif is not read.
 */
package com.prinetix.library.util.album;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class PhotoDirectoryLoader2 extends CursorLoader {

	/**
	 * Passed as a literal column name in the projection.
	 */
	private static final String DURATION = "duration";

	/**
	 * Bucket columns are named by plain strings, so the same projection serves both image and
	 * video rows of the Files table.
	 */
	private static final String[] PROJECTION = {
		MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
		MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
		"bucket_id", "bucket_display_name", MediaStore.MediaColumns.TITLE,
		DURATION,MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};

	/**
	 * Higher row ids are listed first, so recently inserted rows come out at the top.
	 */
	private static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";

	/**
	 * Create a selection clause that matches media with a size greater than 0.
	 */
	private static final String SELECTION_ALL = 
	        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
	        + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
	        + " AND " + MediaStore.MediaColumns.SIZE+">0"
	        + " AND " + MediaStore.MediaColumns.WIDTH+">0";

	/** Selection arguments that match images and videos. */
	private static final String[] SELECTION_ALL_ARGS = 
		{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
		 String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
		};
	
	/** Selection arguments that match only images. */
	private static final String[] SELECTION_IMAGE_ARGS = 
		{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
		};
	
	/**
	 * The "external" volume of the Files table covers every media type, so one query returns
	 * images and videos together.
	 */
	private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

	final String[] IMAGE_PROJECTION = new String[] {
			MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, // all photos path
			MediaStore.Images.Media.BUCKET_ID,// group path
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATE_ADDED,
			MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH,
			MediaStore.Images.Media.SIZE };

	private PhotoDirectoryLoader2(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * support jpeg, png and gif image formats
	 */
	public PhotoDirectoryLoader2(Context context, boolean showGif,
			boolean showVideo) {
		super(context);

		setProjection(PROJECTION);

		setUri(QUERY_URI);

		setSortOrder(ORDER_BY);

		setSelection(SELECTION_ALL);
		// With showVideo set, the two placeholders are bound to the image and video media-type
		// values.
		if(showVideo){
			setSelectionArgs(SELECTION_ALL_ARGS);
		}else{
			setSelectionArgs(SELECTION_IMAGE_ARGS);
		}
	}
}
