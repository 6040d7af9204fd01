package com.mitebex.gameplatform.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;

/**
 * 心跳服务：每次被AlarmReceiver启动时告诉服务器用户在线
 */
public class HeartbeatsService extends Service {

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
		return START_NOT_STICKY;
	}
}
