/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it shows a toast
 * through the callback, builds a text report of the app version, Build fields and the stack trace
 * with its causes, logs it, passes it to the callback, and then ends the process. init must be
 * called first, since context and callback come only from it. showCrashDialog and uploadCrashLog
 * let the callback's dialog either clear the state or send the report to the URL the callback
 * supplies.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序并记录发送错误报告.
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * CrashHandler实例
	 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * 程序的Context对象
	 */
	private Context context;
	/**
	 * 用来存储设备信息和异常信息
	 */
	private Map deviceInfo = new HashMap();

	/**
	 * Package-private so the two click listeners can read it; it is null until init.
	 * uploadCrashLog reads it without a check, so it needs init to have set a callback.
	 */
	CrashDialogCallback callback;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context, CrashDialogCallback callback) {
		this.context = context;
		this.callback = callback;
		// The previous handler is kept so a crash this class does not handle can be passed on to
		// it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	public void uncaughtException(Thread thread, Throwable ex) {

		// With a null throwable, handled is false and the previous handler, if any, takes over.
		// Otherwise collectCrashDeviceInfo returns true, so the process is ended here. With no
		// previous handler, even a null throwable reaches the sleep and kill.
		boolean handled = true;
		if (ex == null) {
			handled = false;
		} else {
			if (ex != null && callback != null) {
				String toastString = callback.getToastString();
				if (toastString != null)
					Utility.runInUIThread(new ToastShower(this, toastString));
			}
			handled = collectCrashDeviceInfo(context, ex);
		}
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3-second pause lets the posted toast run before endSession, killProcess and
				// System.exit end the process.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Utility.LogD("MoliCrashHandler", "error : " + e);
			}
			CacheCleaner.endSession(context);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 收集版本、设备信息和异常堆栈，写入日志并通知回调
	 */
	private boolean collectCrashDeviceInfo(Context context, Throwable ex) {
		try {
			PackageManager pm = context.getPackageManager();// 获得包管理器
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;// 版本名
				String versionCode = pi.versionCode + "";// 版本号
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Utility.LogD("MoliCrashHandler",
					"an error occured when collect package info " + e);
		}
		// Build's static fields are read by reflection with get(null). A field whose value is null
		// throws on toString and is skipped by the per-field catch.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Utility.LogD("MoliCrashHandler", field.getName() + " : "
						+ field.get(null));
			} catch (Exception e) {
				Utility.LogD("MoliCrashHandler",
						"an error occured when collect crash info " + e);
			}
		}
		StringBuffer sb = new StringBuffer();
		// The map lives on the instance, so entries from an earlier call stay unless the same key
		// overwrites them; HashMap iteration decides the line order.
		for (java.util.Map.Entry<String, String> entry : ((Map<String, String>) deviceInfo)
				.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		sb.append("---------------------------------------\n");
		sb.append("[" + Utility.getVersionName() + "]\n");
		final StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause;
		// Each cause in the chain is printed in turn after the top-level trace.
		for (cause = ex.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(printWriter);
		}
		printWriter.close();
		sb.append(info.toString());
		String mailSub = "exception";
		if (sb != null) {
			Log.e(mailSub, sb.toString());
		}
		if (callback != null)
			callback.setException(true, sb.toString());
		// Always true, so uncaughtException never passes a non-null throwable to the previous
		// handler.
		return true;
	}

	/**
	 * Sends the log as the body l=<encoded log> to the URL from getUploadLogUrl; a null or empty
	 * log sends an empty body. A malformed URL or a failure to open the connection is printed and
	 * ends the call.
	 */
	public void uploadCrashLog(String log) {
		URL url = null;
		try {
			url = new URL(callback.getUploadLogUrl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			if (urlConnection != null) {
				urlConnection.setConnectTimeout(5000);
				urlConnection.setReadTimeout(5000);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		OutputStream outputStream = null;
		try {
			if (urlConnection != null) {
				urlConnection.setDoOutput(true);
				outputStream = urlConnection.getOutputStream();
			}
			String para = "";
			if (log != null && log.length() > 0) {
				para = "l=" + Utility.encode(log);
			}
			if (outputStream != null)
				outputStream.write(para.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (urlConnection != null) {
			try {
				// Reading the response code makes the request complete before disconnect.
				urlConnection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Builds upload and dismiss listeners bound to this handler and message, and hands both to the
	 * callback's dialog; without a callback nothing is shown.
	 */
	public void showCrashDialog(String message, Context context) {
		View.OnClickListener uploadClickListener = new CrashUploadClickListener(this, message, context);
		View.OnClickListener dismissClickListener = new CrashDismissClickListener(this);
		if (callback != null)
			callback.showExceptionDialog(uploadClickListener, dismissClickListener);
	}
}
