// Stands in for xUtils 3's LogUtil: logs through android.util.Log while debug is on.
package org.xutils.common.util;

import android.util.Log;

import org.xutils.x;

public class LogUtil {

	public static void i(String msg) {
		if (x.isDebug()) {
			Log.i("x_log", String.valueOf(msg));
		}
	}
}
