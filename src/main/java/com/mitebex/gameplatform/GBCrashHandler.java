/*
 * Installs itself as the process-wide default uncaught-exception handler, writes each crash's
 * stack trace to a timestamped file under SDUtils.logUrl, then passes the exception on to
 * whichever handler was installed before init. The single eager instance keeps that earlier
 * handler across repeated init calls.
 */
package com.mitebex.gameplatform;

import android.content.Context;

import com.mitebex.gameplatform.utils.SDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获未处理的异常，写入日志目录后交给系统默认处理
 */
public class GBCrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static GBCrashHandler instance = new GBCrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private GBCrashHandler() {
	}

	public static GBCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不能把自己当成默认处理
		if (handler != this) {
			mDefaultHandler = handler;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			// Names take the form crash-yyyyMMdd-HHmmss.log, and any failure while writing is
			// caught so the earlier handler below still runs.
			FileOutputStream fos = new FileOutputStream(new File(SDUtils.logUrl, "crash-" + time + ".log"));
			fos.write(sw.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no handler was installed before init, the crash is only written to the log file.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
