// Stand-in for the maker's core library (not served by any registry): a failed network request, with the server's answer when there was one.
package com.culiu.core.exception;

import com.android.volley.NetworkResponse;

public class NetWorkError extends BaseError {

    /** Null when no HTTP answer was received. */
    public final NetworkResponse networkResponse;

    public NetWorkError(NetworkResponse response) {
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }

    public NetWorkError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
