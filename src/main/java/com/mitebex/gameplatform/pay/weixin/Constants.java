/*
 * Holds the app id that GBWeiXin registers with the WeChat API.
 */
package com.mitebex.gameplatform.pay.weixin;

public class Constants {
	public static String APP_ID;
	static {
		APP_ID ="YOUR_WX_APP_ID";
	}

}
