package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the sources the live server returns for one channel ({"list": [source, ...]}), keeps them
 * on the manager and hands them to the waiting callback.
 */
final class LiveSourceLoadCallback implements AsyncRequest {
	final LiveChannelManager manager;
	final LiveChannelSourceCallback callback;

	LiveSourceLoadCallback(LiveChannelManager manager, LiveChannelSourceCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		ArrayList<LiveChannelSource> sources = new ArrayList<LiveChannelSource>();
		Object root = result instanceof String ? Utility.parseJSONObject((String) result) : null;
		JSONArray list = root instanceof JSONObject ? ((JSONObject) root).optJSONArray("list") : null;
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item == null)
					continue;
				LiveChannelSource source = new LiveChannelSource(item);
				if (!Utility.stringIsEmpty(source.url))
					sources.add(source);
			}
		}
		if (sources.size() == 0) {
			RequestError(context, 0, null);
			return;
		}
		this.manager.deliverSources(this.callback, this.manager.setChannelSources(this.callback.channelId, sources));
	}

	/**
	 * A callback that already got kept sources is not called again; otherwise it gets null.
	 */
	@Override
	public final void RequestError(Object context, int errorId, String errorMsg) {
		if (this.callback.times == 0)
			this.manager.deliverSources(this.callback, null);
	}
}
