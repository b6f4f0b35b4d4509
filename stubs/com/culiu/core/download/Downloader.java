// Stand-in for the maker's core library (not served by any registry): the download engine. Downloads over HttpURLConnection on a background thread, keeps its rows in a small SQLite table, notifies Downloads.CONTENT_URI and broadcasts DOWNLOAD_COMPLETE.
package com.culiu.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.culiu.core.download.provider.Downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import static com.culiu.core.download.DownloadManager.*;

public class Downloader {

    private static final String TABLE = "downloads";

    private static DbHelper sHelper;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Downloader(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /** Adds a pending row and starts downloading it; returns its id. */
    public long download(DownloadManager.Request request) {
        File file = destination(request);
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.mUri.toString());
        values.put(COLUMN_DESCRIPTION, request.mDescription);
        values.put(COLUMN_MEDIA_TYPE, request.mMimeType);
        values.put(COLUMN_LOCAL_FILENAME, file.getAbsolutePath());
        values.put(COLUMN_LOCAL_URI, Uri.fromFile(file).toString());
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_REASON, 0);
        long id = db().insert(TABLE, null, values);
        notifyChanged();
        start(id);
        return id;
    }

    /** Downloads the row again from the start, into the same file. */
    public void reStartDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_REASON, 0);
        update(id, values);
        notifyChanged();
        start(id);
    }

    /** The rows with the query's ids (all rows without a filter), carrying the DownloadManager.COLUMN_* columns. */
    public Cursor query(DownloadManager.Query query) {
        String selection = null;
        String[] args = null;
        if (query.mIds != null) {
            args = new String[query.mIds.length];
            StringBuilder where = new StringBuilder(COLUMN_ID + " IN (");
            for (int i = 0; i < args.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(query.mIds[i]);
            }
            selection = where.append(")").toString();
        }
        return db().query(TABLE, null, selection, args, null, null, COLUMN_ID);
    }

    /** A column of the row as a string, or null when there is no such row. */
    public String getString(long id, String column) {
        Cursor cursor = query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }

    /** STATUS_* of the row, -1 when there is no such row. */
    public int getStatusById(long id) {
        String status = getString(id, COLUMN_STATUS);
        return status == null ? -1 : Integer.parseInt(status);
    }

    /** Why the row failed (ERROR_* or the HTTP status), 0 otherwise. */
    public int getReason(long id) {
        String reason = getString(id, COLUMN_REASON);
        return reason == null ? 0 : Integer.parseInt(reason);
    }

    /** The file:// URI of the row's local file. */
    public String getFileName(long id) {
        return getString(id, COLUMN_LOCAL_URI);
    }

    private File destination(DownloadManager.Request request) {
        File dir = request.mDirType != null
                ? Environment.getExternalStoragePublicDirectory(request.mDirType)
                : mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String subPath = request.mSubPath != null ? request.mSubPath : "";
        if (subPath.length() == 0 || subPath.endsWith("/")) {
            String name = request.mUri.getLastPathSegment();
            subPath += TextUtils.isEmpty(name) ? "download" : name;
        }
        return new File(dir, subPath);
    }

    private void start(final long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(id);
            }
        }, "download-" + id).start();
    }

    private void transfer(long id) {
        String url = getString(id, COLUMN_URI);
        File file = new File(getString(id, COLUMN_LOCAL_FILENAME));
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_RUNNING);
        update(id, values);
        notifyChanged();

        int reason = ERROR_HTTP_DATA_ERROR; // the reason if the step in progress fails
        long done = 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                reason = code >= 400 && code < 600 ? code : ERROR_UNHANDLED_HTTP_CODE;
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLengthLong();
            if (getString(id, COLUMN_MEDIA_TYPE) == null && conn.getContentType() != null) {
                values = new ContentValues();
                values.put(COLUMN_MEDIA_TYPE, Intent.normalizeMimeType(conn.getContentType()));
                update(id, values);
            }

            in = conn.getInputStream();
            reason = ERROR_FILE_ERROR;
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            while (true) {
                reason = ERROR_HTTP_DATA_ERROR;
                int n = in.read(buffer);
                if (n < 0) {
                    break;
                }
                reason = ERROR_FILE_ERROR;
                out.write(buffer, 0, n);
                done += n;
            }
            reason = ERROR_FILE_ERROR;
            out.close();
            if (total >= 0 && done != total) {
                reason = ERROR_HTTP_DATA_ERROR;
                throw new IOException("got " + done + " of " + total + " bytes");
            }
            reason = 0;
        } catch (ProtocolException e) {
            reason = ERROR_TOO_MANY_REDIRECTS; // HttpURLConnection gives up after too many redirects
        } catch (IOException e) {
            // reason says which step failed
        } catch (RuntimeException e) {
            reason = ERROR_UNKNOWN;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }

        values = new ContentValues();
        values.put(COLUMN_STATUS, reason == 0 ? STATUS_SUCCESSFUL : STATUS_FAILED);
        values.put(COLUMN_REASON, reason);
        update(id, values);
        notifyChanged();
        final Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(EXTRA_DOWNLOAD_ID, id);
        intent.setPackage(mContext.getPackageName());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(intent);
            }
        });
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }

    private void update(long id, ContentValues values) {
        db().update(TABLE, values, COLUMN_ID + " = ?", new String[] {String.valueOf(id)});
    }

    // Observers hear of changes on the main thread, as the UI they update expects.
    private void notifyChanged() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
            }
        });
    }

    private SQLiteDatabase db() {
        synchronized (Downloader.class) {
            // One helper per application (a new process, or a new test application, opens its own).
            if (sHelper == null || sHelper.mContext != mContext) {
                sHelper = new DbHelper(mContext);
            }
            return sHelper.getWritableDatabase();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        final Context mContext;

        DbHelper(Context context) {
            super(context, "culiu_downloads.db", null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_URI + " TEXT, " + COLUMN_DESCRIPTION + " TEXT, " + COLUMN_MEDIA_TYPE + " TEXT, "
                    + COLUMN_LOCAL_FILENAME + " TEXT, " + COLUMN_LOCAL_URI + " TEXT, " + COLUMN_STATUS + " INTEGER, "
                    + COLUMN_REASON + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
