/*
 * Base for screens: on create it makes the status bar translucent on API 19 and later, and
 * registers a receiver that finishes the screen when the YUtils.BROADCAST_EXIT broadcast arrives,
 * so one broadcast closes every open screen. The static activity field tracks the last resumed
 * screen and is cleared when that screen is destroyed. Subclasses share the request fields and
 * call apiShareParams to add the user id and token to a request.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.mitebex.gameplatform.ui.CententPopupwindow;
import com.mitebex.gameplatform.ui.ToPopupwindow;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.YUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;

/**
 * 所有界面的基类：沉浸式状态栏，退出登录广播关闭界面，记录前台界面
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * 当前在前台的界面（PushReceiver 在它上面弹出约战框）
	 */
	public static Activity activity;
	protected TopBarManager top;
	protected RequestParams params;
	protected GbRequest gbRequest;
	protected CententPopupwindow centPop;
	protected ToPopupwindow pop;
	private BroadcastReceiver exitReceiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// TopBarManager 在 API 19 以上为透明状态栏留出了上边距
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 退出登录时关闭所有打开的界面
		exitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// Registered on every create and unregistered in onDestroy, so each instance holds exactly
		// one registration.
		registerReceiver(exitReceiver, new IntentFilter(YUtils.BROADCAST_EXIT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
		// Clear it only if no other screen has resumed since; otherwise the newer foreground
		// screen would be lost.
		if (activity == this) {
			activity = null;
		}
	}

	/**
	 * 公共参数：用户id和token
	 */
	protected void apiShareParams(RequestParams params) {
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
	}
}
