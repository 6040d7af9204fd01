/*
 * Keeps the logged-in account in local preferences. saveUserInfo writes each field through
 * PreferencesGobang. clearUserInfo writes null to the same keys, resets the login type to THRID
 * and calls clearData on the "key_switch" PreferencesUtil. It leaves the invite-dialog flag and
 * VIP level written by saveUserInfo as they are.
 */
package com.mitebex.gameplatform.entity;

import android.content.Context;

import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesUtil;

public class AccountInfo {

	private String uaccounts;

	private String upass;

	private String opened;

	/**
	 * Static and mutable, so one value is shared across the whole process; it starts at "0".
	 */
	public static String opentype = "0"; // 登录方式

	/**
	 * Login-type codes "0" to "4"; clearUserInfo stores THRID, "0", as the type after logout.
	 */
	public static String THRID = "0";
	public static String THRID_WEIXIN = "1";
	public static String THRID_WEIBO = "2";
	public static String THRID_QQ = "3";
	public static String THRIN_RENREN = "4";

	/**
	 * 清除账号信息
	 * 
	 * @param aContext
	 */
	public static void clearUserInfo(Context aContext) {
		PreferencesGobang.saveUserName(aContext, null);
		PreferencesGobang.saveUserPwd(aContext, null);
		PreferencesGobang.saveUserId(aContext, null);
		PreferencesGobang.saveUserToken(aContext, null);
		PreferencesGobang.saveUserLoginType(aContext, THRID);
		PreferencesGobang.saveUserInfoId(aContext, null);
		PreferencesGobang.saveUserUName(aContext, null);
		PreferencesGobang.saveUserFPic(aContext, null);
		PreferencesGobang.saveUserUrid(aContext, null);
		PreferencesGobang.saveUserFend(aContext, null);
		
		PreferencesUtil p=new PreferencesUtil(aContext, "key_switch");
		p.clearData();
		
	}

	/**
	 * 保存用户信息
	 */
	public final static void saveUserInfo(Context aContext, String userName,
			String pwd, String userid, String websUrlCode, String loginType,
			String userinfoid, String uname, String facepic, String urid,
			String fenduozhiwu, String extended, String isyaoqing,
			String viplevel) {

		// The thirteen arguments after the Context are all plain Strings, so a swapped pair still
		// compiles; callers must keep the declared order.
		PreferencesGobang.saveUserName(aContext, userName);
		PreferencesGobang.saveUserPwd(aContext, pwd);
		PreferencesGobang.saveUserId(aContext, userid);
		PreferencesGobang.saveUserToken(aContext, websUrlCode);
		PreferencesGobang.saveUserLoginType(aContext, loginType);
		PreferencesGobang.saveUserInfoId(aContext, userinfoid);
		PreferencesGobang.saveUserUName(aContext, uname);
		PreferencesGobang.saveUserFPic(aContext, facepic);
		PreferencesGobang.saveUserUrid(aContext, urid);
		PreferencesGobang.saveUserFend(aContext, fenduozhiwu);
		PreferencesGobang.saveIsShowInviteDialog(aContext, isyaoqing);
		PreferencesGobang.saveVipLevel(aContext, viplevel);

	}
}
