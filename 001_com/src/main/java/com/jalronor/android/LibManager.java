/*
 * Checks the native libraries ffmpeg, anchor3jni and cocos2d for upgrades, downloads them and
 * loads them. performUpdate fetches the upgrade JSON, rebuilds libList and progressMap, and then
 * starts the loop, either directly or behind a dialog. The loop then runs through LibDownloadTask,
 * LibDownloadProgress and DefaultLibDownloadListener, which install the finished files as .bak
 * copies and reset checking. loadLib later swaps a .bak into place and loads either the downloaded
 * .so or the bundled library. All of this state is static and shared with the package's dialog and
 * click-listener classes.
 */
package com.jalronor.android;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.LibType;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.SystemPlayer;
import com.belnovio.android.plugin.LuaLibManager;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class LibManager {
	/**
	 * Per-library flags set once loadLib succeeds, so a repeated call does not load the library
	 * again. reloadLib clears one flag.
	 */
	private static boolean enabledFfmpeg = false;
	private static boolean enabledAnchor3jni = false;
	private static boolean enabledCocos2d = false;
	/**
	 * Set when a forced update runs or when loadLib finds no default libraries. While it is set,
	 * each check resets the stored versions to "0" and shows the retry, error and success dialogs.
	 */
	static boolean usingFallback = false;

	/**
	 * LibData for the three libraries in fixed order (ffmpeg, anchor3jni, cocos2d). It is rebuilt
	 * by every performUpdate and is null until the first one runs.
	 */
	static ArrayList libList = null;
	/**
	 * Maps a library name to its latest progress value. An empty map tells progress handlers that
	 * no round is being tracked.
	 */
	static HashMap progressMap = new HashMap();
	/**
	 * The download listener holds this lock while it updates completion state.
	 * UpdateLibProgressTask holds it while it reads progressMap.
	 */
	static Object lock = new Object();
	/**
	 * Guard against overlapping rounds. It is set by performUpdate and RetryLibClickListener, and
	 * cleared when a round ends or a forced check has no network.
	 */
	static boolean checking = false;
	static final LibDownloadListener downloadListener = new DefaultLibDownloadListener();
	/**
	 * The open library progress dialog, shared by the show, update and dismiss tasks. It is null
	 * when none is showing.
	 */
	static DialogBuilder progressDialog = null;
	/**
	 * Set only by disable(). hasPendingUpgrade then reports true from that point on.
	 */
	private static boolean disabled = false;
	
	/**
	 * 获取库的版本信息并检查更新
	 */
	public static void startUpdate() {	
    	// Runs the non-forced check. The boolean result is dropped.
    	performUpdate(false);
	}
	
	/**
	 * Clears the loaded flag for a known name so loadLib loads that library again. Unknown names
	 * go straight to loadLib.
	 */
	public static void reloadLib(String name) {
		if ("ffmpeg".equals(name)) {
			enabledFfmpeg = false;
		} else if ("anchor3jni".equals(name)) {
			enabledAnchor3jni = false;
		} else if ("cocos2d".equals(name)) {
			enabledCocos2d = false;
		}
		loadLib(name);
	}

	/**
	 * Returns false without doing anything while a round is active. Otherwise it ends by starting
	 * a round and returns true. The one exception is a forced run that gets no JSON: it shows the
	 * no-network prompt and releases checking first. In a forced run, the stored versions are set
	 * to "0" and every file in the libs directory is deleted, so all three libraries start over.
	 */
	private static boolean performUpdate(boolean force) {
		if (checking) {
			return false;
		}
		checking = true;
		CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "LibType", Utility.getLibType().name());
		cleanLibFiles(false);
		JSONObject root = null;
		// Without a network connection, root stays null and LibData and LuaLibManager.sync receive
		// null.
		if (Utility.checkNetwork()) {
			root = HttpRequest.httpRequestJSONObject(AppConfig.getLibUpgradeUrl());
		}
		if (force && root == null) {
			AppStartupHelper.showNoNetworkPrompt();
			checking = false;
			return false;
		}
		if (force) {
			usingFallback = true;
			AppConfig.setConfig(getVersionKey("ffmpeg"), "0");
			AppConfig.setConfig(getVersionKey("anchor3jni"), "0");
			AppConfig.setConfig(getVersionKey("cocos2d"), "0");
			cleanLibFiles(true);
		} else if (usingFallback) {
			AppConfig.setConfig(getVersionKey("ffmpeg"), "0");
			AppConfig.setConfig(getVersionKey("anchor3jni"), "0");
			AppConfig.setConfig(getVersionKey("cocos2d"), "0");
		}
		LuaLibManager.sync(root);
		final String[] libNames = new String[] {
				"ffmpeg",
				"anchor3jni",
				"cocos2d"
		};
		libList = new ArrayList();
		progressMap.clear();
		int upgradeLibCount = 0;
		for (int i = 0; i < libNames.length; i++) {
			LibData libData = new LibData(root, libNames[i]);
			libList.add(libData);
			if (libData.needUpgrade()) {
				upgradeLibCount++;
				progressMap.put(libData.libName, 0);
			}
		}
		if (upgradeLibCount > 0) {
			CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "LibUpgrade", Utility.getLibType().name());
		}
		// A forced run shows the progress dialog before downloading. In fallback mode with a live
		// context, a dialog must be clicked before the download starts. Otherwise the round runs
		// in the background. This includes the case with no upgrades: each library then passes
		// through the listener without downloading, and the listener resets checking once all are
		// completed.
		if (upgradeLibCount > 0 && force) {
			Utility.runInUIThread(new ShowProgressDialogTask());
		} else if (upgradeLibCount > 0 && usingFallback && Utility.getCurrentContext() != null) {
			Utility.runInUIThread(new ShowRetryDialogTask());
		} else {
			startBackgroundDownload();
		}
		return true;
	}
	
	/**
	 * Load order: swap in any pending .bak as the real .so, then prefer that file. The file is
	 * used only if no default libraries are bundled, or if its stored version is at least
	 * getDefaultLibVersion(). Otherwise the bundled library is loaded by name. For example,
	 * cocos2d with suffix "_v7neon" becomes "cocos2dcpp_v7neon", and ffmpeg becomes
	 * "ffmpeg_v7neon". The enabled flag is set only after loading returns without throwing.
	 */
	public static void loadLib(String name) {
		if ("ffmpeg".equals(name)) {
			if (enabledFfmpeg) {
				return;
			}
		} else if ("anchor3jni".equals(name)) {
			if (enabledAnchor3jni) {
				return;
			}
		} else if ("cocos2d".equals(name)) {
			if (enabledCocos2d) {
				return;
			}
		}
		Utility.LogD("Debug", "loadLib " + name);
		String backupLibPath = Utility.combinePath(AppConfig.getLibsDirectory(), getLibFileName(name) + ".bak");
		String libPath = Utility.combinePath(AppConfig.getLibsDirectory(), getLibFileName(name));
		// The listener leaves an installed download as a .bak file, and it only becomes the active
		// .so here, on the next load.
		if (Utility.isFileExists(backupLibPath)) {
			Utility.RenameFile(backupLibPath, libPath);
		}
		if (Utility.isFileExists(libPath) && (!AppConfig.hasDefaultLibs() || AppConfig.getConfigInt(getVersionKey(name), 0) >= LibManager.getDefaultLibVersion())) {
			System.load(libPath);
		} else {
			if (!AppConfig.hasDefaultLibs()) {
				usingFallback = true;
			}
			String libSuffix = Utility.getLibSuffix();
			if (!AppConfig.hasDefaultLibs()) {
				libSuffix = "_v7neon";
			}
			System.loadLibrary("cocos2d".equals(name) ? "cocos2dcpp" + libSuffix : name + libSuffix);
		}
		if ("ffmpeg".equals(name)) {
			enabledFfmpeg = true;
		} else if ("anchor3jni".equals(name)) {
			enabledAnchor3jni = true;
		} else if ("cocos2d".equals(name)) {
			enabledCocos2d = true;
		}
	}

	/**
	 * With cleanAll false, only names ending in ".so" or ".so.bak" are kept, and any other entry
	 * is passed to Utility.deleteFile, such as leftover .zip downloads and timestamped unzip
	 * folders. Entries are collected first and deleted afterwards.
	 */
	private static void cleanLibFiles(boolean cleanAll) {
		File dir = new File(AppConfig.getLibsDirectory());
		File[] files = dir.listFiles();
		ArrayList<File> delList = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				if (cleanAll || !(file.getName().endsWith(".so") || file.getName().endsWith(".so.bak"))) {
					
					delList.add(file);
				}
			}
		}
		for (File file : delList) {
			Utility.deleteFile(file);
		}
	}
	/**
	 * For example, "ffmpeg" gives "libffmpeg" + suffix + ".so". The download listener and loadLib
	 * both build their paths from this name.
	 */
	static String getLibFileName(String name) {
		return "lib" + name + Utility.getLibSuffix() + ".so";
	}
	/**
	 * Returns false before the first check (libList is null) and true for an empty list.
	 */
	public static boolean allLibsCompleted() {
		if (libList != null) {
			for (int i = 0; i < libList.size(); i++) {
				if (!((LibData)libList.get(i)).isCompleted) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	public static void forceUpdate() {
		performUpdate(true);
	}
	public static boolean isUsingFallback() {
		return usingFallback;
	}
	/**
	 * For example, "cocos2d" gives the config key "cocos2d_version".
	 */
	public static String getVersionKey(String name) {
		return name + "_version";
	}
	/**
	 * Returns true when upgrades are disabled or the player's retry limit is reached. Otherwise it
	 * returns true only after a round has completed every library, and only if fallback mode is on
	 * or some library still needs an upgrade. While a round is running, it returns false.
	 */
	public static boolean hasPendingUpgrade() {
		if (disabled || SystemPlayer.isRetryLimitReached()) {
			return true;
		}
		if (libList == null) {
			return false;
		}
		if (allLibsCompleted()) {
			if (usingFallback) {
				return true;
			}
			for (int i = 0; i < libList.size(); i++) {
				if (((LibData)libList.get(i)).needUpgrade()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The Libv7aneon library type always reports the bundled version. Any other type reports the
	 * stored version, which defaults to 0.
	 */
	public static int getLibVersion(String libName) {
		if (Utility.getLibType() == LibType.Libv7aneon) {
			return getDefaultLibVersion();
		} else {
			return AppConfig.getConfigInt(getVersionKey(libName), 0);
		}
	}
	/**
	 * Looks up a fixed number from the app's version code. Several codes can share one number, and
	 * a code missing from the table gives 0. The two baby app types use their own one-entry table.
	 * When no default libraries are bundled, the result is always 0, which lets loadLib use any
	 * downloaded file.
	 */
	public static int getDefaultLibVersion() {
		if (!AppConfig.hasDefaultLibs()) {
			return 0;
		}
		if (Utility.getAppType() != AppType.JalroNorBaby && Utility.getAppType() != AppType.JalroNorBabyHD) {
			switch (Utility.getVersionCode()) {
                case 31:
                    return 201411210;
                case 32:
                    return 201411280;
                case 33:
                    return 201412050;
                case 34:
                    return 201412120;
                case 35:
                    return 201412190;
                case 36:
                    return 201412230;
                case 37:
                    return 201412260;
                case 38:
                    return 201412310;
                case 39:
                    return 201501090;
                case 40:
                    return 201501120;
                case 41:
                    return 201501140;
                case 42:
                    return 201501230;
                case 43:
                    return 201501300;
                case 44:
                    return 201502060;
                case 45:
                case 46:
                    return 201502130;
                case 47:
                    return 201503060;
                case 48:
                    return 201503130;
                case 49:
                    return 201503200;
                case 50:
                    return 201503230;
                case 51:
                    return 201504010;
                case 52:
                case 53:
                    return 201504100;
                case 54:
                    return 201504170;
                case 55:
                    return 201504240;
                case 56:
                    return 201504300;
                case 57:
                    return 201505080;
                case 58:
                    return 201505150;
                case 59:
                    return 201505220;
                case 60:
                case 61:
                    return 201505290;
                case 62:
                    return 201506050;
                case 63:
                    return 201506120;
                case 64:
                case 65:
                	return 201506190;
                case 66:
                	return 201506260;
                case 67:
                	return 201507100;
                case 68:
                	return 201507170;
                case 69:
                	return 201507240;
                case 70:
                	return 201507310;
                case 71:
                	return 201508070;
                case 72:
                	return 201508140;
                case 73:
                	return 201508210;
                case 74:
                	return 201508280;
                case 75:
                	return 201509020;
                case 76:
                	return 201509110;
                case 77:
                case 78:
                	return 201509180;
                case 79:
                case 80:
                	return 201509250;
                case 81:
                	return 201510160;
                case 82:
                case 83:
                	return 201510230;
                case 84:
                	return 201510300;
                case 85:
                	return 201511130;
			}
			return 0;
		}
		switch (Utility.getVersionCode()) {
		case 1:
			return 201501230;
		}
		return 0;
	}
	
	/**
	 * Each call queues exactly one LibDownloadTask. The loop continues only because the listener
	 * calls this again.
	 */
	static void startBackgroundDownload() {
		Utility.runInBackgroundAsync(new LibDownloadTask());
	}
	
	public static void disable() {
		disabled = true;
	}
}
