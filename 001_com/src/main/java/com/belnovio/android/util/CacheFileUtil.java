package com.belnovio.android.util;

/**
 * Where the copy of the app data lies on external storage.
 */
public final class CacheFileUtil {
	private CacheFileUtil() {
	}

	/**
	 * The "MoliData" folder that CopyDataFolderTask writes under root.
	 */
	public static String getCacheFilePath(String root) {
		return Utility.combinePath(root, "MoliData");
	}
}
