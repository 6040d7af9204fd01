// Stands in for xUtils 3's request parameters: an address and form fields (null values are left out).
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final String uri;
	private final StringBuilder body = new StringBuilder();

	public RequestParams(String uri) {
		this.uri = uri;
	}

	String getUri() {
		return uri;
	}

	public void addBodyParameter(String name, String value) {
		addParameter(name, value);
	}

	public void addParameter(String name, Object value) {
		if (value == null) {
			return;
		}
		try {
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	String getBody() {
		return body.toString();
	}
}
