// Stand-in for the maker's Volley variant (not served by any registry): a priority queue served by dispatcher threads that do the HTTP over HttpURLConnection and deliver on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.culiu.core.exception.NetWorkError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Volley's RequestQueue, this one has no cache dispatcher, so every request goes to the
 * network and no answer is ever served from a cache.
 */
public class RequestQueue {

    private static final int DISPATCHER_COUNT = 4;
    private static final String[] METHOD_NAMES = {"GET", "POST"};

    private final PriorityBlockingQueue<Request<?>> mQueue = new PriorityBlockingQueue<Request<?>>();
    private final AtomicInteger mSequence = new AtomicInteger();

    /** Call once: starts the dispatcher threads. */
    public void start() {
        for (int i = 0; i < DISPATCHER_COUNT; i++) {
            Thread dispatcher = new Thread("Volley-dispatcher-" + i) {
                @Override
                public void run() {
                    while (true) {
                        try {
                            dispatch(mQueue.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setSequence(mSequence.incrementAndGet());
        mQueue.add(request);
        return request;
    }

    private <T> void dispatch(final Request<T> request) {
        if (request.isCanceled()) {
            return;
        }
        Response<T> response;
        try {
            response = request.parseNetworkResponse(perform(request));
        } catch (NetWorkError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            response = Response.error(new NetWorkError(e));
        }
        final Response<T> result = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    /** Sends the request, retrying timeouts as its retry policy allows. */
    private NetworkResponse perform(Request<?> request) throws NetWorkError {
        while (true) {
            try {
                return attempt(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new NetWorkError(e));
            } catch (IOException e) {
                throw new NetWorkError(e);
            }
        }
    }

    private NetworkResponse attempt(Request<?> request) throws IOException, NetWorkError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeoutMs = request.getTimeoutMs();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod(METHOD_NAMES[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("No valid HTTP response from " + request.getUrl());
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            byte[] data = readFully(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            NetworkResponse response = new NetworkResponse(status, data, headers);
            // A 401 or 403 fails at once here, whereas Volley's BasicNetwork hands it to the
            // request's retry policy, as it does with a timeout.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthFailureError(response);
            }
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
