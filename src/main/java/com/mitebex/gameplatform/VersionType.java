/*
 * Mutable global flags; ISDEBUG decides crash capture and library logging in GBApplication.
 */
package com.mitebex.gameplatform;

/**
 * 项目版本类型设置
 * */
public final class VersionType {
	
	public static boolean ISFORMAL_SERVER = true;	//是否为正式服务器
	public static boolean ISDEBUG = false;
}
