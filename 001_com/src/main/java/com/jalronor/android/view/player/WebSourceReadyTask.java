/*
 * Follows up on a web item that finished parsing with sources, under the same guards on the
 * current item and a finishing Activity as the other parse tasks. An empty video path takes the
 * fallback path.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class WebSourceReadyTask implements Runnable
{
	final WebPlayItemParseCallback parent;
	final IUrlParserManagerSource source;

	WebSourceReadyTask(WebPlayItemParseCallback parent, IUrlParserManagerSource source)
	{
		this.parent = parent;
		this.source = source;
	}

	@Override
	public final void run() {
		if (this.parent.player.currentItem == null
				|| (this.parent.player.context != null && (this.parent.player.context instanceof Activity) && ((Activity) this.parent.player.context).isFinishing())
				|| this.parent.player.currentItem != this.source) {
			return;
		}
		if (!Utility.stringIsEmpty(this.parent.player.currentItem.videoPath)) {
			// onCurrentPlayItemReady runs only while no player object exists, so a player that is
			// already running is not restarted. With a player present and a path set, the task
			// does nothing.
			if (this.parent.player.player == null) {
				this.parent.player.onCurrentPlayItemReady();
			}
		} else {
			PlayerManager.startPlaybackFallback(this.parent.player);
		}
	}
}
