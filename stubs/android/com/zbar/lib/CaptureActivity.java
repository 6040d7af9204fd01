// Stands in for the QR scanner screen com.zbar.lib.CaptureActivity: its camera picture is the PNG file
// named by the system property camera.picture; it returns the decoded text as extra "result".
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = scan(System.getProperty("camera.picture"));
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		}
		finish();
	}

	private static String scan(String path) {
		Bitmap picture = path == null || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
		if (picture == null) {
			return null;
		}
		int w = picture.getWidth();
		int h = picture.getHeight();
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
