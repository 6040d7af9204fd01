/*
 * Looks up expression drawable ids by field name on R.drawable through reflection.
 */
package com.mitebex.gameplatform.utils;

import com.mitebex.gameplatform.R;

/**
 * 表情图片资源
 */
public class ExpressionUtil {

	/** 表情f000至f104的资源id，下标即表情编号 */
	public static int[] getExpressRcIds() {
		int[] ids = new int[105];
		for (int i = 0; i < ids.length; i++) {
			try {
				// Index 7 looks up "f007"; a missing field leaves 0 in that slot.
				ids[i] = R.drawable.class.getField(String.format("f%03d", i)).getInt(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ids;
	}
}
