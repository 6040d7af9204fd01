// Stands in for Umeng social's platform keys (com.umeng.socialize.PlatformConfig); the stand-in needs none.
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setAlipay(String appId) {
	}
}
