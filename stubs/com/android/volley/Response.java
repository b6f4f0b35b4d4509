// Stand-in for the maker's Volley variant (not served by any registry): a parsed result or an error, plus the listener types.
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

import java.util.Map;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetWorkError error);
    }

    public final T result;
    public final NetWorkError error;

    private Response(T result, NetWorkError error) {
        this.result = result;
        this.error = error;
    }

    /** This queue keeps no cache, so the cache headers are accepted but not stored. */
    public static <T> Response<T> success(T result, Map<String, String> cacheHeaders) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(NetWorkError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
