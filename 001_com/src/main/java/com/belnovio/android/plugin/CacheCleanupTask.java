/*
 * Timer task that trims the app file directory: it lists the files accepted by the manager's
 * filter and, once there are more than 100 of them, sorts them oldest first and deletes the first
 * 100. Any exception is printed and the run ends.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

final class CacheCleanupTask extends TimerTask {
	final VideoParserPluginManager manager;

	CacheCleanupTask(final VideoParserPluginManager videoParserPluginManager) {
		this.manager = videoParserPluginManager;
	}

	@Override
	public final void run() {
		try {
			List arrayList = Arrays.asList(new File(BaseSetting.getAppFilePath()).listFiles(this.manager._filter));
			if (arrayList.size() > 100) {
				// oldest files first
				Collections.sort(arrayList, new ModifiedTimeComparator(this));
				// Exactly 100 files are removed per run, so 150 matches leave 50, and a count of
				// 100 or fewer deletes nothing.
				for (int i = 0; i < 100; i++) {
					Utility.deleteFile((File) arrayList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
