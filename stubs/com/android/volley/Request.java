// Stand-in for the maker's Volley variant (not served by any registry): one HTTP request with its headers, form body, priority and retry policy.
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> implements Comparable<Request<?>> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private static final String PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    /** Mutable: callers add headers (e.g. Host) after building the request. */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private volatile DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private volatile boolean mCanceled;
    private int mSequence;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** Form fields of a POST body; null sends no body. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    /** A cancelled request is not sent if still queued, and its answer is never delivered. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setSequence(int sequence) {
        mSequence = sequence;
    }

    /** Runs on a dispatcher thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(NetWorkError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** Higher priority first, then first in first out. */
    @Override
    public int compareTo(Request<?> other) {
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : mSequence - other.mSequence;
    }
}
