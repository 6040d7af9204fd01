// Stands in for the JPush client (cn.jpush.android.api.JPushInterface): its constants; no push service runs here.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * The builder is ignored here; JPush styles later notifications with it.
	 */
	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
	}

	/**
	 * maxNum is ignored here, while JPush keeps only that many of its latest notifications shown.
	 */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}
}
