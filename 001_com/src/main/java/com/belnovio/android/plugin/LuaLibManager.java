/*
 * Loads and updates a native Lua library. sync reads the "mlua" entry of a JSON object and
 * downloads a zip when the version is newer or the library file is missing. onSyncCompleted then
 * checks that the zip holds exactly one file with the expected MD5, stages it at the ".new" path,
 * and records the version and MD5 in config. On the next loadLib, checkNewLib moves a staged file
 * with a matching checksum over the active path, so a download takes effect only at that later
 * load.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;

import org.json.JSONObject;

public class LuaLibManager {
	
	/**
	 * A recorded version below this makes loadLib use the bundled default library instead of the
	 * downloaded file.
	 */
	public static final int kMinVerision = 201502050;
	public static final String NativeLibName = "mlua";
	
	/**
	 * Builds "lib" + name + suffix + ".so", the file name that System.load gets through the full
	 * path.
	 */
	public static String getFullLibName() {
		String name = "lib" + NativeLibName + Utility.getLibSuffix();
		name += ".so";
		return name;
	}
	
	public static String getDefaultLibName() {
		// System.loadLibrary takes this bare name and adds the platform prefix and extension
		// itself.
		return NativeLibName + Utility.getLibSuffix(); 
	}
	
	public static int getCurrentVersion() {
		return BaseSetting.getConfigInt("mlua_version", 0);
	}

	public static String getLibPath() {
		// Calling it also creates the lua directory when it does not exist.
		String libPath = Utility.combinePath(BaseSetting.getPluginPath(), "lua");
		File dir = new File(libPath);
		if(!dir.exists()) dir.mkdirs();
		return Utility.combinePath(libPath, getFullLibName());
	}
	
	public static String getNewLibPath() {
		String libPath = Utility.combinePath(BaseSetting.getPluginPath(), "lua");
		File dir = new File(libPath);
		if(!dir.exists()) dir.mkdirs();
		return Utility.combinePath(libPath, getFullLibName() + ".new");
	}
	
	/**
	 * The staged file is deleted every time, after a rename when its MD5 matches the recorded
	 * "mlua_md5". When there is no recorded MD5 or the checksum differs, the staged file is simply
	 * discarded.
	 */
	public synchronized static void checkNewLib() {
		String newLibPath = getNewLibPath();
		if(Utility.isFileExists(newLibPath)) {
			String newMD5 = BaseSetting.getConfig("mlua_md5");
			if(!Utility.stringIsEmpty(newMD5)) {
				String md5 = MD5Util.getFileMD5Checksum(new File(newLibPath));
				if(newMD5.equals(md5)) Utility.RenameFile(newLibPath, getLibPath());
			}
			Utility.deleteFile(new File(newLibPath));
		}
	}
	
	public static boolean loadLib() {
		checkNewLib();
		String libPath = getLibPath();
		boolean useDefault = false;
		// The default library is used when the file is missing or the recorded version is below
		// kMinVerision, and only when default libs exist. Otherwise the call returns false without
		// loading anything.
		if(!Utility.isFileExists(libPath) || kMinVerision > getCurrentVersion()) {
			if(BaseSetting.hasDefaultLibs()) {
				useDefault =  true;
			} else {
				return false;
			}
		}
		if(useDefault) {
			System.loadLibrary(getDefaultLibName());
		} else {
			System.load(libPath);
		}
		return true;
	}
	
	public static void sync(JSONObject data) {
		JSONObject package_object = JsonUtils.optJsonObject(data, NativeLibName);
		if(package_object != null) {
			int currentVersion = getCurrentVersion();
			int version = JsonUtils.optInt(package_object, "version", 0);
			String packageUrl = JsonUtils.optString(package_object, "url", null);
			String packageMd5 = JsonUtils.optString(package_object, "md5", null);
			String currentFile = getLibPath();
			boolean isExist = Utility.isFileExists(currentFile);
			if(version > currentVersion || !isExist) {
				if(!Utility.stringIsEmpty(packageUrl) && !Utility.stringIsEmpty(packageMd5)) {					
					// The current time in milliseconds keeps each download's file name distinct.
					String localPackage = Utility.combinePath(BaseSetting.getCachePath(), NativeLibName + "_" + String.valueOf(System.currentTimeMillis() + ".zip"));
					HttpRequest.downloadFile(packageUrl, localPackage, false, new LuaSyncProgressListener(version, packageMd5, localPackage));
				}
			}
		}
	}
	
	
	
	/**
	 * A result above 0 counts as a finished download. The downloaded zip is always deleted, and
	 * the unzip folder is deleted whenever the zip existed.
	 */
	static synchronized void onSyncCompleted(int version, String md5, String downloadFile, long result) {
		if(result > 0 && Utility.isFileExists(downloadFile)) {
			String packageFile = null;
			String newFolder = Utility.combinePath(BaseSetting.getCachePath(), NativeLibName + "_" + String.valueOf(System.currentTimeMillis()));
			if(Utility.unZipFile(downloadFile, newFolder)) {
				File[] files = new File(newFolder).listFiles();
				// Any archive that holds more than one entry, or only a directory, is ignored.
				if(files != null && files.length == 1) {
					if(files[0].isFile()) packageFile = files[0].getAbsolutePath();
				}
				if(!Utility.stringIsEmpty(packageFile)) {
					String new_md5 = MD5Util.getFileMD5Checksum(new File(packageFile));
					if(md5.equals(new_md5)) {
						Utility.copyFile(packageFile, getNewLibPath(), true);
						BaseSetting.setConfig("mlua_version", String.valueOf(version));
						BaseSetting.setConfig("mlua_md5", md5);
					}
				}
			}
			Utility.deleteFile(new File(newFolder));
		}
		Utility.deleteFile(new File(downloadFile));
	}

	
	
}
