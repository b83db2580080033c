package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

/**
 * Reloads the channel list once the channel file has been downloaded.
 */
final class LiveChannelDownloadCallback implements AsyncRequest {
	final LiveChannelManager manager;

	LiveChannelDownloadCallback(LiveChannelManager manager) {
		this.manager = manager;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		this.manager.refresh();
	}

	/**
	 * The channels already loaded stay in use.
	 */
	@Override
	public final void RequestError(Object context, int errorId, String errorMsg) {
	}
}
