/*
 * Reads and writes single string values in private SharedPreferences files chosen by name; with no
 * context, a read returns "" and a write does nothing.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in named SharedPreferences files.
 */
public final class SharedPrefs {
	private SharedPrefs() {
	}

	/**
	 * "" when the key is not set.
	 */
	public static String getString(Context context, String name, String key) {
		if (context == null)
			return "";
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String name, String key, String value) {
		if (context == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to disk before it returns, so it blocks the calling thread until then.
		editor.commit();
	}
}
