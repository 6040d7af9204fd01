// Stands in for Umeng social's UMShareAPI; its sign-in gives each platform an id made once and kept on this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	/** Nothing comes back from the host's sharing. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Unlike Umeng, no platform login opens, and onError and onCancel never fire.
	 */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
		String id = sp.getString(platform.name(), null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(platform.name(), id).commit();
		}
		final Map<String, String> data = new HashMap<String, String>();
		data.put(platform == SHARE_MEDIA.WEIXIN ? "openid" : "uid", id);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 0, data);
			}
		});
	}

	/**
	 * Gives only the sign-in id, not Umeng's profile fields.
	 */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		doOauthVerify(activity, platform, listener);
	}
}
