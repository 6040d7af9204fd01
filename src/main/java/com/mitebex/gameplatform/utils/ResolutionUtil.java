/*
 * Scales design sizes to this screen using the ratio of the screen height to a 1920-pixel design
 * height, captured once in the constructor.
 */
package com.mitebex.gameplatform.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按1080x1920设计图换算
 */
public class ResolutionUtil {

	private int width;
	private float scale;
	private float scaledDensity;

	public ResolutionUtil(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		scale = dm.heightPixels / 1920f;
		scaledDensity = dm.scaledDensity;
	}

	/** 屏幕宽度(px) */
	public int getWidth() {
		return width;
	}

	/** 设计图像素转本机像素 */
	public int px2dp2pxHeight(float px) {
		// On a screen 960 pixels high, scale is 0.5, so 101 becomes 50.5 + 0.5, truncated to 51.
		return (int) (px * scale + 0.5f);
	}

	/** 设计图字号(px)转setTextSize用的sp */
	public float px2sp2px(float px) {
		// Dividing by scaledDensity undoes the sp conversion that setTextSize applies, so the text
		// ends up at the scaled pixel size.
		return px * scale / scaledDensity;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
