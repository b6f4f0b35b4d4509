// Stand-in for the maker's core library (not served by any registry): download request/query types and the column, status, reason and broadcast names, as android.app.DownloadManager's.
package com.culiu.core.download;

import android.net.Uri;

public class DownloadManager {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_MEDIA_TYPE = "media_type";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_LOCAL_FILENAME = "local_filename";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    // Reasons of a failed download; an HTTP error status (4xx/5xx) is the reason itself.
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;

    public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    public static class Request {
        final Uri mUri;
        String mDirType;
        String mSubPath;
        String mDescription;
        String mMimeType;

        public Request(Uri uri) {
            mUri = uri;
        }

        /** Saves to Environment.getExternalStoragePublicDirectory(dirType)/subPath; a subPath ending in "/" gets the URL's file name. */
        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            mDirType = dirType;
            mSubPath = subPath;
            return this;
        }

        public Request setDescription(CharSequence description) {
            mDescription = description == null ? null : description.toString();
            return this;
        }

        /** Without it the row takes the server's Content-Type. */
        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        // This engine posts no notification and keeps no download list UI of its own: the app shows its downloads itself.
        public Request setShowRunningNotification(boolean show) {
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean visible) {
            return this;
        }
    }

    public static class Query {
        long[] mIds;

        public Query setFilterById(long... ids) {
            mIds = ids;
            return this;
        }
    }
}
