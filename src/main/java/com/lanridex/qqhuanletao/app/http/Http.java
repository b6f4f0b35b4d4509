/*
 * Sends POST requests through a shared Volley request queue and downloads files over
 * HttpURLConnection. getInstance refreshes the static queue from APP's default queue on every call
 * and falls back to a new Volley queue, so callers go through getInstance before using the queue.
 * Map-based posts queue a StringRequest carrying form params. The typed post goes through
 * NetWork's PostBuilder with FastJson parsing and a retry policy. Both post paths let
 * SwitchHostManager add a host header. Downloads write to a ".tmp" sibling and then rename it onto
 * the target, picking external or app-private storage by FileUtils.isExternalSdcardFile;
 * asyncDownload runs this off the caller's code path and reports to a listener.
 */
package com.lanridex.qqhuanletao.app.http;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.culiu.core.eventbus.IntentThread;
import com.culiu.core.network.NetWork;
import com.culiu.core.network.builder.PostBuilder;
import com.culiu.core.network.response.parser.FastJsonNetworkResponseParser;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.file.FileUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class Http {
    private static RequestQueue sRequestQueue;

    private static final Http INSTANCE = new Http();

    private Http() {}

    /**
     * Overwrites sRequestQueue whenever APP exposes a default queue, so a later APP queue replaces
     * an earlier one; a new Volley queue is created only when neither exists.
     */
    public static Http getInstance() {
        if (APP.getInstance().getDefaultRequestQueue() != null) {
            sRequestQueue = APP.getInstance().getDefaultRequestQueue();
        }

        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(CuliuApplication.getContext());
        }

        return INSTANCE;
    }

    /**
     * Returns whatever getInstance last stored, which is null until getInstance has run at least
     * once.
     */
    public RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    /**
     * The anonymous StringRequest returns the given map from getParams, which Volley form-encodes
     * as the POST body. The request is already queued when it is returned, so the caller can only
     * cancel or inspect it.
     */
    private StringRequest post(String url, final Map<String, String> params,
            Response.Listener<String> responseListener, Response.ErrorListener errorResponseListener) {
        StringRequest request =
                new StringRequest(Request.Method.POST, url, responseListener, errorResponseListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return params;
                    }
                };
        SwitchHostManager.getInstance().addHeaderOfHostIfNeed(request, url);
        this.getInstance().getRequestQueue().add(request);
        return request;
    }

    public StringRequest post(String url, String data, Response.Listener<String> responseListener,
            Response.ErrorListener errorResponseListener) {
        DebugLog.i("LOG in Http.post()###url:" + url + "\ndata:" + data);

        // The whole payload travels as a single form field named "data".
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", data);

        return post(url, params, responseListener, errorResponseListener);
    }

    public <T> Request<?> post(String data, Class<T> targetObjectClass,
            Response.Listener<T> responseListener, Response.ErrorListener errorResponseListener) {
        // Uses URL.API as the endpoint when no url is given.
        return post(URL.API, data, targetObjectClass, responseListener, errorResponseListener);
    }

    public <T> Request<?> post(String url, String data, Class<T> targetObjectClass,
            Response.Listener<T> responseListener, Response.ErrorListener errorResponseListener) {
        DebugLog.i("Http", "Http.post()###url:" + url + "\ndata:" + data);

        PostBuilder builder = NetWork.netWork().post(url).withBody(data);
        // The response body is parsed by FastJson into targetObjectClass before responseListener
        // receives it. With the default backoff multiplier of 1, the timeout doubles on each
        // retry: 5000, then 10000, then 20000 ms, for three attempts in all.
        return SwitchHostManager.getInstance().addHeaderOfHostIfNeed(builder, url)
        .withTargetClass(targetObjectClass).withResponseParser(new FastJsonNetworkResponseParser())
        .withListener(responseListener).withErrorListener(errorResponseListener).execute()
        // set request timeout time and retry count
	    .setRetryPolicy(new DefaultRetryPolicy(
                5000, // 5 seconds
                2, // 2 retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULTIPLIER));
    }

    // ############# File download ############

    public static interface HttpDownloadListener {
        void onResopnse();

        void onErrorResponse();
    }

    /**
     * The listener may be null. If given, it gets onResopnse when download returns true and
     * onErrorResponse otherwise; sendMessage(null) starts the work.
     */
    public void asyncDownload(final String url, final String saveFile,
            final HttpDownloadListener listener) {
        new IntentThread("asyncDownload") {
            @Override
            protected void onHandleIntent(Intent intent) {
                if (download(url, saveFile)) {
                    if (listener != null) {
                        listener.onResopnse();
                    }
                } else {
                    if (listener != null) {
                        listener.onErrorResponse();
                    }
                }
            }
        }.sendMessage(null);
    }

    /**
     * Returns true only if the connection opened, every byte was copied, both streams closed
     * without error and the rename succeeded. A failed connection returns false without touching
     * any file.
     */
    public boolean download(String url, String saveFile) {
        boolean rtn = true;

        // Writing to a temp sibling keeps saveFile from holding a partial download; for example,
        // "a.apk" is filled as "a.apk.tmp" and then renamed.
        String tmpFile = saveFile + ".tmp";

        InputStream inputStream = getInputStream(url);
        FileOutputStream fileOutputStream = null;

        byte[] data = new byte[1024];
        int len = -1;

        if (inputStream != null) {
            // Removes a leftover temp file from an earlier attempt before writing.
            deleteFile(tmpFile);

            try {
                fileOutputStream = getOutputStream(tmpFile);
                while ((len = inputStream.read(data)) != -1) {
                    fileOutputStream.write(data, 0, len);
                }
                fileOutputStream.flush();

                // The rename result replaces rtn, so a failed rename reports failure even after a
                // complete copy.
                rtn = rename(tmpFile, saveFile);

            } catch (IOException e) {
                rtn = false;
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // A close failure also marks the download failed, even if the rename
                        // already succeeded.
                        rtn = false;
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        rtn = false;
                        e.printStackTrace();
                    }
                }
            }

            DebugLog.v("Http", "HttpGet: url-->" + url + "; saveFile-->" + saveFile + "; rtn-->" + rtn);
        } else {
            rtn = false;
        }

        return rtn;
    }

    /**
     * Opens a plain GET. Any exception, such as a malformed URL or an error status that makes
     * getInputStream throw, is logged and yields null.
     */
    private InputStream getInputStream(String urlStr) {
        InputStream inputStream = null;
        try {
            java.net.URL url = new java.net.URL(urlStr);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();

            inputStream = httpUrlConnection.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * External paths are opened directly. Any other name goes through openFileOutput into
     * app-private storage with MODE_PRIVATE, which replaces existing contents.
     */
    private FileOutputStream getOutputStream(String filename) throws FileNotFoundException {
        return FileUtils.isExternalSdcardFile(filename) ? new FileOutputStream(filename)
                : CuliuApplication.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
    }

    /**
     * Uses the same storage choice as getOutputStream, so the file removed is the one about to be
     * written.
     */
    private void deleteFile(String filename) {
        if (FileUtils.isExternalSdcardFile(filename)) {
            FileUtils.deleteFile(new File(filename));
        } else {
            CuliuApplication.getContext().deleteFile(filename);
        }
    }

    /**
     * Both names resolve against the app files dir unless the source is external, matching where
     * getOutputStream wrote. The choice rests only on source, so dest is resolved in the same
     * storage. renameTo reports failure by returning false rather than throwing.
     */
    private boolean rename(String source, String dest) {
        File sourceFile;
        File destFile;
        if (FileUtils.isExternalSdcardFile(source)) {
            sourceFile = new File(source);
            destFile = new File(dest);
        } else {
            sourceFile = new File(CuliuApplication.getContext().getFilesDir(), source);
            destFile = new File(CuliuApplication.getContext().getFilesDir(), dest);
        }

        DebugLog.v("Http", "rename " + source + " to " + dest);
        return sourceFile.renameTo(destFile);
    }

}
