package com.velreren.util.providers.downloads;

import android.net.Uri;

/**
 * 应用自己的下载表: URI 与列名
 */
public final class Downloads {

    public static final String AUTHORITY = "com.velreren.quickmj.godhand.downloads";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_DESTINATION = "destination";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
    public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
    public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
}
