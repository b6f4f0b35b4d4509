/*
 * A Volley request that decodes the response body as UTF-8 and parses it with fastjson into the
 * class given at construction, then hands the result to the listener. setPriority can change the
 * priority, and form parameters come from the supplied map when it is non-null.
 */
package com.lanridex.qqhuanletao.microshop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.APP;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class FastJsonRequest<T> extends Request<T> {
    /**
     * Field initializers run after the superclass constructor, so this starts as Volley's default
     * priority.
     */
    private Priority mPriority = super.getPriority();
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final Map<String, String> params;

    public FastJsonRequest(int method, String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        this.params = params;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null map falls back to Volley's own parameters.
        return params != null ? params : super.getParams();
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void deliverError(NetWorkError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset from the headers is only logged; the body is always decoded as UTF-8.
            json = new String(response.data, "utf-8");
            DebugLog.i("VolleyResponse", "HttpHeaderParser.parseCharset(response.headers)" + HttpHeaderParser.parseCharset(response.headers) + "---" + json.toString());
            DebugLog.i("VolleyResponseJson", json);
            return Response.success(JSON.parseObject(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // On a JSON parse failure the raw text is kept through APP.setErrorString before the
            // error is returned.
            if (null != json) {
                APP.getInstance().setErrorString(json);
            }
            return Response.error(new ParseError(e));
        } catch (IllegalArgumentException e) {
            // Every failure listed, including OutOfMemoryError, becomes a ParseError delivered to
            // the error listener rather than thrown.
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        }
    }
}
