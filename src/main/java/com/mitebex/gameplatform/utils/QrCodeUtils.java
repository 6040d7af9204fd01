/*
 * Builds QR code bitmaps with ZXing and saves them as PNG files. createQRCode encodes the text as
 * UTF-8 with a one-module margin and paints set modules in the given color on white. saveQRCode
 * writes a bitmap under the image save directory, asks the media scanner to index it and reports
 * the outcome with a toast.
 */
package com.mitebex.gameplatform.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitebex.gameplatform.ui.widget.TipToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成与保存
 */
public class QrCodeUtils {

	private Context mContext;

	public QrCodeUtils(Context context) {
		this.mContext = context;
	}

	/** 生成size x size的二维码，失败返回null */
	public Bitmap createQRCode(String content, int size, int color) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A margin of 1 keeps the quiet zone thin so the code fills most of the bitmap.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// The size is read back from the matrix because the writer may return a larger one
			// than requested.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Pixels are stored row by row: pixel (x, y) lands at y * w + x.
					pixels[y * w + x] = matrix.get(x, y) ? color : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存到图片保存目录并提示 */
	public void saveQRCode(Bitmap bitmap) {
		// A millisecond timestamp names the file, so saves made at different times do not
		// overwrite each other.
		File file = SDUtils.getCreatFile(mContext, SDUtils.imgSavePicUrl, System.currentTimeMillis() + ".png");
		if (file == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// Without the scan broadcast, gallery apps would not list the new file until a later
			// media scan.
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			TipToast.getToast(mContext).show("图片保存在:" + file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			TipToast.getToast(mContext).show("图片保存失败");
		}
	}
}
