/*
 * Runs blocking HTTP POST and GET calls and returns the response body as text or bytes. Each call
 * opens a fresh connection through paramHttp into the shared connection field and disconnects it
 * in finally. The methods are synchronized because that field is shared. Any I/O, URL or JSON
 * error is printed and turned into a null result, so callers must treat null as failure.
 */
package com.lanridex.qqhuanletao.dressing;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAgent {
	/**
	 * Holds only the connection of the call in progress, and is reset to null by
	 * shutdownHttpConnection.
	 */
	private HttpURLConnection connection;
	/**
	 * Both values are in seconds and are multiplied by 1000 in paramHttp, giving 100,000 ms
	 * timeouts.
	 */
	public static final int FIRST_TIMEOUT = 100;
	public static final int SECOND_TIMEOUT = 100;
	private static final String TAG = "HttpAgent";
	private Context context;

	public HttpAgent(Context context) {
		this.context = context;
	}

	/*
	 * requestOrder: 0 first request, 1 retry; both use a 100 s timeout
	 */
	public synchronized String[] requestByPost(String url,
			String paramerValue, int requestOrder) {
		// Lowers the priority of the calling thread, so these methods are meant for worker threads
		// and leave that thread at background priority afterwards.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		try {
			// The return value is unused here because paramHttp also stores the new connection in
			// the field.
			paramHttp(url, "POST", requestOrder);// 配置连接信息
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			HttpURLConnection.setFollowRedirects(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.connect();
			OutputStream os = connection.getOutputStream();
			DataOutputStream out = new DataOutputStream(os);
			// The whole parameter string is sent as one form field named data, URL-encoded as
			// UTF-8.
			String content = "data=" + URLEncoder.encode(paramerValue, "utf-8");
			out.writeBytes(content);
			out.flush();
			out.close();
			os.close();
			int httpCode = connection.getResponseCode();
			// For error status codes getInputStream throws IOException, so those replies end as
			// null, not as an array.
			InputStream in = connection.getInputStream();
			String jsonStr = new String(load(in), "UTF-8");
			// An empty body counts as failure, just like an exception.
			if("".equals(jsonStr)){
				return null;
			}else{
				// Parsing rejects non-object bodies through JSONException; the object is then
				// serialized again, so the body's key order and spacing may differ from what was
				// sent.
				JSONObject json = new JSONObject(jsonStr);
				return new String[] { httpCode + "", json.toString()};
			}
			

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so no connection is left open.
			shutdownHttpConnection();
		}
		return null;
	}

	public synchronized String[] requestByGet(String url, int requestOrder) {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		try {
			connection = paramHttp(url, "GET", requestOrder);// 配置连接信息
			connection.connect();
			int httpCode = connection.getResponseCode();
			InputStream in = connection.getInputStream();
			String jsonStr = new String(load(in), "UTF-8");
			if("".equals(jsonStr)){
				return null;
			}else{
				return new String[] { httpCode + "",jsonStr };
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			shutdownHttpConnection();
		}
		return null;
	}

	/**
	 * Returns the raw body bytes for a GET, or null on error; unlike the text methods it leaves
	 * thread priority unchanged.
	 */
	public synchronized byte[] getByteData(String url, int requestOrder) {
		try {
			connection = paramHttp(url, "GET", requestOrder);// 配置连接信息
			connection.connect();
			InputStream in = connection.getInputStream();
			return load(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			shutdownHttpConnection();
		}
		return null;
	}

	private HttpURLConnection paramHttp(String url, String method,
			int requestOrder) throws MalformedURLException, IOException {
		URL uri = new URL(url);
		connection = (HttpURLConnection) uri.openConnection();
		connection.setDoInput(true);
		// Any requestOrder other than 0 or 1 sets no timeouts, so the connection defaults apply.
		if (requestOrder == 0) {// 表示第一次请求
			connection.setConnectTimeout(FIRST_TIMEOUT * 1000);
			connection.setReadTimeout(FIRST_TIMEOUT * 1000);
		} else if (requestOrder == 1) {// 重发
			connection.setConnectTimeout(SECOND_TIMEOUT * 1000);
			connection.setReadTimeout(SECOND_TIMEOUT * 1000);
		}
		connection.setRequestMethod(method);
		return connection;
	}

	/**
	 * Safe to call more than once, because the field is nulled after the first disconnect.
	 */
	public void shutdownHttpConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/*
	 * 将InputStream 转换成byte数组
	 */
	public static byte[] load(InputStream is) throws IOException {
		// Reads in 1024-byte chunks until end of stream and closes the input stream, so the caller
		// must not reuse it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		baos.close();
		is.close();
		return baos.toByteArray();// byte[]
	}

}
