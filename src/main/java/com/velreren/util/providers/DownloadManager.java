package com.velreren.util.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.velreren.util.providers.downloads.Downloads;

import java.io.File;

/**
 * 应用自己的下载管理, 接口与系统 DownloadManager 相同, 数据保存在 Downloads.CONTENT_URI
 */
public class DownloadManager {

    public final static String COLUMN_STATUS = Downloads.COLUMN_STATUS;
    public final static String COLUMN_REASON = Downloads.COLUMN_REASON;
    public final static String COLUMN_TOTAL_SIZE_BYTES = Downloads.COLUMN_TOTAL_BYTES;
    public final static String COLUMN_BYTES_DOWNLOADED_SO_FAR = Downloads.COLUMN_CURRENT_BYTES;

    public final static int STATUS_PENDING = 1 << 0;
    public final static int STATUS_RUNNING = 1 << 1;
    public final static int STATUS_PAUSED = 1 << 2;
    public final static int STATUS_SUCCESSFUL = 1 << 3;
    public final static int STATUS_FAILED = 1 << 4;

    public final static int ERROR_UNKNOWN = 1000;

    private static final String WHERE_ID = Downloads._ID + "=?";

    private ContentResolver mResolver;
    private String mPackageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    public static class Request {
        public static final int NETWORK_MOBILE = 1 << 0;
        public static final int NETWORK_WIFI = 1 << 1;

        public static final int VISIBILITY_VISIBLE = 0;
        public static final int VISIBILITY_HIDDEN = 2;

        private Uri mUri;
        private File mDestination;
        private CharSequence mDescription;
        private String mMimeType;
        private int mNotificationVisibility = VISIBILITY_VISIBLE;
        private int mAllowedNetworkTypes = NETWORK_MOBILE | NETWORK_WIFI;
        private boolean mIsVisibleInDownloadsUi = true;

        public Request(Uri uri) {
            mUri = uri;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            mDestination = new File(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
            return this;
        }

        public Request setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            mNotificationVisibility = visibility;
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean isVisible) {
            mIsVisibleInDownloadsUi = isVisible;
            return this;
        }

        ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_URI, mUri.toString());
            values.put(Downloads.COLUMN_DESTINATION, mDestination.getAbsolutePath());
            values.put(Downloads.COLUMN_DESCRIPTION, mDescription == null ? null : mDescription.toString());
            values.put(Downloads.COLUMN_MIME_TYPE, mMimeType);
            values.put(Downloads.COLUMN_VISIBILITY, mNotificationVisibility);
            values.put(Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI, mIsVisibleInDownloadsUi);
            values.put(Downloads.COLUMN_ALLOWED_NETWORK_TYPES, mAllowedNetworkTypes);
            values.put(Downloads.COLUMN_NOTIFICATION_PACKAGE, packageName);
            values.put(Downloads.COLUMN_STATUS, STATUS_PENDING);
            return values;
        }
    }

    public static class Query {
        private long mId = -1;

        public Query setFilterById(long id) {
            mId = id;
            return this;
        }
    }

    public long enqueue(Request request) {
        Uri downloadUri = mResolver.insert(Downloads.CONTENT_URI, request.toContentValues(mPackageName));
        return ContentUris.parseId(downloadUri);
    }

    public Cursor query(Query query) {
        return mResolver.query(Downloads.CONTENT_URI, null, WHERE_ID, new String[]{String.valueOf(query.mId)}, null);
    }

    public int getCurStatus(long id) {
        int status = 0;
        Cursor c = query(new Query().setFilterById(id));
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getInt(c.getColumnIndex(COLUMN_STATUS));
            }
            c.close();
        }
        return status;
    }

    public void pauseDownload(long id) {
        setStatus(id, STATUS_PAUSED, STATUS_PENDING, STATUS_RUNNING);
    }

    public void resumeDownload(long id) {
        setStatus(id, STATUS_PENDING, STATUS_PAUSED, STATUS_PENDING);
    }

    public void updateDownloadNetwork(int networkType, long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_ALLOWED_NETWORK_TYPES, networkType);
        mResolver.update(Downloads.CONTENT_URI, values, WHERE_ID, new String[]{String.valueOf(id)});
    }

    private void setStatus(long id, int status, int fromStatus1, int fromStatus2) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, status);
        mResolver.update(Downloads.CONTENT_URI, values,
                WHERE_ID + " AND " + COLUMN_STATUS + " IN (?,?)",
                new String[]{String.valueOf(id), String.valueOf(fromStatus1), String.valueOf(fromStatus2)});
    }
}
