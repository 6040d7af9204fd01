/*
 * Formats and parses minute-precision "yyyy-MM-dd HH:mm" timestamps and turns a post time into a
 * relative label. getPostData relies on getTime, whose 0 on a failed parse makes it return the
 * input string unchanged.
 */
package com.mitebex.gameplatform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串、时间工具类
 */
public class SysUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 发帖时间显示：n分钟前、n小时前，超过一天显示日期 */
	public static String getPostData(String ctime) {
		long time = getTime(ctime);
		if (time == 0) {
			return ctime;
		}
		// These are whole minutes elapsed. For example, a post 150 minutes old is past 60 and
		// under 1440, so it shows 150/60 = "2小时前".
		long minutes = (System.currentTimeMillis() - time) / (60 * 1000);
		if (minutes < 60) {
			// Zero minutes shows as 1, and so does the negative count a future time gives.
			return Math.max(minutes, 1) + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 时间字符串转毫秒，解析失败返回0 */
	public static long getTime(String dateTime) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(dateTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 毫秒转时间字符串，0为当前时间 */
	public static String getDateTime(long time) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(time == 0 ? System.currentTimeMillis() : time));
	}
}
