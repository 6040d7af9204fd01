/*
 * Holds the string constants for stored settings: KEY_ constants are passed as the second argument
 * to PreferencesUtil's constructor, and EXTRA_ constants name the entries read and written through
 * it. Changing a value here means data saved under the old string is no longer found.
 */
package com.mitebex.gameplatform.utils.prefercenes;

/**
 * 常量，Key值
 *
 */
public class KeyUtil {

	/**
	 * GamePlat用户信息 KEY
	 */
	public final static String KEY_SWITCH = "key_switch";
	public final static String KEY_ACCOUNT_BAND = "key_account_band";
	public final static String KEY_ACCOUNT_ID = "key_account_id";
	public final static String KEY_APP_CODENUM = "key_intoapp_num";

	public final static String EXTRA_ACCOUNT_NAME = "username";
	public final static String EXTRA_ACCOUNT_PASSWORD = "password";
	public final static String EXTRA_ACCOUNT_USERID = "userid";
	public final static String EXTRA_ACCOUNT_TOKEN = "token";// token
	public final static String EXTRA_ACCOUNT_LOGINTYPE = "logintype";// 登录类型

	public final static String EXTRA_ACCOUNT_USERINFOID = "userinfoid";// UID
	public final static String EXTRA_ACCOUNT_USERURID = "urid";// URID
	public final static String EXTRA_ACCOUNT_USERNAME = "uname";// NAME
	public final static String EXTRA_ACCOUNT_USERFACEPIC = "facepic";// 头像PIC
	public final static String EXTRA_ACCOUNT_USEFEND = "fenduozhiwu";

	/**
	 * Kept with KEY_SWITCH rather than the account constants, matching how PreferencesGobang
	 * stores the push alias.
	 */
	public final static String EXTRA_PUSH_SAVEALIAS = "alias";

	/** 开关 **/
	public final static String EXTRA_SWITCH_ONE = "switchone";
	public final static String EXTRA_SWITCH_TWO = "switchtwo";

	/*** 是否第一次进入app **/
	public final static String EXTRA_INTO_MAIN = "intoapp";

	/*** vip等级 **/
	public final static String EXTRA_VIPLEVEL = "vipLevel";

	// 推广
	public final static String EXTRA_ISINAPP = "isInApp";
	/**
	 * 是否为邀请用户
	 */
	public final static String EXTRA_ISYAOQING = "isYaoQing";
	/**
	 * 是否显示邀请码弹窗
	 */
	public final static String EXTRA_ISHOWYAOQING_DIALOG = "isShowYaoQingDialog";

}
