// Stands in for xUtils 3's cookie store: keeps the cookies of the HTTP replies in memory.
package org.xutils.http.cookie;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public enum DbCookieStore {
	INSTANCE;

	private final CookieStore store = new CookieManager().getCookieStore();

	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
	}

	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}
}
