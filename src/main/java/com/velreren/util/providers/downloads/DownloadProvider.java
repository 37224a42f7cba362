package com.velreren.util.providers.downloads;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.velreren.util.providers.DownloadManager;

/**
 * 保存下载任务的 ContentProvider, 每次改动都通知 Downloads.CONTENT_URI
 */
public class DownloadProvider extends ContentProvider {

    private static final String DB_NAME = "downloads.db";
    private static final int DB_VERSION = 1;
    private static final String DB_TABLE = "downloads";

    private SQLiteOpenHelper mOpenHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DB_TABLE + "("
                    + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Downloads.COLUMN_URI + " TEXT,"
                    + Downloads.COLUMN_DESTINATION + " TEXT,"
                    + Downloads.COLUMN_DESCRIPTION + " TEXT,"
                    + Downloads.COLUMN_MIME_TYPE + " TEXT,"
                    + Downloads.COLUMN_VISIBILITY + " INTEGER,"
                    + Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " INTEGER,"
                    + Downloads.COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER,"
                    + Downloads.COLUMN_NOTIFICATION_PACKAGE + " TEXT,"
                    + Downloads.COLUMN_STATUS + " INTEGER,"
                    + Downloads.COLUMN_REASON + " INTEGER DEFAULT 0,"
                    + Downloads.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1,"
                    + Downloads.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // 网络变化时启动下载服务, 等待网络的任务在允许的网络上开始
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startService(new Intent(context, DownloadService.class));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mOpenHelper.getWritableDatabase().insert(DB_TABLE, null, values);
        if (rowId == -1) {
            return null;
        }
        changed(values);
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, rowId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mOpenHelper.getReadableDatabase().query(DB_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(DB_TABLE, values, selection, selectionArgs);
        if (count > 0) {
            changed(values);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(DB_TABLE, selection, selectionArgs);
        if (count > 0) {
            changed(new ContentValues());
        }
        return count;
    }

    /**
     * 通知观察者; 有任务等待下载或网络要求变了, 就启动下载服务
     */
    private void changed(ContentValues values) {
        Context context = getContext();
        context.getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
        Integer status = values.getAsInteger(Downloads.COLUMN_STATUS);
        if ((status != null && status == DownloadManager.STATUS_PENDING)
                || values.containsKey(Downloads.COLUMN_ALLOWED_NETWORK_TYPES)) {
            context.startService(new Intent(context, DownloadService.class));
        }
    }
}
