package com.belnovio.android.player;

/**
 * Reopens the native player's URL on its own thread after the network came back. A live stream
 * starts again at its live point; other media go on from the position reached.
 */
final class ReconnectTask implements Runnable {
	final NativePlayer player;

	ReconnectTask(NativePlayer nativeplayer) {
		player = nativeplayer;
	}

	@Override
	public final void run() {
		int position = player._isLiveStream ? 0 : player.GetPos();
		player.releaseMedia();
		player.loadUri(player.context, player.url, player.referer, position, player.userAgent, null);
	}
}
