// Stand-in for the maker's Volley variant (not served by any registry): per-request timeout and retries on timeouts.
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

public class DefaultRetryPolicy {
    public static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;
    private static final int DEFAULT_TIMEOUT_MS = 2500;
    private static final int DEFAULT_MAX_RETRIES = 1;

    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    public synchronized int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /** Prepares the next attempt with a longer timeout, or rethrows the error when no attempt is left. */
    public synchronized void retry(NetWorkError error) throws NetWorkError {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
