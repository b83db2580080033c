/*
 * Lazily created singleton that forwards session events to the data plugin, when that plugin
 * exposes a "sessionTracker" method.
 */
package com.belnovio.android.stats;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Map;

public final class SessionTracker {
	private static SessionTracker instance = null;
	private static final HashMap cache = new HashMap();
	private static SessionInfo sessionInfo = new SessionInfo();

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static final synchronized SessionTracker getInstance() {
		if (instance == null)
			instance = new SessionTracker();

		return instance;
	}

	public final synchronized void trackSession(int from, String sessionId, PlayEvent evt, Map extra, String url) {
		if (Utility.DEBUG) {
			Utility.LogD("session", 
					String.format("sessionId=%s,evt=%s", new Object[]{sessionId, evt.name()}));
		}

		SessionInfo info = sessionInfo;
		IDataPlugin job = PluginFactory.single().getDataPlugin();
		// Arguments go in a fixed order: source, session id, event code, two nulls, extra map and
		// url. With no plugin, or no such method, the event is dropped.
		if (job != null && job.hasMethod("sessionTracker"))
			job.callMethod("sessionTracker", new Object[] { Integer.valueOf(from), sessionId, Integer.valueOf(evt.getCode()), null, null, extra, url });
	}
}
