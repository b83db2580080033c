package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

/**
 * Posted by NativePlayer.adjustVideoClarity after it switched to another video track: takes the
 * size of the chosen track (trackWidth x trackHeight), resizes the surface and tells the listener
 * to apply the new aspect. A track with no known size leaves everything as it was.
 */
final class ProgressUpdateTask implements Runnable {
	final NativePlayer player;

	ProgressUpdateTask(NativePlayer nativeplayer) {
		player = nativeplayer;
	}

	@Override
	public final void run() {
		if (player.mediaHandle == 0 || player.trackWidth <= 0 || player.trackHeight <= 0)
			return;
		if (player.trackWidth == player._videoWidth && player.trackHeight == player._videoHeight)
			return;
		Utility.LogD("NativePlayerbr", "video size " + player.trackWidth + "x" + player.trackHeight);
		player._videoWidth = player.trackWidth;
		player._videoHeight = player.trackHeight;
		if (player._videosurface != null && player._videosurface.surfaceHolder != null)
			player._videosurface.surfaceHolder.setFixedSize(player._videoWidth, player._videoHeight);
		if (player._playerEventListener != null)
			player._playerEventListener.onSetVideoAspect(player);
	}
}
