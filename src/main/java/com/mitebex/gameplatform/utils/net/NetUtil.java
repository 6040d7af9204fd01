/*
 * Reports whether there is an active network and it is connected. With no active network,
 * getActiveNetworkInfo gives null and the answer is false.
 */
package com.mitebex.gameplatform.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/** 有可用的网络连接返回true */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
