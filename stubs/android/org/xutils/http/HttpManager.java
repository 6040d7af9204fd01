// Stands in for xUtils 3's HTTP manager: form-encoded POST on a worker thread, cookies kept in DbCookieStore,
// replies delivered on the main thread as a String or a JSONObject (the callback's type argument).
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.cookie.DbCookieStore;

public class HttpManager {

	/**
	 * Returns no Callback.Cancelable, unlike xUtils, so onCancelled is never called.
	 */
	public <T> void post(final RequestParams params, final Callback.CommonCallback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Only a JSONObject type argument is parsed; other types get the body String, so a
		// JSONArray callback reaches onError with a ClassCastException.
		final boolean json = resultType(callback.getClass()) == JSONObject.class;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object r;
				try {
					String body = send(params);
					r = json ? new JSONObject(body) : body;
				} catch (Exception e) {
					r = e;
				}
				final Object result = r;
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (result instanceof Exception) {
							callback.onError((Exception) result, false);
						} else {
							try {
								callback.onSuccess((T) result);
							} catch (Throwable e) {
								callback.onError(e, true);
							}
						}
						callback.onFinished();
					}
				});
			}
		}).start();
	}

	private static Type resultType(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.CommonCallback.class) {
					return ((ParameterizedType) t).getActualTypeArguments()[0];
				}
			}
		}
		return String.class;
	}

	private static String send(RequestParams params) throws Exception {
		URL url = new URL(params.getUri().replace(" ", "%20"));
		URI uri = url.toURI();
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder cookies = new StringBuilder();
		for (HttpCookie k : DbCookieStore.INSTANCE.get(uri)) {
			cookies.append(cookies.length() > 0 ? "; " : "").append(k.getName()).append('=').append(k.getValue());
		}
		if (cookies.length() > 0) {
			c.setRequestProperty("Cookie", cookies.toString());
		}
		OutputStream out = c.getOutputStream();
		out.write(params.getBody().getBytes("UTF-8"));
		out.close();
		int code = c.getResponseCode();
		for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
				for (String h : e.getValue()) {
					for (HttpCookie k : HttpCookie.parse(h)) {
						k.setVersion(0); // so that toString() is name=value
						DbCookieStore.INSTANCE.add(uri, k);
					}
				}
			}
		}
		String body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
		c.disconnect();
		if (code / 100 != 2) {
			// Failure comes as an IOException holding the body, not xUtils' HttpException with its
			// code.
			throw new IOException(body.isEmpty() ? "HTTP " + code : body);
		}
		return body;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			in.close();
		}
		return out.toString("UTF-8");
	}
}
