/*
 * Sends one "Launch" analytics event whose only parameter, "appType", is the name of the current
 * app type.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class LaunchReportTask implements Runnable {
	@Override
	public final void run() {
		HashMap map = new HashMap();
		map.put("appType", Utility.getAppType().name());
		CacheCleaner.reportEventWithParams(Utility.getCurrentContext(), "Launch", map);
	}
}
