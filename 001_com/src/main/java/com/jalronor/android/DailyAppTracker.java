/*
 * Timer task that notices when the weekday has changed between runs and then reports state 1
 * followed by state 2 to the data plugin's "apptracker" method; on the device check it also sends
 * an AppStart session event.
 */
package com.jalronor.android;

import com.belnovio.android.stats.SessionTracker;
import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.jalronor.android.config.AppConfig;

import java.util.Calendar;
import java.util.TimerTask;

final class DailyAppTracker extends TimerTask {
	/**
	 * Calendar field 7 is DAY_OF_WEEK (1 to 7); it is seeded at construction, so nothing is
	 * reported until the day differs from that one.
	 */
	private int lastDayOfWeek = Calendar.getInstance().get(7);
	final CommonService service;

	DailyAppTracker(CommonService commonService) {
		this.service = commonService;
	}

	@Override
	public void run() {
		int dayOfWeek = Calendar.getInstance().get(7);
		// Only the weekday is compared. Example: last is 3 (Tuesday) and now is 4, so the events
		// fire and last becomes 4.
		if (this.lastDayOfWeek != dayOfWeek) {
			try {
				IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
				if (dataPlugin != null && dataPlugin.hasMethod("apptracker")) {
					dataPlugin.callMethod("apptracker", new Object[]{Integer.valueOf(1), AppTracker.getStartTime(), Boolean.valueOf(AppConfig.isMiBoxDevice())});
					dataPlugin.callMethod("apptracker", new Object[]{Integer.valueOf(2), AppTracker.getStartTime(), Boolean.valueOf(AppConfig.isMiBoxDevice())});
					if (AppConfig.isMiBoxDevice()) {
						SessionTracker.getInstance().trackSession(1, "xm", PlayEvent.AppStart, null, AppConfig.getArguments());
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// The day is updated even if reporting threw, so a failing plugin is not retried on
			// the same day.
			this.lastDayOfWeek = dayOfWeek;
		}
	}
}
