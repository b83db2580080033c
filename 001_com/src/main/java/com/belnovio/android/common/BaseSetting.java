package com.belnovio.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The settings store and the app's folders. Settings are strings kept in the "config"
 * SharedPreferences file; server settings, local choices and the server domains ("serverdomain",
 * "logdomain", ...) all live there. Before the app context is known, values are held in memory and
 * written out once it is.
 */
public class BaseSetting {
	private static final String CONFIG_NAME = "config";
	private static final HashMap<String, String> pending = new HashMap<String, String>();

	/**
	 * null when the setting is not set or empty.
	 */
	public static String getConfig(String key) {
		Context context = Utility.getContext();
		String value;
		if (context == null) {
			synchronized (pending) {
				value = pending.get(key);
			}
		} else {
			flushPending(context);
			value = SharedPrefs.getString(context, CONFIG_NAME, key);
		}
		return Utility.stringIsEmpty(value) ? null : value;
	}

	public static String getConfig(String key, String defaultValue) {
		String value = getConfig(key);
		return value == null ? defaultValue : value;
	}

	public static void setConfig(String key, String value) {
		Context context = Utility.getContext();
		if (context == null) {
			synchronized (pending) {
				pending.put(key, value);
			}
		} else {
			flushPending(context);
			SharedPrefs.putString(context, CONFIG_NAME, key, value);
		}
	}

	private static void flushPending(Context context) {
		synchronized (pending) {
			if (pending.isEmpty())
				return;
			for (Map.Entry<String, String> entry : pending.entrySet())
				SharedPrefs.putString(context, CONFIG_NAME, entry.getKey(), entry.getValue());
			pending.clear();
		}
	}

	public static int getConfigInt(String key) {
		return getConfigInt(key, 0);
	}

	public static int getConfigInt(String key, int defaultValue) {
		return Utility.parseInt(getConfig(key), defaultValue);
	}

	public static boolean getConfigBoolean(String key) {
		return getConfigBoolean(key, false);
	}

	/**
	 * "true" or a non-zero number is true.
	 */
	public static boolean getConfigBoolean(String key, boolean defaultValue) {
		String value = getConfig(key);
		return value == null ? defaultValue : Utility.parseBoolean(value);
	}

	// ---------------------------------------------------------------- folders

	private static String folder(String parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * The app's private files folder.
	 */
	public static String getAppFilePath() {
		return Utility.getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * Downloaded data: plugins, index, libraries, ads.
	 */
	public static String getAppDataPath() {
		return folder(getAppFilePath(), "data");
	}

	public static String getCachePath() {
		return folder(getAppFilePath(), "cache");
	}

	public static String getTempPath() {
		return folder(getAppFilePath(), "temp");
	}

	public static String getPluginPath() {
		return folder(getAppFilePath(), "plugin");
	}

	public static String getAppLogPath() {
		return folder(getAppFilePath(), "log");
	}

	/**
	 * Ad records; logs of ad impressions not yet sent go to its "log" and images to its "res"
	 * folder.
	 */
	public static String getAdFolder() {
		return folder(getAppDataPath(), "ad");
	}

	public static String getAdLogFolder() {
		return folder(getAdFolder(), "log");
	}

	public static String getAdResFolder() {
		return folder(getAdFolder(), "res");
	}

	/**
	 * Whether the package ships native libraries of its own.
	 */
	public static boolean hasDefaultLibs() {
		Context context = Utility.getContext();
		if (context == null)
			return false;
		String dir = context.getApplicationInfo().nativeLibraryDir;
		if (dir == null)
			return false;
		String[] names = new File(dir).list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".so"))
					return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- identity

	/**
	 * A random id made on first use and kept in the settings.
	 */
	public static synchronized String getMyUUID() {
		String uuid = getConfig("config_uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			setConfig("config_uuid", uuid);
		}
		return uuid;
	}

	/**
	 * The Android id, or the app's UUID when the device has none.
	 */
	public static String getDeviceID() {
		String id = Utility.getAndroidId();
		return Utility.stringIsEmpty(id) ? getMyUUID() : id;
	}

	/**
	 * The user id the server assigned ("userid" setting), "" when none.
	 */
	public static String getUserID() {
		return getConfig("userid", "");
	}

	/**
	 * The market channel from the manifest's UMENG_CHANNEL meta-data, "" when absent.
	 */
	public static String getMarketChannel() {
		Context context = Utility.getContext();
		if (context == null)
			return "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null)
					return channel.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	/**
	 * The app argument sent to the servers: the app type's name.
	 */
	public static String getAppArg() {
		return Utility.getAppType().name();
	}

	/**
	 * The "config_buildtype" setting (a BuildType name), Official when unset or unknown.
	 */
	public static BuildType getBuildType() {
		String value = getConfig("config_buildtype");
		if (value != null) {
			for (BuildType type : BuildType.values()) {
				if (type.name().equalsIgnoreCase(value))
					return type;
			}
		}
		return BuildType.Official;
	}

	/**
	 * The query arguments that every server request carries.
	 */
	public static String getArguments() {
		return String.format("version=%s&uuid=%s&os=%s&device=android&deviceid=%s&userid=%s&app=%s&model=%s&channel=%s",
				Utility.getVersionCode(), Utility.encode(getMyUUID()), Utility.encode(Build.VERSION.RELEASE),
				Utility.encode(getDeviceID()), Utility.encode(getUserID()), Utility.encode(getAppArg()),
				Utility.encode(Build.MODEL), Utility.encode(getMarketChannel()));
	}
}
