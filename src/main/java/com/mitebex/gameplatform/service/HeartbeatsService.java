/*
 * Each start command posts one login check with the saved user id and token and ignores the
 * result. onCreate schedules a repeating wakeup alarm that broadcasts to AlarmReceiver every 60
 * seconds, and onDestroy cancels the same PendingIntent, so the alarm lives only as long as the
 * service.
 */
package com.mitebex.gameplatform.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.receiver.AlarmReceiver;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;

/**
 * 心跳服务：登录后启动，每次启动告诉服务器用户在线；运行期间闹钟定时经AlarmReceiver再次启动它，退出登录停止服务时取消闹钟
 */
public class HeartbeatsService extends Service {
	/**
	 * 60,000 ms; the first alarm fires one interval after create.
	 */
	private static final long HEARTBEAT_INTERVAL = 60 * 1000;
	/**
	 * Kept in a field so that onDestroy cancels exactly the alarm set in onCreate.
	 */
	private PendingIntent alarm;

	@Override
	public void onCreate() {
		super.onCreate();
		alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, alarm);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RequestParams params = new RequestParams(UrlDef.USERS_ISLOGIN);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
		new GbRequest(this).parseJsonPostJSONObject(this, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
			}

			@Override
			public void OnLoginCancel() {
			}
		}, false);
		// The system does not recreate the service on its own after the process is killed; it runs
		// again only when another start arrives.
		return START_NOT_STICKY;
	}
}
