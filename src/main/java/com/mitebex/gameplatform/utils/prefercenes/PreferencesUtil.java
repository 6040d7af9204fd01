/*
 * Wraps one private SharedPreferences file, named at construction, with typed getters and putters.
 * Every put and clearData commits synchronously, and each getter supplies its own default when the
 * key is absent.
 */
package com.mitebex.gameplatform.utils.prefercenes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，fileName为偏好文件名
 */
public class PreferencesUtil {

	private SharedPreferences sp;

	public PreferencesUtil(Context ctx, String fileName) {
		sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** 没有时返回空串 */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/** 默认true */
	public boolean getBoolean(String key) {
		// A missing key reads true here but false through getBooleanDefaultFalse, so callers must
		// keep to one of the two for a given key.
		return sp.getBoolean(key, true);
	}

	public boolean getBooleanDefaultFalse(String key) {
		return sp.getBoolean(key, false);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void clearData() {
		sp.edit().clear().commit();
	}
}
