/*
 * Supplies the style resource used for the slide animations of popup windows.
 */
package com.mitebex.gameplatform.utils;

import com.mitebex.gameplatform.R;

/**
 * 弹窗动画
 */
public class SimpleAnimation {

	/** 从底部弹出、向底部收回 */
	public static int getPopWindowAnimationStyle() {
		return R.style.selectPhoto_animstyle;
	}
}
