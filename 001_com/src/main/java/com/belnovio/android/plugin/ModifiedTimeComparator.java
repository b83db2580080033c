/*
 * Orders files by last-modified time, earliest first, for the cache cleanup sort.
 */
package com.belnovio.android.plugin;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {
	final CacheCleanupTask task;

	ModifiedTimeComparator(final CacheCleanupTask cacheCleanupTask) {
		this.task = cacheCleanupTask;
	}

	public final int compare(final Object obj, final Object obj2) {
		final File file = (File) obj;
		final File file2 = (File) obj2;
		// Long.compare avoids overflow from subtracting timestamps; a missing file reports 0 and
		// sorts first.
		return Long.compare(file.lastModified(), file2.lastModified());
	}
}
