/*
 * Opens the SQLite database "user_db" at version 1 and creates history tables on demand by name
 * rather than in onCreate. createTable stores the name in tableName, then builds the inner
 * TableSchema, whose constructor writes the CREATE statement into createSql. The statement runs
 * only when tableExists finds no table of that name in sqlite_master.
 */
package com.prinetix.BiaoQingShuoShuo.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class HistoryOpenHelper extends SQLiteOpenHelper {
    // 数据库名称
    private static final String DATABASE_NAME = "user_db";
    // 数据库版本号
    private static final int DATABASE_VERSION = 1;

    public String tableName = null;

    public String createSql = null;


    public HistoryOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void createTable(String tableName) {
        // Must be set before new TableSchema(), because the schema constructor reads tableName to
        // build createSql.
        this.tableName = tableName;
        SQLiteDatabase db = getWritableDatabase();
        if (!tableExists(tableName)) {
            // builds createSql for the current tableName
            new TableSchema();
            db.execSQL(createSql);
        }
    }

    //判断表是否存在
    public boolean tableExists(String tableName) {
        // A null name and any exception during the query both yield false, which leads createTable
        // to attempt the create.
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            // The name is trimmed only for this lookup.
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A non-static inner class, so its constructor can read tableName and write createSql of the
     * enclosing helper.
     */
    public class TableSchema implements BaseColumns {
        //用户id
        public static final String COLUMN_USER_ID = "history_gif_user_id";
        // image链接URL
        public static final String COLUMN_IMAGE_URL = "history_gif_image_url";
        // 图片的album_id
        public static final String COLUMN_ALBUM_ID = "history_gif_album_id";
        // 图片的主分类id
        public static final String COLUMN_SUBJECT_ID = "history_gif_subject_id";

        /**
         * For tableName "user42" this yields create table user42 (_id integer primary key
         * autoincrement,history_gif_user_id varchar(30),history_gif_image_url
         * varchar(300),history_gif_album_id varchar(50),history_gif_subject_id varchar(50)).
         */
        public TableSchema() {
            createSql =
                    new StringBuffer().append("create table " + tableName + " (")
                            .append(_ID + " integer primary key autoincrement,")
                            .append(COLUMN_USER_ID + " varchar(30),")
                            .append(COLUMN_IMAGE_URL + " varchar(300)" + ",")
                            .append(COLUMN_ALBUM_ID + " varchar(50)" + ",")
                            .append(COLUMN_SUBJECT_ID + " varchar(50)" + ")")
                            .toString();
        }
    }

}
