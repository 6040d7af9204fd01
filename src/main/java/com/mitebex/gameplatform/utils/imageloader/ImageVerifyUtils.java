/*
 * Prepares an image for upload. It reads only the image's bounds, picks a power-of-two sample size
 * so the longer side ends up at most 1280 px, then decodes at that size. The result is written as
 * JPEG at quality 80 into SDUtils.imgCachePicUrl. When decoding or writing fails, the source file
 * is returned instead.
 */
package com.mitebex.gameplatform.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mitebex.gameplatform.utils.SDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：缩小并压缩为JPEG
 */
public class ImageVerifyUtils {

	/** 长边上限(px) */
	private static final int MAX_SIDE = 1280;

	public ImageVerifyUtils(Context context) {
	}

	/** 返回图片缓存目录下处理后的文件，不是图片时返回原文件 */
	public File getModificationFile(File source) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		int sample = 1;
		// Example: a 3000 px long side gives 1500 at sample 2, still over the limit, and 750 at
		// sample 4, so the sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (bitmap == null) {
			return source;
		}
		// The last extension is stripped, so both "a.png" and "a.jpg" map to "upload_a.jpg" and
		// overwrite each other's output.
		File file = new File(SDUtils.imgCachePicUrl, "upload_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return source;
		} finally {
			bitmap.recycle();
		}
		return file;
	}
}
