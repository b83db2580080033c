/*
 * One-shot timer task that turns the change in total received bytes since a media open into a rate
 * and passes it to NativePlayer.adjustVideoClarity.
 */
package com.belnovio.android.player;

import android.net.TrafficStats;

import java.util.TimerTask;

final class ClarityAdjustTask extends TimerTask {

	private final NativePlayer player;
	/**
	 * Total received KB when the task was created. For example, a baseline of 1000 KB and 3000 KB
	 * at run time gives (3000 - 1000) / 5 = 400.
	 */
	private final double currentTraffic;

	ClarityAdjustTask(final NativePlayer player, final double currentTraffic) {
		this.player = player;
		this.currentTraffic = currentTraffic;
	}

	@Override
	public final void run() {
		// average received KB per second over the 5 second window
		int bitrate = (int)(((double)TrafficStats.getTotalRxBytes() / 1024 - currentTraffic) / 5);
		player.adjustVideoClarity(bitrate);
	}

}
