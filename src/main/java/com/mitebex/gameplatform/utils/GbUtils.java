/*
 * Groups stateless static helpers for pages across the app: screen and keyboard handling, bitmaps,
 * runtime permissions, text checks and labels, hashing, and date conversion. The methods share no
 * state; each works from its arguments and the system services it looks up. Methods that cast
 * their Context to Activity need an Activity there.
 */
package com.mitebex.gameplatform.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PracticeEntity;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通用工具类
 */
public class GbUtils {

	/** 提示文字颜色 */
	public static final int forntColor_204 = Color.rgb(204, 204, 204);

	/** 进入新页面：从右向左滑入 */
	public static void rightToLeft(Activity activity) {
		// Must run right after startActivity or finish to replace the default transition.
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/** 返回：从左向右滑出 */
	public static void LeftToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/** 字符串可用（非空、非"null"）返回true */
	public static boolean checkNullMethod(String str) {
		// Null, empty and whitespace-only text all fail, as does the exact text "null"; a padded "
		// null " still passes, because only the blank test trims.
		return str != null && !str.trim().equals("") && !str.equals("null");
	}

	/** 段位：1至18为18K至1K，19至22为1D至4D */
	public static String getDuanwei(int code) {
		// Code 1 gives 18K and 18 gives 1K; 19 gives 1D and 22 gives 4D. Codes outside 1 to 22
		// still produce text, for example 0 gives 19K.
		if (code < 19) {
			return (19 - code) + "K";
		}
		return (code - 18) + "D";
	}

	/** 密码SHA加密，返回十六进制字符串；空串返回空串 */
	public static String SHA(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			// SHA-1 yields 20 bytes, so a successful result is 40 lowercase hex digits.
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from printing as sign-extended values.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 手机号格式 */
	public static boolean isMobileNO(String mobiles) {
		// Requires exactly 11 digits with a leading 1; spaces, a country prefix or a plus sign
		// make it fail.
		return mobiles != null && mobiles.matches("1\\d{10}");
	}

	/** 隐藏软键盘 */
	public static void dismissSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Using the decor view's window token hides the keyboard whichever view holds focus.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
	}

	/** 弹出软键盘 */
	public static void focusToInput(Context context) {
		// Does nothing if no view in the activity has focus.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 相对720宽设计图的缩放比例 */
	public static float getScale(Context context) {
		// A screen 1080 pixels wide gives 1.5.
		return getScreenWidth(context) / 720f;
	}

	/** 圆角背景图 */
	public static Bitmap CreateRoundedMyBackBround(int width, int height, String color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(color));
		// The corner radius is a fifth of the height, for example 20 for a bitmap 100 pixels high.
		float radius = height / 5f;
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 按指定宽高缩放图片资源 */
	public static Drawable getResizedDrable(Context context, int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// Scales to exactly width by height, so the aspect ratio is not kept.
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	/** 权限已有返回true，没有则申请并返回false */
	private static boolean checkPermission(Activity activity, String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			// The request is asynchronous and its answer arrives in the activity's
			// onRequestPermissionsResult, so false only means the permission is not granted yet.
			ActivityCompat.requestPermissions(activity, new String[]{permission}, 100);
			return false;
		}
		return true;
	}

	public static boolean getCameraPermission(Activity activity) {
		return checkPermission(activity, Manifest.permission.CAMERA);
	}

	public static boolean getReadExternalPermission(Activity activity) {
		return checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** 录音权限 */
	public static boolean getPermission(Activity activity) {
		return checkPermission(activity, Manifest.permission.RECORD_AUDIO);
	}

	/** 可用内存 */
	public static long getAvailableMemory(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Available memory for the whole system, in bytes, not this app's share.
		return mi.availMem;
	}

	/** 隐藏虚拟按键 */
	public static void hideVirtualButtons(Activity activity) {
		// With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again on their own.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** 应用是否在前台 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list == null) {
			return false;
		}
		// Matches the app's process by package name, so a process of the app with a different name
		// is not counted.
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static String longToString(long time, String formatType) {
		return dateToString(new Date(time), formatType);
	}

	public static Date longToDate(long time, String formatType) {
		// Formatting and then parsing drops anything the pattern does not hold; with "yyyy-MM-dd"
		// the time of day becomes midnight.
		return stringToDate(longToString(time, formatType), formatType);
	}

	/** 解析失败返回null */
	public static Date stringToDate(String strTime, String formatType) {
		try {
			// A new SimpleDateFormat per call means no format object is shared between threads.
			return new SimpleDateFormat(formatType).parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String dateToString(Date date, String formatType) {
		return new SimpleDateFormat(formatType).format(date);
	}

	public static long stringToLong(String strTime, String formatType) {
		Date date = stringToDate(strTime, formatType);
		// A parse failure becomes 0, the epoch, instead of an error.
		return date == null ? 0 : date.getTime();
	}

	/** 签到状态："1"今日已签到 */
	public static String getSign(PracticeEntity practiceEntity) {
		// Any value other than "1", null included, reads as not signed in.
		return "1".equals(practiceEntity.getQiandao_type()) ? "已签到" : "未签到";
	}

	/** 证书状态："1"已获得 */
	public static String getCertificate(PracticeEntity practiceEntity) {
		return "1".equals(practiceEntity.getZhengshu_typ()) ? "已获得" : "未获得";
	}
}
