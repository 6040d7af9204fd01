// Stands in for xUtils 3's entry point (org.xutils.x): set-up, debug switch, view injection and HTTP.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {
	private static final ViewInjector VIEW = new ViewInjector();
	private static final HttpManager HTTP = new HttpManager();
	private static boolean debug;

	public static boolean isDebug() {
		return debug;
	}

	public static ViewInjector view() {
		return VIEW;
	}

	public static HttpManager http() {
		return HTTP;
	}

	public static class Ext {
		public static void init(Application app) {
			// nothing to set up: no database, image cache or task pool here
		}

		public static void setDebug(boolean debug) {
			x.debug = debug;
		}
	}
}
