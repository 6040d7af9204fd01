/*
 * Crops the centre square of a bitmap into an antialiased circle on a new ARGB_8888 bitmap,
 * drawing from the input without changing it.
 */
package com.mitebex.gameplatform.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 圆形图片（头像）
 */
public class ToRoundBitmap {

	/** 取图片中间的正方形裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source pixels only where the circle was painted. The offsets centre the
		// source: a 200×100 bitmap gives size 100 and an x offset of -50.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - width) / 2f, (size - height) / 2f, paint);
		return output;
	}
}
