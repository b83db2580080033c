/*
 * Reads a script package's metadata once, when the package is built, and runs its entry script
 * from the zip later on request. The constructor opens the zip only to read the info entry and
 * then closes it. doMain opens the zip again on each call, so the file must still be there at that
 * point. readEntry is also used by LuaEngine's module finder to read a whole entry into memory.
 */
package com.belnovio.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Lua script package: a zip with the scripts and an optional "package.json"
 * {"name": ..., "version": ..., "main": ...}. Without it the name is the file name, the version 0
 * and the main script "main.lua".
 */
public final class LuaPackage {
	private static final String INFO_ENTRY = "package.json";
	private static final String DEFAULT_MAIN = "main.lua";

	private final File file;
	private final Info info;

	public LuaPackage(File file) throws ZipException, IOException {
		this.file = file;
		String name = file.getName();
		// dot > 0 keeps a name that starts with a dot whole: "pkg.zip" becomes "pkg", but ".zip"
		// stays ".zip".
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		int version = 0;
		String main = DEFAULT_MAIN;
		ZipFile zip = new ZipFile(file);
		try {
			ZipEntry entry = zip.getEntry(INFO_ENTRY);
			if (entry != null) {
				try {
					JSONObject json = new JSONObject(new String(readEntry(zip, entry), "UTF-8"));
					// Each missing key keeps its default, and optInt also falls back to 0 for a
					// value it can't read as a number.
					name = json.optString("name", name);
					version = json.optInt("version", 0);
					main = json.optString("main", DEFAULT_MAIN);
				} catch (JSONException e) {
					// A malformed info entry makes the whole constructor fail with a ZipException,
					// so no package is made with half-read info.
					throw new ZipException(INFO_ENTRY + ": " + e.getMessage());
				}
			}
		} finally {
			zip.close();
		}
		info = new Info(name, version, main);
	}

	public Info getInfo() {
		return info;
	}

	public String getFullPath() {
		return file.getAbsolutePath();
	}

	/**
	 * Runs the package's main script in the engine; false when it is missing or fails.
	 */
	public boolean doMain(LuaEngine engine) {
		String code;
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			ZipEntry entry = zip.getEntry(info.getMain());
			if (entry == null) {
				Utility.LogE("LuaPackage", "no " + info.getMain() + " in " + file);
				return false;
			}
			code = new String(readEntry(zip, entry), "UTF-8");
		} catch (IOException e) {
			Utility.LogE("LuaPackage", "read " + file + ": " + e);
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
		// Runs on the given engine's globals, so functions that the main script defines stay there
		// for later callFunction calls.
		LuaCallResult result = engine.run(code, info.getMain());
		if (!result.isSuccess())
			Utility.LogE("LuaPackage", "main failed: " + result.value);
		return result.isSuccess();
	}

	static byte[] readEntry(ZipFile zip, ZipEntry entry) throws IOException {
		InputStream in = zip.getInputStream(entry);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Loops until read returns a count that is not positive, and holds the whole entry in
			// memory.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static final class Info {
		private final String name;
		private final int version;
		private final String main;

		Info(String name, int version, String main) {
			this.name = name;
			this.version = version;
			this.main = main;
		}

		public String getName() {
			return name;
		}

		public int getVersion() {
			return version;
		}

		String getMain() {
			return main;
		}
	}
}
