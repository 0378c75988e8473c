/*
 * Loads rows from the external images table, newest DATE_ADDED first, limited to a list of MIME
 * types. The selection gets one "mime_type=?" term per type, joined by "or", and the constructor
 * picks an argument array of the same length: jpeg and png always, gif when showGif is set, and
 * mp4 when showVideo is set.
 */
package com.prinetix.library.util.album;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class PhotoDirectoryLoader extends CursorLoader {
	
    /**
     * Instance initializers run right after super(context), so this array is already filled when
     * the constructor body passes it to setProjection.
     */
    final String[] IMAGE_PROJECTION = new String[]{
    	MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA, //all photos path
            MediaStore.Images.Media.BUCKET_ID,//group path
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.SIZE};

	private PhotoDirectoryLoader(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
	}


    /**support jpeg, png and gif image formats*/
    public PhotoDirectoryLoader(Context context,boolean showGif,boolean showVideo){
        super(context);

        setProjection(IMAGE_PROJECTION);
        
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        
        // Two placeholders are always present, plus one per set flag; for example showGif true and
        // showVideo false gives three terms bound to image/jpeg, image/png and image/gif.
        setSelection(MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
        + MediaStore.Files.FileColumns.MIME_TYPE + "=? "+(showGif? ("or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?") : "")+(showVideo?("or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"):""));
        
        // Each branch supplies exactly as many values as the selection built above has
        // placeholders, and in the same order.
        if(showGif && showVideo){
        	setSelectionArgs(new String[]{"image/jpeg","image/png","image/gif","video/mp4"});
            
        }else if(!showGif && showVideo){
        	setSelectionArgs(new String[]{"image/jpeg","image/png","video/mp4"});
        }else if(showGif && !showVideo){
        	setSelectionArgs(new String[]{"image/jpeg","image/png","image/gif"});
        }else{
        	setSelectionArgs(new String[]{"image/jpeg","image/png"});
        }
  }
}
