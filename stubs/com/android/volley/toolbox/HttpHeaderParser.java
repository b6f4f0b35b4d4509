// Stand-in for the maker's Volley variant (not served by any registry): reads charset and cache headers of a response.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /**
     * Volley falls back to ISO-8859-1 when Content-Type names no charset, but this stub falls back
     * to UTF-8.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /** The charset parameter of Content-Type, or UTF-8 when there is none. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /** The headers a cache would keep for this response. */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }
}
