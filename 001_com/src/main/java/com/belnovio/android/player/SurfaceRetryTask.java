package com.belnovio.android.player;

import android.view.SurfaceHolder;

/**
 * Posted by SystemPlayer.surfaceCreated while an earlier MediaPlayer is still being released:
 * counts one more retry and tries surfaceCreated again with the same holder.
 */
final class SurfaceRetryTask implements Runnable {
	final SystemPlayer player;
	final SurfaceHolder holder;

	SurfaceRetryTask(SystemPlayer systemplayer, SurfaceHolder surfaceholder) {
		player = systemplayer;
		holder = surfaceholder;
	}

	@Override
	public final void run() {
		SystemPlayer.retryCount++;
		player.surfaceCreated(holder);
	}
}
