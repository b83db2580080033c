/*
 * Static helpers built around two pieces of shared state. One is the app-wide context given to
 * setContext, which the network, telephony, package and TV checks read. The other is a locked list
 * of live activities kept in the order they were added; its last entry is the current one, and
 * observers are told when it becomes empty. Threading helpers send work to a main-looper handler
 * made on first use, to AsyncTask's thread pool, or to a cached pool made on first use. The file,
 * string, URL and bitmap helpers mostly report failure as null, "", 0 or false rather than
 * throwing. Device facts such as TV mode and the native library type are worked out once and
 * cached.
 */
package com.belnovio.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.LibType;
import com.belnovio.android.net.util.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide helpers: logging, the application context and the list of live activities, threads,
 * files, strings, network state and package information.
 */
public final class Utility {
	/**
	 * Debug switch: turns LogD output on and keeps analytics off.
	 */
	public static boolean DEBUG = false;
	/**
	 * Whether push registration runs.
	 */
	public static final boolean PUSH_ENABLED = true;

	/**
	 * isSubTitle compares these against the lower-cased extension, so "SRT" and "Srt" match too.
	 */
	private static final String[] SUBTITLE_EXTENSIONS = { "srt", "ass", "ssa", "smi", "sub", "idx", "sup", "txt" };

	/**
	 * The app-wide context read by getContext and by the network, telephony, package and TV
	 * helpers; it is null until setContext runs, and those helpers then return their fallback
	 * values.
	 */
	private static Context context = null;
	/**
	 * Live activities in the order they were added; every method here that touches the list locks
	 * on the list itself.
	 */
	private static final ArrayList<Context> contextList = new ArrayList<Context>();
	private static AppType appType = AppType.Unknown;
	/**
	 * Null until getLibType first runs, then kept for the life of the process.
	 */
	private static LibType libType = null;
	/**
	 * Null means not yet decided; isTV fills it on the first call made with a context, and fixIsTV
	 * overrides it.
	 */
	private static Boolean isTV = null;
	private static Handler mainHandler = null;
	/**
	 * Only set from outside through setMessageHandler and may stay null; nothing in this class
	 * posts to it.
	 */
	private static Handler messageHandler = null;
	private static ExecutorService cachedThreadPool = null;

	private Utility() {
	}

	// ---------------------------------------------------------------- logging

	public static void LogD(String tag, String msg) {
		// Nothing is logged unless DEBUG is true; String.valueOf lets a null msg be logged as the
		// text "null".
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	// ---------------------------------------------------------------- context

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context value) {
		context = value;
	}

	/**
	 * Called by every activity in onCreate; the last one added is the current context.
	 */
	public static void addContext(Context value) {
		synchronized (contextList) {
			// Null and an instance already in the list are ignored, so an activity added twice has
			// one entry and keeps its first position.
			if (value != null && !contextList.contains(value))
				contextList.add(value);
		}
	}

	/**
	 * Called by every activity in onDestroy. When the last one goes, "notify_context_empty" is
	 * sent.
	 */
	public static void removeContext(Context value) {
		boolean empty;
		synchronized (contextList) {
			// An unknown or already removed context returns here, so the notification fires only
			// on the removal that actually empties the list.
			if (!contextList.remove(value))
				return;
			empty = contextList.isEmpty();
		}
		// The notification is sent after the lock is released, so observers run without holding
		// contextList.
		if (empty)
			ObserverManager.getInstance().notify("notify_context_empty", null, null);
	}

	public static ArrayList<Context> getContextList() {
		// Returns the shared list itself, not a copy; code that iterates it should lock on it as
		// the methods here do.
		return contextList;
	}

	public static int getContextSize() {
		synchronized (contextList) {
			return contextList.size();
		}
	}

	/**
	 * The most recently added live activity, or null when none is open.
	 */
	public static Context getCurrentContext() {
		synchronized (contextList) {
			// The last index is the newest addition: with [A, B] this returns B, and after
			// removeContext(B) it returns A.
			return contextList.isEmpty() ? null : contextList.get(contextList.size() - 1);
		}
	}

	/**
	 * True while any activity in the list is finishing.
	 */
	public static boolean hasContextFinishing() {
		synchronized (contextList) {
			for (Context item : contextList) {
				// Contexts that are not activities are skipped.
				if (item instanceof Activity && ((Activity) item).isFinishing())
					return true;
			}
		}
		return false;
	}

	public static AppType getAppType() {
		return appType;
	}

	public static void setAppType(AppType value) {
		appType = value;
	}

	/**
	 * TV unless the UI mode says otherwise: a television UI mode or a device without touch screen
	 * counts as TV. fixIsTV replaces the guess with what the input shows.
	 */
	public static boolean isTV() {
		if (isTV == null) {
			Context ctx = context;
			// Without a context the answer is true but nothing is cached, so a call made after
			// setContext still checks the device.
			if (ctx == null)
				return true;
			boolean tv;
			UiModeManager uiModeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
			// A television UI mode decides at once; otherwise the lack of the touchscreen feature
			// is taken to mean TV.
			if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
				tv = true;
			else
				tv = !ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
			// Cached from here on; after this only fixIsTV changes the answer.
			isTV = Boolean.valueOf(tv);
		}
		return isTV.booleanValue();
	}

	public static void fixIsTV(boolean value) {
		isTV = Boolean.valueOf(value);
	}

	// ---------------------------------------------------------------- threads

	public static synchronized Handler getMainHandler() {
		// Created on first use under the class lock, so only one handler is ever made; it is bound
		// to the main looper whichever thread calls first.
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		return mainHandler;
	}

	public static Handler getMessageHandler() {
		return messageHandler;
	}

	public static void setMessageHandler(Handler handler) {
		messageHandler = handler;
	}

	public static boolean isInUIThread() {
		// Works from any thread; a thread without a looper gets null, which never equals the main
		// looper.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs at once when called on the UI thread, otherwise posts to it.
	 */
	public static void runInUIThread(Runnable runnable) {
		if (runnable == null)
			return;
		// On the UI thread the runnable has finished before this returns; from any other thread it
		// runs later, in the order it was posted.
		if (isInUIThread())
			runnable.run();
		else
			getMainHandler().post(runnable);
	}

	public static void postInUIThread(Runnable runnable, long delayMillis) {
		// Always posts, even when called on the UI thread, so the runnable never runs inside the
		// caller.
		if (runnable != null)
			getMainHandler().postDelayed(runnable, delayMillis);
	}

	public static void runInBackground(Runnable runnable) {
		// THREAD_POOL_EXECUTOR runs tasks side by side, rather than one after another as
		// AsyncTask's default serial executor does.
		if (runnable != null)
			new RunnableBackgroundTask(runnable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void runInBackgroundAsync(Runnable runnable) {
		// Uses the same executor as runInBackground; the two differ only in the task class they
		// create.
		if (runnable != null)
			new RunnableAsyncTask(runnable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static synchronized ExecutorService getCachedThreadPool() {
		// Made on first use; a cached pool starts threads as needed and reuses idle ones, so jobs
		// here do not wait for AsyncTask pool threads.
		if (cachedThreadPool == null)
			cachedThreadPool = Executors.newCachedThreadPool();
		return cachedThreadPool;
	}

	public static void runInBackgroundOnNewCachedThreadPool(Runnable runnable) {
		if (runnable != null)
			getCachedThreadPool().execute(runnable);
	}

	/**
	 * Shows the dialog; a window that can no longer be shown (its activity gone) is only logged.
	 */
	public static void showDialog(Dialog dialog) {
		if (dialog == null)
			return;
		// Catching Throwable also covers errors thrown by the dialog's own setup code, which runs
		// inside show().
		try {
			dialog.show();
		} catch (Throwable e) {
			LogE("Utility", "showDialog: " + e);
		}
	}

	// ---------------------------------------------------------------- strings

	public static boolean stringIsEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A cached web response counts as empty when it is blank or holds only null, {} or [].
	 */
	public static boolean checkWebCacheStringIsEmpty(String str) {
		if (stringIsEmpty(str))
			return true;
		// The string is trimmed first, so " [] " or "\nnull " also count as empty; the check for
		// "null" ignores case.
		String s = str.trim();
		return s.length() == 0 || s.equalsIgnoreCase("null") || s.equals("{}") || s.equals("[]");
	}

	public static String checkNullString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Like checkNullString, and also turns the text "null" into "".
	 */
	public static String correctNullString(String str) {
		// The comparison ignores case, so "NULL" and "Null" also become "".
		if (str == null || str.equalsIgnoreCase("null"))
			return "";
		return str;
	}

	public static int parseInt(String str) {
		return parseInt(str, 0);
	}

	public static int parseInt(String str, int defaultValue) {
		if (stringIsEmpty(str))
			return defaultValue;
		String s = str.trim();
		try {
			// Whole numbers parse directly; text like "3.7" falls back to Double and is truncated
			// toward zero, so "3.7" gives 3 and "-2.9" gives -2.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				// Text that neither parser accepts, such as "abc", returns defaultValue.
				return defaultValue;
			}
		}
	}

	public static int parseInt(Object obj) {
		return parseInt(obj, 0);
	}

	public static int parseInt(Object obj, int defaultValue) {
		// intValue truncates, so a Double of 3.9 gives 3; a Boolean counts as 1 or 0, and any
		// other object goes through toString.
		if (obj instanceof Number)
			return ((Number) obj).intValue();
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue() ? 1 : 0;
		return obj == null ? defaultValue : parseInt(obj.toString(), defaultValue);
	}

	public static long parseLong(String str) {
		if (stringIsEmpty(str))
			return 0;
		String s = str.trim();
		try {
			// Uses the same fallback as parseInt: "12.8" gives 12, but unparsable text gives a
			// fixed 0 because there is no default parameter.
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public static long parseLong(Object obj) {
		if (obj instanceof Number)
			return ((Number) obj).longValue();
		return obj == null ? 0 : parseLong(obj.toString());
	}

	public static float parseFloat(String str) {
		if (stringIsEmpty(str))
			return 0f;
		try {
			// Float.parseFloat accepts decimals itself, so no second parser is needed here.
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static float parseFloat(Object obj) {
		if (obj instanceof Number)
			return ((Number) obj).floatValue();
		return obj == null ? 0f : parseFloat(obj.toString());
	}

	/**
	 * "true" (any case) and non-zero numbers are true.
	 */
	public static boolean parseBoolean(String str) {
		if (stringIsEmpty(str))
			return false;
		String s = str.trim();
		if (s.equalsIgnoreCase("true"))
			return true;
		// Any other text is read as a number: "2" is true, "0" is false, "0.5" is false because it
		// truncates to 0, and "yes" is false because it parses to the default 0.
		return parseInt(s, 0) != 0;
	}

	public static boolean parseBoolean(Object obj) {
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		if (obj instanceof Number)
			return ((Number) obj).intValue() != 0;
		// Other objects are judged by their text, and null is false.
		return obj != null && parseBoolean(obj.toString());
	}

	/**
	 * Text from native code: UTF-8 up to the first NUL byte.
	 */
	public static String bytesToString(byte[] bytes) {
		if (bytes == null)
			return null;
		int len = 0;
		// Bytes after the first zero byte are dropped; with no zero byte, the whole array is
		// decoded.
		while (len < bytes.length && bytes[len] != 0)
			len++;
		try {
			return new String(bytes, 0, len, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The fallback decodes with the platform's default charset.
			return new String(bytes, 0, len);
		}
	}

	/**
	 * Seconds as "m:ss", or "h:mm:ss" from one hour on.
	 */
	public static String getTimeString(int seconds) {
		if (seconds < 0)
			seconds = 0;
		// Example: 3725 seconds gives h 1, m 2, s 5, so "1:02:05", while 125 seconds gives "2:05".
		// Locale.US keeps the digits ASCII whatever the device locale is.
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0)
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		return String.format(Locale.US, "%d:%02d", m, s);
	}

	/**
	 * Index of the speed entry closest to the current speed.
	 */
	public static int getSpeedSelectedIndex(String[] speeds, double speed) {
		// Starts at the middle entry, which is returned when no entry parses; an empty array gives
		// 0.
		int index = speeds.length / 2;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < speeds.length; i++) {
			try {
				double diff = Math.abs(Double.parseDouble(speeds[i].trim()) - speed);
				// Strict less-than keeps the earlier entry on a tie. For {"0.5","1.0","1.5"} and
				// speed 1.2 the differences are 0.7, 0.2 and 0.3, so the result is index 1.
				if (diff < best) {
					best = diff;
					index = i;
				}
			} catch (NumberFormatException e) {
			}
		}
		return index;
	}

	public static Object parseJSONObject(String json) {
		return JsonParser.parseJSONObject(json);
	}

	/**
	 * Nested maps become nested JSON objects; other values are put as they are.
	 */
	public static JSONObject toJSONObject(Map map) {
		JSONObject json = new JSONObject();
		if (map == null)
			return json;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			try {
				// Keys go through String.valueOf, so a null key becomes the text "null".
				json.put(String.valueOf(entry.getKey()), value instanceof Map ? toJSONObject((Map) value) : value);
			} catch (JSONException e) {
				// JSONObject.put throws for NaN or infinite doubles; that entry is then left out
				// and the remaining entries still go in.
				e.printStackTrace();
			}
		}
		return json;
	}

	// ---------------------------------------------------------------- url encoding

	public static String encode(String str) {
		if (str == null)
			return "";
		try {
			// URLEncoder uses form encoding, so a space becomes "+", unlike encodeURIComponent,
			// which gives "%20".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String decode(String str) {
		if (str == null)
			return null;
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * As JavaScript's encodeURIComponent: only A-Z a-z 0-9 - _ . ! ~ * ' ( ) stay as they are.
	 */
	public static String encodeURIComponent(String str) {
		return escape(str, "-_.!~*'()");
	}

	/**
	 * As JavaScript's encodeURI: also keeps the URI delimiters ; , / ? : @ & = + $ #.
	 */
	public static String encodeURI(String str) {
		return escape(str, "-_.!~*'();,/?:@&=+$#");
	}

	private static String escape(String str, String keep) {
		if (str == null)
			return "";
		StringBuilder sb = new StringBuilder();
		byte[] bytes;
		try {
			// Escaping works on the UTF-8 bytes, so a non-ASCII character becomes one %XX group
			// per byte.
			bytes = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = str.getBytes();
		}
		for (byte b : bytes) {
			// Masking with 0xff turns the signed byte into 0 to 255, so bytes of multi-byte
			// characters compare and print correctly.
			int c = b & 0xff;
			// Only ASCII letters, digits and the keep characters pass through; anything else, such
			// as a space (0x20), becomes "%20". forDigit gives lower-case hex digits, hence the
			// upper-casing.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c < 0x80 && keep.indexOf(c) >= 0))
				sb.append((char) c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
		}
		return sb.toString();
	}

	/**
	 * Adds query to url with "?" or "&" as needed.
	 */
	public static String appendUrlQuery(String url, String query) {
		if (stringIsEmpty(query))
			return url;
		if (stringIsEmpty(url))
			return query;
		// One leading separator is dropped from query so that it is not doubled.
		if (query.startsWith("?") || query.startsWith("&"))
			query = query.substring(1);
		// Examples: "a?x=1" with "&y=2" gives "a?x=1&y=2", "a" with "y=2" gives "a?y=2", and "a?"
		// with "y=2" gives "a?y=2".
		if (url.indexOf('?') < 0)
			return url + "?" + query;
		if (url.endsWith("?") || url.endsWith("&"))
			return url + query;
		return url + "&" + query;
	}

	public static boolean isHttpUrl(String url) {
		if (stringIsEmpty(url))
			return false;
		String s = url.trim().toLowerCase(Locale.US);
		return s.startsWith("http://") || s.startsWith("https://");
	}

	/**
	 * The last path segment of a url or path, without query or fragment.
	 */
	public static String getFileName(String url) {
		if (url == null)
			return null;
		String s = url;
		int cut = s.indexOf('?');
		if (cut >= 0)
			s = s.substring(0, cut);
		cut = s.indexOf('#');
		if (cut >= 0)
			s = s.substring(0, cut);
		return s.substring(s.lastIndexOf('/') + 1);
	}

	// ---------------------------------------------------------------- files

	public static String combinePath(String path1, String path2) {
		if (stringIsEmpty(path1))
			return path2;
		if (stringIsEmpty(path2))
			return path1;
		// The parts are joined by exactly one slash: "a/" with "/b" gives "a/b", and so does "a"
		// with "b".
		boolean end = path1.endsWith("/");
		boolean start = path2.startsWith("/");
		if (end && start)
			return path1 + path2.substring(1);
		if (end || start)
			return path1 + path2;
		return path1 + "/" + path2;
	}

	public static boolean isFileExists(String path) {
		return !stringIsEmpty(path) && new File(path).exists();
	}

	/**
	 * Extension without the dot, lower case; "" when there is none.
	 */
	public static String getExtension(String filename) {
		if (filename == null)
			return "";
		// Only the last path segment is searched, so "dir.v/file" has no extension, while
		// "Movie.MKV" gives "mkv".
		String name = filename.substring(filename.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.getDefault());
	}

	public static boolean isSubTitle(String extension) {
		if (stringIsEmpty(extension))
			return false;
		return Arrays.asList(SUBTITLE_EXTENSIONS).contains(extension.toLowerCase(Locale.getDefault()));
	}

	/**
	 * Subtitle files next to a local video whose names start with the video's name and a dot. The
	 * first entry is closeLabel (subtitles off); null when no subtitle file is found.
	 */
	public static String[] getSubTitles(String videoPath, String closeLabel) {
		if (stringIsEmpty(videoPath))
			return null;
		File video = new File(videoPath);
		File dir = video.getParentFile();
		// A bare file name has no parent folder and returns null here.
		if (dir == null || !dir.isDirectory())
			return null;
		String baseName = video.getName();
		int dot = baseName.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot whole, so ".mp4" stays the base name, while
		// "/s/Film.mp4" gives "Film".
		if (dot > 0)
			baseName = baseName.substring(0, dot);
		String[] names = dir.list(new SubtitleFileFilter(baseName.toLowerCase(Locale.getDefault())));
		if (names == null || names.length == 0)
			return null;
		// Sorting gives a fixed order, since File.list does not promise any order.
		Arrays.sort(names);
		// Index 0 holds closeLabel, so n subtitle files give n + 1 entries, the rest being
		// absolute paths.
		String[] result = new String[names.length + 1];
		result[0] = closeLabel;
		for (int i = 0; i < names.length; i++)
			result[i + 1] = new File(dir, names[i]).getAbsolutePath();
		return result;
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteFile(File file) {
		return deleteFile(file, false);
	}

	/**
	 * With keepFolder, a folder is emptied but stays.
	 */
	public static boolean deleteFile(File file, boolean keepFolder) {
		if (file == null || !file.exists())
			return false;
		boolean result = true;
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error; then only the folder's own delete is tried.
			File[] children = file.listFiles();
			if (children != null) {
				// Children are always deleted in full, because keepFolder applies only to the
				// folder passed in; a failed child makes the result false, but the other children
				// are still tried.
				for (File child : children)
					result &= deleteFile(child, false);
			}
			if (keepFolder)
				return result;
		}
		// file.delete() runs first, so it is tried even after a child failed; the result is true
		// only when it and every child succeeded.
		return file.delete() && result;
	}

	/**
	 * Deletes files in the folder (and its subfolders) last changed more than maxAge ms ago;
	 * subfolders left empty are removed.
	 */
	public static void clearFolder(String path, long maxAge) {
		if (stringIsEmpty(path))
			return;
		// The age becomes a cut-off time: with maxAge 86400000, every file last changed more than
		// a day ago is deleted.
		clearFolder(new File(path), System.currentTimeMillis() - maxAge);
	}

	private static void clearFolder(File folder, long before) {
		File[] children = folder.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory()) {
				// Subfolders are cleared first and then removed if empty, whatever their age; the
				// folder passed in is never deleted.
				clearFolder(child, before);
				String[] left = child.list();
				if (left == null || left.length == 0)
					child.delete();
			} else if (child.lastModified() < before) {
				child.delete();
			}
		}
	}

	/**
	 * Moves from to to, replacing what is at to.
	 */
	public static boolean RenameFile(String from, String to) {
		if (stringIsEmpty(from) || stringIsEmpty(to))
			return false;
		File src = new File(from);
		if (!src.exists())
			return false;
		File dst = new File(to);
		// An existing target, even a whole folder, is deleted first so the move replaces it;
		// missing parent folders are made next.
		if (dst.exists())
			deleteFile(dst);
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return src.renameTo(dst);
	}

	public static boolean copyFile(String from, String to) {
		return copyFile(from, to, true);
	}

	/**
	 * Copies a file, or a folder tree. Without overwrite, files already at the target are kept.
	 */
	public static boolean copyFile(String from, String to, boolean overwrite) {
		if (stringIsEmpty(from) || stringIsEmpty(to))
			return false;
		return copyFile(new File(from), new File(to), overwrite);
	}

	private static boolean copyFile(File src, File dst, boolean overwrite) {
		if (!src.exists())
			return false;
		if (src.isDirectory()) {
			// The target folder is made if missing; if that fails, nothing below it is copied.
			if (!dst.exists() && !dst.mkdirs())
				return false;
			boolean result = true;
			File[] children = src.listFiles();
			if (children != null) {
				// Each child is copied under its own name; a failure makes the result false, but
				// later children are still copied.
				for (File child : children)
					result &= copyFile(child, new File(dst, child.getName()), overwrite);
			}
			return result;
		}
		// An existing target file is left alone, and this counts as success.
		if (dst.exists() && !overwrite)
			return true;
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			// writeStream closes only its output, so the input is closed in finally here.
			return writeStream(in, dst);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeStream(in);
		}
	}

	private static boolean writeStream(InputStream in, File dst) throws IOException {
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		// Opening without append truncates an existing file.
		OutputStream out = new FileOutputStream(dst);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			closeStream(out);
		}
		return true;
	}

	public static boolean copyAssets(String assetName, String destPath, boolean overwrite) {
		return copyAssets(getContext(), assetName, destPath, overwrite);
	}

	/**
	 * Copies an asset to destPath. Without overwrite an existing file is kept.
	 */
	public static boolean copyAssets(Context ctx, String assetName, String destPath, boolean overwrite) {
		if (ctx == null || stringIsEmpty(assetName) || stringIsEmpty(destPath))
			return false;
		File dst = new File(destPath);
		if (dst.exists() && !overwrite)
			return true;
		InputStream in = null;
		try {
			in = ctx.getAssets().open(assetName);
			return writeStream(in, dst);
		} catch (IOException e) {
			LogD("Utility", "copyAssets " + assetName + ": " + e);
			return false;
		} finally {
			closeStream(in);
		}
	}

	public static String readFile(String path) {
		if (!isFileExists(path))
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			// Decoding the whole buffer at once keeps a multi-byte UTF-8 character intact when it
			// was split across two reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeStream(in);
		}
	}

	public static boolean saveFile(String path, String content) {
		if (content == null)
			return false;
		try {
			return saveFile(path, content.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	/**
	 * Replaces the file with data, creating its folder if needed.
	 */
	public static boolean saveFile(String path, byte[] data) {
		return write(path, data, false);
	}

	/**
	 * Appends content to the file.
	 */
	public static boolean writeFile(String path, String content) {
		if (content == null)
			return false;
		try {
			return write(path, content.getBytes("UTF-8"), true);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	private static boolean write(String path, byte[] data, boolean append) {
		if (stringIsEmpty(path) || data == null)
			return false;
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = null;
		try {
			// With append true, data goes after the existing content; with false, the file is
			// truncated first.
			out = new FileOutputStream(file, append);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeStream(out);
		}
	}

	/**
	 * Extracts the zip into destFolder; entries that would land outside it are skipped.
	 */
	public static boolean unZipFile(String zipPath, String destFolder) {
		if (!isFileExists(zipPath) || stringIsEmpty(destFolder))
			return false;
		ZipInputStream zin = null;
		try {
			File root = new File(destFolder);
			root.mkdirs();
			// The trailing separator stops a sibling folder such as "out2" from passing the prefix
			// check made against "out".
			String rootPath = root.getCanonicalPath() + File.separator;
			zin = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				// Canonical paths resolve ".." and links, so an entry named "../x" resolves
				// outside root and is skipped.
				if (!target.getCanonicalPath().startsWith(rootPath))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists())
					parent.mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					// ZipInputStream reads only the current entry and returns -1 at its end.
					while ((n = zin.read(buffer)) > 0)
						out.write(buffer, 0, n);
				} finally {
					closeStream(out);
				}
			}
			// Returns true even when some entries were skipped for lying outside the folder.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeStream(zin);
		}
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				// A failing close is ignored.
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	// ---------------------------------------------------------------- bitmaps

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		// The same object comes back when no scaling is needed or the size is invalid; otherwise a
		// new scaled bitmap is made and the original is left as it is.
		if (bitmap.getWidth() == width && bitmap.getHeight() == height)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves as JPEG for .jpg/.jpeg paths, PNG otherwise.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null || stringIsEmpty(path))
			return false;
		String ext = getExtension(path);
		Bitmap.CompressFormat format = ext.equals("jpg") || ext.equals("jpeg") ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG;
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 matters only for JPEG; PNG is lossless and ignores it. An error opening
			// the file reaches the caller as an IOException.
			return bitmap.compress(format, 90, out);
		} finally {
			closeStream(out);
		}
	}

	/**
	 * A local file is decoded directly; an http url is downloaded and decoded.
	 */
	public static Bitmap getBitmap(String url) {
		if (stringIsEmpty(url))
			return null;
		try {
			if (!isHttpUrl(url))
				return isFileExists(url) ? BitmapFactory.decodeFile(url) : null;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connection times out after 10 s, and each read after 30 s.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode.
				return BitmapFactory.decodeStream(in);
			} finally {
				closeStream(in);
				conn.disconnect();
			}
		} catch (Throwable e) {
			// Throwable also covers an OutOfMemoryError from decoding a large image; every failure
			// gives null.
			LogD("Utility", "getBitmap " + url + ": " + e);
			return null;
		}
	}

	// ---------------------------------------------------------------- network and device

	private static NetworkInfo getActiveNetworkInfo() {
		// Uses the app-wide context, so before setContext both network checks report false.
		Context ctx = context;
		if (ctx == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * A network is there (it may still be connecting).
	 */
	public static boolean checkNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * A network is connected and can carry data.
	 */
	public static boolean checkRealNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The first IPv4 address of an interface that is up and not loopback.
	 */
	public static InetAddress getCurrentIp() {
		try {
			// getNetworkInterfaces can return null when the device has no interfaces.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (!ni.isUp() || ni.isLoopback())
					continue;
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Interfaces and addresses are taken in enumeration order, so the first match
					// wins; IPv6 addresses are passed over.
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						return address;
				}
			}
		} catch (Throwable e) {
			LogD("Utility", "getCurrentIp: " + e);
		}
		return null;
	}

	private static TelephonyManager getTelephonyManager() {
		Context ctx = context;
		return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * TelephonyManager.NETWORK_TYPE_* of the mobile network, NETWORK_TYPE_UNKNOWN when not known.
	 */
	public static int getWWANNetworkType() {
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null)
				return tm.getNetworkType();
		} catch (Throwable e) {
			// Throwable also covers a SecurityException when the phone-state permission is not
			// granted.
			LogD("Utility", "getWWANNetworkType: " + e);
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	public static String getAndroidId() {
		Context ctx = context;
		if (ctx == null)
			return "";
		// A null from Settings becomes "".
		return checkNullString(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * The device id, "" when it can't be read.
	 */
	public static String getIMEI() {
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null)
				return checkNullString(tm.getDeviceId());
		} catch (Throwable e) {
			// Reading the device id needs the phone-state permission; without it, the exception is
			// caught here and "" is returned.
			LogD("Utility", "getIMEI: " + e);
		}
		return "";
	}

	/**
	 * The subscriber id, "" when it can't be read.
	 */
	public static String getIMSI() {
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null)
				return checkNullString(tm.getSubscriberId());
		} catch (Throwable e) {
			LogD("Utility", "getIMSI: " + e);
		}
		return "";
	}

	/**
	 * The native library build for this CPU: ARMv7 with NEON, plain ARMv7, older ARM, or x86.
	 */
	public static LibType getLibType() {
		if (libType == null) {
			// Only the first, preferred ABI is used; for example "arm64-v8a" gives Libv7aneon and
			// "x86_64" gives Libx86.
			String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
			abi = checkNullString(abi).toLowerCase(Locale.US);
			// Order matters: "arm64" and "armeabi-v7a" are tested before the plain "arm" prefix,
			// which "armeabi" also matches and which maps to Libv6. An unknown ABI falls back to
			// Libv7aneon.
			if (abi.startsWith("x86"))
				libType = LibType.Libx86;
			else if (abi.startsWith("arm64"))
				libType = LibType.Libv7aneon;
			else if (abi.startsWith("armeabi-v7a"))
				libType = cpuHasNeon() ? LibType.Libv7aneon : LibType.Libv7a;
			else if (abi.startsWith("arm"))
				libType = LibType.Libv6;
			else
				libType = LibType.Libv7aneon;
		}
		return libType;
	}

	private static boolean cpuHasNeon() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				String l = line.toLowerCase(Locale.US);
				// Only the features line is checked; "asimd" is the name arm64 kernels use for
				// NEON.
				if (l.startsWith("features") && (l.contains("neon") || l.contains("asimd")))
					return true;
			}
		} catch (IOException e) {
		} finally {
			closeStream(reader);
		}
		// A /proc/cpuinfo that cannot be read counts as having no NEON.
		return false;
	}

	/**
	 * Suffix of the native library names built for getLibType().
	 */
	public static String getLibSuffix() {
		return getLibType().getSuffix();
	}

	// ---------------------------------------------------------------- packages

	public static PackageInfo getPackageInfo(Context ctx, String packageName) {
		if (ctx == null || stringIsEmpty(packageName))
			return null;
		try {
			// Flags 0 ask for basic package data only; a package that is not installed throws
			// here, which gives null.
			return ctx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppInstalled(String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	public static int getVersionCode() {
		return context == null ? 0 : getVersionCode(context.getPackageName());
	}

	/**
	 * 0 when the package is not installed.
	 */
	public static int getVersionCode(String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = context == null ? null : getPackageInfo(context, context.getPackageName());
		// A missing context, package or version name gives "".
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * The version name of this app as sent with logs and stats.
	 */
	public static String getMoliVersionName() {
		return getVersionName();
	}

	public static void installApk(File apkFile, Context ctx) {
		if (apkFile == null || ctx == null || !apkFile.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is required when ctx is not an activity, for example the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (Throwable e) {
			LogE("Utility", "installApk: " + e);
		}
	}
}
