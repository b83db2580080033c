package com.belnovio.android.player;

/**
 * Sets the data source on the new MediaPlayer off the UI thread and starts preparing it.
 */
final class PrepareSourceTask implements Runnable {
	final SystemPlayer player;

	PrepareSourceTask(SystemPlayer systemplayer) {
		player = systemplayer;
	}

	@Override
	public final void run() {
		player.loadUri(player.surfaceHolder, player.httpHeaders);
	}
}
