package com.belnovio.android.util;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ResourceFinder;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A Lua state (luaj) per thread. Modules that scripts require are looked up in the packages
 * registered with addPkg, then on the file system.
 */
public final class LuaEngine {
	private static final String TAG = "LuaEngine";
	private static final ThreadLocal<LuaEngine> current = new ThreadLocal<LuaEngine>();
	/** package name -> path of its zip */
	private static final Map<String, String> packages = new LinkedHashMap<String, String>();
	private static boolean initialized = false;

	private final Globals globals;

	private LuaEngine() {
		globals = JsePlatform.standardGlobals();
		globals.finder = new PackageFinder();
	}

	/**
	 * Checks once that a Lua state can be built; true when Lua is usable.
	 */
	public static synchronized boolean globalInitial() {
		if (!initialized) {
			try {
				JsePlatform.standardGlobals();
				initialized = true;
			} catch (Throwable e) {
				Utility.LogE(TAG, "lua init failed: " + e);
			}
		}
		return initialized;
	}

	/**
	 * The calling thread's engine, made on first use; null when Lua can't start.
	 */
	public static LuaEngine getCurrent() {
		LuaEngine engine = current.get();
		if (engine == null && globalInitial()) {
			try {
				engine = new LuaEngine();
				current.set(engine);
			} catch (Throwable e) {
				Utility.LogE(TAG, "create lua state failed: " + e);
				return null;
			}
		}
		return engine;
	}

	/**
	 * Drops the calling thread's engine, if it has one.
	 */
	public static void tryRemoveCurrent() {
		current.remove();
	}

	/**
	 * Registers a package zip; a later registration under the same name replaces it.
	 */
	public static void addPkg(String name, String fullPath) {
		synchronized (packages) {
			packages.put(name, fullPath);
		}
	}

	/**
	 * Calls the global function name with arg; the value is the text of its first result.
	 */
	public LuaCallResult callFunction(String name, String arg) {
		try {
			LuaValue function = globals.get(name);
			if (!function.isfunction())
				return new LuaCallResult(false, "function " + name + " not found");
			return result(function.call(arg == null ? LuaValue.NIL : LuaValue.valueOf(arg)));
		} catch (LuaError e) {
			return new LuaCallResult(false, e.getMessage());
		}
	}

	/**
	 * Runs a chunk of Lua code.
	 */
	public LuaCallResult eval(String code) {
		return run(code, "eval");
	}

	LuaCallResult run(String code, String chunkName) {
		try {
			return result(globals.load(code, chunkName).call());
		} catch (LuaError e) {
			return new LuaCallResult(false, e.getMessage());
		}
	}

	private static LuaCallResult result(LuaValue value) {
		return new LuaCallResult(true, value.isnil() ? "" : value.tojstring());
	}

	/**
	 * Finds "a/b.lua" in the registered packages first, then as a file.
	 */
	private static final class PackageFinder implements ResourceFinder {
		@Override
		public InputStream findResource(String filename) {
			String entryName = filename.replace('\\', '/');
			ArrayList<String> paths;
			synchronized (packages) {
				paths = new ArrayList<String>(packages.values());
			}
			for (String path : paths) {
				ZipFile zip = null;
				try {
					zip = new ZipFile(path);
					ZipEntry entry = zip.getEntry(entryName);
					if (entry != null)
						return new ByteArrayInputStream(LuaPackage.readEntry(zip, entry));
				} catch (IOException e) {
					Utility.LogD(TAG, "package " + path + ": " + e);
				} finally {
					if (zip != null) {
						try {
							zip.close();
						} catch (IOException e) {
						}
					}
				}
			}
			File file = new File(filename);
			if (file.isFile()) {
				try {
					return new FileInputStream(file);
				} catch (IOException e) {
				}
			}
			return null;
		}
	}
}
