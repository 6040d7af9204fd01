/*
 * Converts files to Base64 text for upload, and decodes Base64 text back into a file. The
 * single-file reader fills a buffer the size of the file, and the list version joins the
 * single-file results with commas. The decoder writes into a named file, and deletes it and
 * returns null if writing fails.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 文件与Base64文本互转（上传图片、语音）
 */
public class ReadFileToBinaryUtils {

	/** 文件内容转Base64，读取失败返回空串 */
	public static String getFileToString(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			// Sized from the file length so the whole file is read into one buffer.
			byte[] buffer = new byte[(int) new File(path).length()];
			int off = 0;
			int len;
			// read can return fewer bytes than asked for, so the loop goes on until the buffer is
			// full or the stream ends.
			while (off < buffer.length && (len = fis.read(buffer, off, buffer.length - off)) > 0) {
				off += len;
			}
			fis.close();
			// Only the bytes actually read are encoded, and NO_WRAP keeps the text on one line.
			return Base64.encodeToString(buffer, 0, off, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 多个文件的Base64，以逗号分隔 */
	public static String getFileToString(List<File> files) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < files.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			// A failed read adds an empty string, so positions still match the input list; Base64
			// text never contains a comma, so the joined text splits back cleanly.
			sb.append(getFileToString(files.get(i).getAbsolutePath()));
		}
		return sb.toString();
	}

	/** Base64文本解码写入dirPath/fileName */
	public static File decoderBase64File(Activity activity, String base64, String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(Base64.decode(base64, Base64.DEFAULT));
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(fos);
			// Removes the partly written file before returning null.
			file.delete();
			return null;
		} finally {
			closeQuietly(fos);
		}
		return file;
	}

	private static void closeQuietly(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
