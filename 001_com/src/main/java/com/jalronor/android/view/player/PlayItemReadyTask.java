/*
 * Starts playback for a WebVideoPlayItem, but only while it is still the PlayerManager's current
 * item and the hosting Activity is not finishing. A non-empty video path goes to
 * onCurrentPlayItemReady; an empty one goes to startPlaybackFallback.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoPlayItem;

final class PlayItemReadyTask implements Runnable
{
	final PlayerManager player;
	final WebVideoPlayItem playItem;

	PlayItemReadyTask(PlayerManager pm, WebVideoPlayItem item)
	{
		this.player = pm;
		this.playItem = item;
	}

	@Override
	public final void run() {
		if (this.player.currentItem == null
				|| (this.player.context != null && (this.player.context instanceof Activity) && ((Activity) this.player.context).isFinishing())
				|| this.player.currentItem != this.playItem) {
			return;
		}
		if (!Utility.stringIsEmpty(this.player.currentItem.videoPath)) {
			this.player.onCurrentPlayItemReady();
		} else {
			PlayerManager.startPlaybackFallback(this.player);
		}
	}
}
