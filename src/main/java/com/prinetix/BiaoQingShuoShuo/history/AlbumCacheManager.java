/*
 * Stores album history records in SQLite, one table per user, named "user" plus the user id. Each
 * public method builds a HistoryOpenHelper from the passed context and calls createTable so the
 * table exists before use. It then opens the database, runs one insert, delete, update or query,
 * and closes the database before returning. Rows map to RecordsBean through the four columns
 * defined in HistoryOpenHelper.TableSchema; deletes, updates and single lookups match on the album
 * id column.
 */
package com.prinetix.BiaoQingShuoShuo.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumCacheManager {

    private static AlbumCacheManager instance;

    private HistoryOpenHelper helper;
    /**
     * Reassigned by every method and closed at its end, so between calls it holds a closed
     * database.
     */
    private SQLiteDatabase database;

    /**
     * Checks twice, outside and inside the class lock, so concurrent first calls construct only
     * one instance, built from the application context.
     */
    public static AlbumCacheManager getInstance() {
        if (instance == null) {
            synchronized (AlbumCacheManager.class) {
                if (instance == null) {
                    instance = new AlbumCacheManager(BaseApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    AlbumCacheManager(Context context) {
        helper = new HistoryOpenHelper(context);
    }

    public void insertRecord(AlbumsEntity.RecordsBean recordsBean, Context context, String userid) {
        // The table name is built by plain concatenation, so each distinct userid gets its own
        // table.
        String tableName = "user" + userid;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        // Creating the table first lets a user's first insert succeed on a database that has no
        // table for them yet.
        helper.createTable(tableName);
        database = helper.getWritableDatabase();
        database.insert(tableName, null, toContentValues(recordsBean));
        database.close();
    }

    public void deleteRecord(AlbumsEntity.RecordsBean recordsBean, Context context, String userid) {
        String tableName = "user" + userid;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        helper.createTable(tableName);
        database = helper.getWritableDatabase();
        // Matches on the album id column using the bean's uid, so every row in this user's table
        // with that album id is removed.
        database.delete(tableName, "history_gif_album_id = ?", new String[]{recordsBean.getUid()});
        database.close();
    }


    public void updateRecord(AlbumsEntity.RecordsBean recordsBean, Context context, String userid) {
        String tableName = "user" + userid;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        helper.createTable(tableName);
        database = helper.getWritableDatabase();
        // Rewrites all four columns of each row whose album id equals the bean's uid, including
        // the user id column taken from stored user info.
        database.update(tableName, toContentValues(recordsBean), "history_gif_album_id = ?", new String[]{recordsBean.getUid()});
        database.close();
    }

    public AlbumsEntity.RecordsBean getRecord(String albumId, Context context, String userId) {
        String tableName = "user" + userId;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        helper.createTable(tableName);
        database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + tableName + " where history_gif_album_id = ?", new String[]{albumId});
        AlbumsEntity.RecordsBean recordsBean = null;
        try {
            // If several rows share the album id, the last one read wins; with none, null is
            // returned.
            while (cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_USER_ID));
                String image_url = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_IMAGE_URL));
                String album_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_ALBUM_ID));
                String subject_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_SUBJECT_ID));
                recordsBean = new AlbumsEntity.RecordsBean(userid, image_url, album_id, subject_id);
            }
        } finally {
            // Closing the cursor in finally releases it even if a column read throws.
            cursor.close();
        }
        database.close();
        return recordsBean;
    }

    public List<AlbumsEntity.RecordsBean> getRecordsPage(Context context, int page, int pageSize, String userId) {
        String tableName = "user" + userId;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        helper.createTable(tableName);
        database = helper.getReadableDatabase();
        // Page numbers start at 1 and the offset is (page - 1) * pageSize, so page 3 with pageSize
        // 20 skips 40 rows and returns up to 20. No ORDER BY is given, so pages follow whatever
        // order SQLite returns rows in.
        Cursor cursor = database.rawQuery("select * from " + tableName + " limit ?,?", new String[]{(page - 1) * pageSize + "", pageSize + ""});
        List<AlbumsEntity.RecordsBean> recordsBeans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_USER_ID));
                String image_url = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_IMAGE_URL));
                String album_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_ALBUM_ID));
                String subject_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_SUBJECT_ID));
                AlbumsEntity.RecordsBean recordsBean = new AlbumsEntity.RecordsBean(userid, image_url, album_id, subject_id);
                recordsBeans.add(recordsBean);
            }
        } finally {
            cursor.close();
        }
        database.close();
        return recordsBeans;
    }

    public List<AlbumsEntity.RecordsBean> getAllRecords(Context context, String userId) {
        String tableName = "user" + userId;
        HistoryOpenHelper helper = new HistoryOpenHelper(context);
        helper.createTable(tableName);
        database = helper.getReadableDatabase();
        // Loads every row of the user's table with no limit.
        Cursor cursor = database.rawQuery("select * from " + tableName, null);
        List<AlbumsEntity.RecordsBean> recordsBeans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_USER_ID));
                String image_url = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_IMAGE_URL));
                String album_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_ALBUM_ID));
                String subject_id = cursor.getString(cursor.getColumnIndex(HistoryOpenHelper.TableSchema.COLUMN_SUBJECT_ID));
                AlbumsEntity.RecordsBean recordsBean = new AlbumsEntity.RecordsBean(userid, image_url, album_id, subject_id);
                recordsBeans.add(recordsBean);
            }
        } finally {
            cursor.close();
        }
        database.close();
        return recordsBeans;
    }

    /**
     * The user id column comes from UserInfoUtil's stored "userId", not from the userid argument
     * used for the table name. It is stored as an empty string when that value is empty or null.
     */
    private ContentValues toContentValues(AlbumsEntity.RecordsBean recordsBean) {
        ContentValues values = new ContentValues();
        String userId = UserInfoUtil.getUserValue("userId");
        values.put(HistoryOpenHelper.TableSchema.COLUMN_USER_ID, TextUtils.isEmpty(userId) ? "" : userId);
        values.put(HistoryOpenHelper.TableSchema.COLUMN_IMAGE_URL, recordsBean.getImage());
        values.put(HistoryOpenHelper.TableSchema.COLUMN_ALBUM_ID, recordsBean.getUid());
        values.put(HistoryOpenHelper.TableSchema.COLUMN_SUBJECT_ID, recordsBean.getSubjectId());
        return values;
    }
}
