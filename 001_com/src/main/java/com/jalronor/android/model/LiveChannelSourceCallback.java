package com.jalronor.android.model;

import java.util.ArrayList;

/**
 * Receives the sources LiveChannelManager finds for one channel. It may be called more than once:
 * first with what is at hand, again when fresher sources arrive; times counts the calls.
 */
public abstract class LiveChannelSourceCallback {
	public final String channelId;
	/** The channel's source key when the lookup started. */
	public final long key;
	public int times;

	public LiveChannelSourceCallback(String channelId, long key) {
		this.channelId = channelId;
		this.key = key;
	}

	/**
	 * sources is null when the lookup failed.
	 */
	public abstract void onCompleted(ArrayList sources);
}
