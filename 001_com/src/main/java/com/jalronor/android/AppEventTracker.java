/*
 * Runs on its own thread for each screen broadcast, turning the intent action into a numeric state
 * and reporting it to the data plugin's "apptracker" method, along with the app start time and the
 * device check.
 */
package com.jalronor.android;

import com.belnovio.android.stats.SessionTracker;
import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.jalronor.android.config.AppConfig;

final class AppEventTracker implements Runnable {
	final String action;
	final ScreenStateReceiver receiver;

	AppEventTracker(ScreenStateReceiver screenStateReceiver, String str) {
		this.receiver = screenStateReceiver;
		this.action = str;
	}

	@Override
	public void run() {
		try {
			int state;
			IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
			// Nothing is reported when no data plugin is loaded or when it lacks "apptracker"; any
			// throwable is printed and swallowed, so the thread ends quietly.
			if (dataPlugin != null && dataPlugin.hasMethod("apptracker")) {
				// SCREEN_ON maps to 2, SCREEN_OFF maps to 1, and any other action maps to 0.
				if ("android.intent.action.SCREEN_ON".equals(this.action)) {
					state = 2;
				} else if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
					state = 1;
				} else {
					state = 0;
				}
				dataPlugin.callMethod("apptracker", new Object[]{Integer.valueOf(state), AppTracker.getStartTime(), Boolean.valueOf(AppConfig.isMiBoxDevice())});
				// When the device check passes, an extra AppStart session event is also sent.
				if (AppConfig.isMiBoxDevice()) {
					SessionTracker.getInstance().trackSession(1, "xm", PlayEvent.AppStart, null, AppConfig.getArguments());
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
