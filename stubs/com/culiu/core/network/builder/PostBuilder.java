// Stand-in for the maker's core library (not served by any registry): builds a POST whose body is the form field "data", parses the answer into a target class and queues it.
package com.culiu.core.network.builder;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.culiu.core.network.response.parser.FastJsonNetworkResponseParser;

import java.util.HashMap;
import java.util.Map;

public class PostBuilder {

    private final RequestQueue mQueue;
    private final String mUrl;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private String mBody;
    private Class<?> mTargetClass;
    private FastJsonNetworkResponseParser mParser;
    private Response.Listener<?> mListener;
    private Response.ErrorListener mErrorListener;

    public PostBuilder(RequestQueue queue, String url) {
        mQueue = queue;
        mUrl = url;
    }

    /** The payload, sent as the single form field "data". */
    public PostBuilder withBody(String body) {
        mBody = body;
        return this;
    }

    public PostBuilder addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public PostBuilder withTargetClass(Class<?> targetClass) {
        mTargetClass = targetClass;
        return this;
    }

    public PostBuilder withResponseParser(FastJsonNetworkResponseParser parser) {
        mParser = parser;
        return this;
    }

    public PostBuilder withListener(Response.Listener<?> listener) {
        mListener = listener;
        return this;
    }

    public PostBuilder withErrorListener(Response.ErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    /** Queues the request and returns it. */
    public Request<?> execute() {
        final Class<?> targetClass = mTargetClass;
        final FastJsonNetworkResponseParser parser = mParser;
        @SuppressWarnings("unchecked")
        final Response.Listener<Object> listener = (Response.Listener<Object>) mListener;
        final Map<String, String> params = new HashMap<String, String>();
        if (mBody != null) {
            params.put("data", mBody);
        }
        Request<Object> request = new Request<Object>(Request.Method.POST, mUrl, mErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                try {
                    Object result = parser.parse(response, targetClass);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (ParseError e) {
                    return Response.error(e);
                }
            }

            @Override
            protected void deliverResponse(Object response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };
        request.getHeaders().putAll(mHeaders);
        return mQueue.add(request);
    }
}
