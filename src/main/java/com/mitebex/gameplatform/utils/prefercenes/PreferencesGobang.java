/*
 * Static helpers for stored user and app settings; each builds a new PreferencesUtil for a KeyUtil
 * group and reads or writes one entry under an EXTRA_ key. Account data, invite flags and the VIP
 * level use the KEY_ACCOUNT_ID group, the push alias uses KEY_SWITCH, and the first-entry flag
 * uses KEY_APP_CODENUM. A getter returns whatever PreferencesUtil gives for a missing entry,
 * except getVipLevel, which supplies "0". GbRequest's re-login reads the name, password and login
 * type saved here.
 */
package com.mitebex.gameplatform.utils.prefercenes;

import android.content.Context;

/**
 * 用户偏好设置工具类
 *
 */
public class PreferencesGobang {

	/**
	 * 保存用户名
	 * 
	 * @param ctx
	 * @param name
	 */
	public static void saveUserName(Context ctx, String name) {
		// A save and its getter must use the same group and entry key, or the getter will not see
		// the value.
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_NAME, name);
	}

	/**
	 * 保存用户密码
	 * 
	 * @param ctx
	 * @param pwd
	 */
	public static void saveUserPwd(Context ctx, String pwd) {
		// GbRequest's re-login sends this value as upass or as openid, depending on the stored
		// login type.
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_PASSWORD, pwd);
	}

	/**
	 * 保存用户id
	 * 
	 * @param ctx
	 * @param id
	 */
	public static void saveUserId(Context ctx, String id) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USERID, id);
	}

	/**
	 * 保存用户token
	 * 
	 * @param ctx
	 * @param id
	 */
	public static void saveUserToken(Context ctx, String id) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_TOKEN, id);
	}

	/**
	 * 保存用户登录类型
	 * 
	 * @param ctx
	 * @param token
	 */
	public static void saveUserLoginType(Context ctx, String token) {
		// Despite the parameter name, the value is stored as the login type; re-login compares it
		// to "0".
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_LOGINTYPE, token);
	}

	/**
	 * 保存用户infoid
	 * 
	 * @param ctx
	 * @param infoid
	 */
	public static void saveUserInfoId(Context ctx, String infoid) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USERINFOID, infoid);
	}

	/**
	 * 保存用户uname
	 * 
	 * @param ctx
	 * @param uname
	 */
	public static void saveUserUName(Context ctx, String uname) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USERNAME, uname);
	}

	/**
	 * 保存用户headpic
	 * 
	 * @param ctx
	 * @param fpic
	 */
	public static void saveUserFPic(Context ctx, String fpic) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USERFACEPIC, fpic);
	}

	/**
	 * 保存用户urid
	 * 
	 * @param ctx
	 * @param urid
	 */
	public static void saveUserUrid(Context ctx, String urid) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USERURID, urid);
	}

	/**
	 * 保存用户fend
	 * 
	 * @param ctx
	 * @param fend
	 */
	public static void saveUserFend(Context ctx, String fend) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ACCOUNT_USEFEND, fend);
	}

	/**
	 * 获取用户名
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserName(Context ctx) {
		// Read by GbRequest's re-login as the uaccounts field.
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_NAME);
	}

	/**
	 * 获取用户密码
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserPwd(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_PASSWORD);
	}

	/**
	 * 获取用户id
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserId(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USERID);
	}

	/**
	 * 获取用户token
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserToken(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_TOKEN);
	}

	/**
	 * 获取用户登录类型
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserLoginType(Context ctx) {
		// Re-login calls equals on this result, so a login type must be saved before a re-login
		// can run.
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_LOGINTYPE);
	}

	/**
	 * 获取用户infoid
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserInfoId(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USERINFOID);
	}

	/**
	 * 获取用户uname
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserUName(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USERNAME);
	}

	/**
	 * 获取用户fpic
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserFPic(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USERFACEPIC);
	}

	/**
	 * 获取用户urid
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserUrid(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USERURID);
	}

	/**
	 * 获取用户fend
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserFend(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ACCOUNT_USEFEND);
	}

	/**
	 * 保存推送别名绑定状态
	 * 
	 * @param ctx
	 * @param isSuccess
	 */
	public static void savePushAlias(Context ctx, boolean isSuccess) {
		// Stored in the KEY_SWITCH group, apart from the account entries.
		PreferencesUtil pushPre = new PreferencesUtil(ctx, KeyUtil.KEY_SWITCH);
		pushPre.putBoolean(KeyUtil.EXTRA_PUSH_SAVEALIAS, isSuccess);
	}

	/**
	 * 获取推送别名绑定状态
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean getPushAlias(Context ctx) {
		PreferencesUtil pushPre = new PreferencesUtil(ctx, KeyUtil.KEY_SWITCH);
		// Returns false when no alias state has been saved yet.
		return pushPre.getBooleanDefaultFalse(KeyUtil.EXTRA_PUSH_SAVEALIAS);
	}

	/**
	 * 第一次进入APP
	 */
	public static void saveIsFirst(Context ctx, boolean isSuccess) {
		PreferencesUtil pushPre = new PreferencesUtil(ctx, KeyUtil.KEY_APP_CODENUM);
		pushPre.putBoolean(KeyUtil.EXTRA_INTO_MAIN, isSuccess);
	}

	public static boolean getIsFirst(Context ctx) {
		// Uses getBoolean, not getBooleanDefaultFalse as the other flags do, so the result for a
		// missing entry is whatever PreferencesUtil.getBoolean returns.
		PreferencesUtil pushPre = new PreferencesUtil(ctx, KeyUtil.KEY_APP_CODENUM);
		return pushPre.getBoolean(KeyUtil.EXTRA_INTO_MAIN);
	}

	/**
	 * 保存是否为邀请用户
	 * 
	 * @param ctx
	 * @param isYaoQing
	 */
	public static void saveIsInvite(Context ctx, boolean isYaoQing) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putBoolean(KeyUtil.EXTRA_ISYAOQING, isYaoQing);
	}

	/** 是否为邀请用户 **/
	public static boolean getIsInvite(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		// False until saveIsInvite has stored a value.
		return accountPre.getBooleanDefaultFalse(KeyUtil.EXTRA_ISYAOQING);
	}

	/**
	 * 保存是否显示邀请码弹窗
	 * 
	 * @param ctx
	 * @param isYaoQing
	 */
	public static void saveIsShowInviteDialog(Context ctx, String isYaoQing) {
		// Stored as a string, not a boolean, so callers must compare it as text.
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_ISHOWYAOQING_DIALOG, isYaoQing);
	}

	public static String getIsShowInviteDialog(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		return accountPre.getString(KeyUtil.EXTRA_ISHOWYAOQING_DIALOG);
	}

	/**
	 * 保存是否进入过app
	 * 
	 * @param ctx
	 * @param isYaoQing
	 */
	public static void saveIsInApp(Context ctx, boolean isYaoQing) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putBoolean(KeyUtil.EXTRA_ISINAPP, isYaoQing);
	}

	public static boolean getIsInApp(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		// False until saveIsInApp has stored a value.
		return accountPre.getBooleanDefaultFalse(KeyUtil.EXTRA_ISINAPP);
	}

	/**
	 * 保存vip等级
	 * 
	 * @param ctx
	 * @param vipLevel
	 */
	public static void saveVipLevel(Context ctx, String vipLevel) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		accountPre.putString(KeyUtil.EXTRA_VIPLEVEL, vipLevel);
	}

	/** 获取vip等级，默认为"0" **/
	public static String getVipLevel(Context ctx) {
		PreferencesUtil accountPre = new PreferencesUtil(ctx, KeyUtil.KEY_ACCOUNT_ID);
		// The explicit default means a user with no saved level reads as "0".
		return accountPre.getString(KeyUtil.EXTRA_VIPLEVEL, "0");
	}
}
