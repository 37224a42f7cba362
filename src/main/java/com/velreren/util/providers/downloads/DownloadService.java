package com.velreren.util.providers.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velreren.util.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务: 用 OKHttpClientInstance 把等待中的任务下载到目标文件, 支持暂停后断点续传
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String WHERE_ID = Downloads._ID + "=?";
    /**
     * Progress is saved at most once per 64 KiB (65536 bytes) to limit provider writes, so after a
     * kill the saved value can lag the file by up to that much.
     */
    private static final int PROGRESS_STEP = 64 * 1024;

    // 正在下载的任务
    private static final Set<Long> sActiveIds = new HashSet<Long>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Every start spawns its own worker, so several can run at once. They share sActiveIds so
        // that no id is downloaded by two threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long id;
                // The loop ends when no claimable row is left. stopSelf(startId) then stops the
                // service only if no later start has arrived.
                while ((id = nextDownload()) != -1) {
                    try {
                        download(id);
                    } finally {
                        // The id is released even when download throws; otherwise it could never
                        // be picked again in this process.
                        synchronized (sActiveIds) {
                            sActiveIds.remove(id);
                        }
                    }
                }
                stopSelf(startId);
            }
        }).start();
        // The service is not restarted after a kill. Rows still PENDING or RUNNING wait for the
        // next start.
        return START_NOT_STICKY;
    }

    /**
     * 取一个等待中(或没有线程在下载)的任务; 只允许 Wi-Fi 的任务在没有 Wi-Fi 时继续等待
     */
    private long nextDownload() {
        // RUNNING rows are included so that a download cut off by a killed process is picked up
        // again. sActiveIds keeps rows held by live threads from being taken twice.
        String where = Downloads.COLUMN_STATUS + " IN (" + DownloadManager.STATUS_PENDING + "," + DownloadManager.STATUS_RUNNING + ")";
        Cursor c = getContentResolver().query(Downloads.CONTENT_URI, null, where, null, null);
        if (c == null) {
            return -1;
        }
        try {
            boolean onWifi = isOnWifi();
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(Downloads._ID));
                int allowed = c.getInt(c.getColumnIndex(Downloads.COLUMN_ALLOWED_NETWORK_TYPES));
                // With no network at all onWifi is false too, so only rows that allow mobile
                // networks are picked.
                if (!onWifi && (allowed & DownloadManager.Request.NETWORK_MOBILE) == 0) {
                    continue;
                }
                synchronized (sActiveIds) {
                    // add returns false when another thread already holds the id, so the check and
                    // the claim are one step under the lock.
                    if (sActiveIds.add(id)) {
                        return id;
                    }
                }
            }
        } finally {
            c.close();
        }
        return -1;
    }

    private boolean isOnWifi() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void download(long id) {
        ContentResolver resolver = getContentResolver();
        String url;
        File file;
        long current;
        Cursor c = resolver.query(Downloads.CONTENT_URI, null, WHERE_ID, new String[]{String.valueOf(id)}, null);
        try {
            // A row deleted since nextDownload ends quietly.
            if (!c.moveToFirst()) {
                return;
            }
            url = c.getString(c.getColumnIndex(Downloads.COLUMN_URI));
            file = new File(c.getString(c.getColumnIndex(Downloads.COLUMN_DESTINATION)));
            current = c.getLong(c.getColumnIndex(Downloads.COLUMN_CURRENT_BYTES));
        } finally {
            c.close();
        }
        // A saved size larger than the file means the file was removed or cut short, so the
        // download starts over. Otherwise it resumes from the real length: saved 128 KiB with a
        // 150 KiB file sends bytes=153600-.
        if (current > file.length()) {
            current = 0;
        } else if (current > 0) {
            // 进程被杀时记下的进度可能落后于文件, 从文件末尾续传
            current = file.length();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (current > 0) {
                // An open-ended range asks for everything from the offset to the end.
                builder.header("Range", "bytes=" + current + "-");
            }
            Response response = OKHttpClientInstance.getInstance().client().newCall(builder.build()).execute();
            // A 200 means the server ignored the range and sends the whole file, so writing
            // restarts at 0 and the file is truncated. Any code other than 200 or 206 fails the
            // row with that code as the reason.
            if (response.code() == 200) {
                current = 0;
            } else if (response.code() != 206) {
                response.body().close();
                fail(id, response.code());
                return;
            }
            // 连接期间被暂停
            if (getStatus(id) == DownloadManager.STATUS_PAUSED) {
                response.body().close();
                return;
            }
            long length = response.body().contentLength();
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
            values.put(Downloads.COLUMN_REASON, 0);
            // The total is the offset plus the body length: resuming at 1000 with 4000 left stores
            // 5000. An unknown length is stored as -1.
            values.put(Downloads.COLUMN_TOTAL_BYTES, length < 0 ? -1 : current + length);
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            update(id, values);

            // The result is not checked; a failure shows up as an IOException when the file is
            // opened.
            file.getParentFile().mkdirs();
            in = response.body().byteStream();
            // The file is appended to only when resuming; at offset 0 it is truncated.
            out = new FileOutputStream(file, current > 0);
            byte[] buffer = new byte[8192];
            long reported = current;
            int count;
            while ((count = in.read(buffer)) != -1) {
                // 暂停后不再写入, 已下载的部分留给续传
                if (getStatus(id) != DownloadManager.STATUS_RUNNING) {
                    break;
                }
                out.write(buffer, 0, count);
                current += count;
                if (current - reported >= PROGRESS_STEP) {
                    reported = current;
                    values = new ContentValues();
                    values.put(Downloads.COLUMN_CURRENT_BYTES, current);
                    update(id, values);
                }
            }
            // The file is closed before the row can be marked SUCCESSFUL.
            out.close();
            values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            // count is -1 only when the stream ended. After a break only the progress is saved and
            // the status is left as it was. On success the total is set to the bytes actually
            // written, replacing -1 or a different header value.
            if (count == -1) {
                values.put(Downloads.COLUMN_TOTAL_BYTES, current);
                values.put(Downloads.COLUMN_STATUS, DownloadManager.STATUS_SUCCESSFUL);
            }
            update(id, values);
        } catch (IOException | IllegalArgumentException e) {
            // 网络或文件出错, 或 URL 无法解析
            Log.w(TAG, "download " + id + " failed", e);
            // A row paused while the error happened stays PAUSED so it can resume later.
            if (getStatus(id) != DownloadManager.STATUS_PAUSED) {
                fail(id, DownloadManager.ERROR_UNKNOWN);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private int getStatus(long id) {
        return new DownloadManager(getContentResolver(), getPackageName()).getCurStatus(id);
    }

    private void fail(long id, int reason) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, DownloadManager.STATUS_FAILED);
        values.put(Downloads.COLUMN_REASON, reason);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        getContentResolver().update(Downloads.CONTENT_URI, values, WHERE_ID, new String[]{String.valueOf(id)});
    }

    /**
     * Close errors are dropped; the outcome is already recorded in the row.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
