/*
 * Sets up process-wide services when the app starts: image loading, crash capture outside debug
 * mode, the xUtils runtime, share platforms and push messaging. Static fields give the rest of the
 * app the base context, a lazily built screen-resolution helper and an API-level flag.
 */
package com.mitebex.gameplatform;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.socialize.PlatformConfig;
import com.mitebex.gameplatform.utils.ResolutionUtil;

import java.net.CookieStore;

import org.xutils.x;

public class GBApplication extends Application {

	/***
	 * 获取屏幕分辨率
	 */
	public static ResolutionUtil res = null;

	public static boolean isDevice = false;
	public static CookieStore cookieStore = null;
	public static String sessionid = null;
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that getContext and getRes work for any code that runs after onCreate.
		mContext = getBaseContext();
		initImageLoader();
		if (!VersionType.ISDEBUG) {
			//捕获异常
			GBCrashHandler crashHandler = GBCrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}

		x.Ext.init(this);
		x.Ext.setDebug(VersionType.ISDEBUG); //输出debug日志

		// API level 19 or above sets isDevice to true; any lower level leaves it false.
		if (Build.VERSION.SDK_INT >= 19) {
			isDevice = true;
		} else {
			isDevice = false;
		}
		umengPlatformConfig();
		JPushInterface.setDebugMode(VersionType.ISDEBUG);// 设置是否开启日志
		JPushInterface.init(this);
	}

	/***
	 * 得到屏幕分辨率 静态工具类
	 * 
	 * @return
	 */
	public static ResolutionUtil getRes() {
		// Built once on the first call from the application context, then reused until setRes
		// replaces it.
		if (res == null) {
			res = new ResolutionUtil(mContext.getApplicationContext());
		}
		return res;
	}

	public static void setRes(ResolutionUtil res) {
		GBApplication.res = res;
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				GBApplication.this)
				.imageDownloader(
						new BaseImageDownloader(this, 60 * 1000, 60 * 1000))
				.build();
		ImageLoader.getInstance().init(config);
	}

	

	public static Context getContext() {
		return mContext;
	}
	
	private void umengPlatformConfig(){
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
	}
}
