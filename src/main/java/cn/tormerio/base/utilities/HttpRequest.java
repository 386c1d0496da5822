/*
 * Sends form-encoded POST requests, each on a new thread, and delivers the outcome on the main
 * thread to an HttpRequestListener. post runs execute off the UI thread and turns any failure into
 * a message. It then posts a runnable that calls httpRequestDidFinish with the body, or
 * httpRequestDidFail, passing the URL back either way. execute builds a fresh DefaultHttpClient
 * for each request and shuts it down when done.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求：在后台线程以表单 POST 请求，结果回到主线程交给监听器
 */
public class HttpRequest {
	/**
	 * In milliseconds, and used both for connecting and for waiting on data, so each stage can
	 * stall for up to 20 seconds before failing.
	 */
	private static final int TIMEOUT = 20000;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequest(Context context) {
		this.context = context;
	}

	public void post(final HttpRequestListener listener, final String url,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				// Any exception, including the non-200 status thrown by execute, becomes a
				// non-null message and selects the failure callback. The exception text is not
				// passed on.
				String error = null;
				try {
					response = execute(url, params);
				} catch (Exception e) {
					error = e.toString();
				}
				final String body = response;
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener still lets the request run; only the result is
						// discarded.
						if (listener == null) {
							return;
						}
						if (message == null) {
							listener.httpRequestDidFinish(HttpRequest.this, url, body);
						} else {
							listener.httpRequestDidFail(HttpRequest.this, url);
						}
					}
				});
			}
		}).start();
	}

	private static String execute(String url, Map<String, String> params) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null values are skipped rather than sent as empty fields, and a null map
					// sends an empty form body.
					if (entry.getValue() != null) {
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, even 201 or 204, is thrown and reported as a failure.
			if (status != 200) {
				throw new IllegalStateException("HTTP " + status);
			}
			// The body is read before the finally block shuts down the connection manager.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
