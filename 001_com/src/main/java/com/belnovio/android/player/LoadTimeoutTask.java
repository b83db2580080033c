package com.belnovio.android.player;

import android.media.MediaPlayer;

import com.belnovio.android.util.Utility;

import java.util.TimerTask;

/**
 * Runs every 500 ms after onPrepared while the system player has not yet reported a video size
 * (or, for non-live media, a duration). As soon as both are known it hands over to
 * FirstFrameNotifier; after loadTimeoutTicks ticks it gives up waiting and hands over to
 * FirstFrameNotifierAlt, so playback is reported either way. The task cancels itself before
 * handing over, so the notifier is posted once.
 */
final class LoadTimeoutTask extends TimerTask {
	final SystemPlayer player;

	LoadTimeoutTask(SystemPlayer systemplayer) {
		player = systemplayer;
	}

	@Override
	public final void run() {
		MediaPlayer mp = player.mediaPlayer;
		if (mp == null) {
			cancel();
			return;
		}
		player.loadTicks++;
		int width = 0;
		int height = 0;
		try {
			width = mp.getVideoWidth();
			height = mp.getVideoHeight();
			if (!player._isLiveStream)
				player.duration = mp.getDuration();
		} catch (Exception e) {
		}
		boolean videoOk = width > 0 || height > 0;
		if (videoOk && (player._isLiveStream || player.duration > 0)) {
			cancel();
			Utility.runInUIThread(new FirstFrameNotifier(this));
		} else if (player.loadTicks >= player.loadTimeoutTicks) {
			cancel();
			Utility.runInUIThread(new FirstFrameNotifierAlt(this));
		}
	}
}
