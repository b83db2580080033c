/*
 * Runs after a PlaySourceParseCallback finishes parsing an item that has sources but no chosen
 * path. It drops out if no item is current, the hosting Activity is finishing, or the current item
 * is no longer the parsed source. Otherwise it starts playback when the parsed item has a video
 * path, and else falls back through PlayerManager.startPlaybackFallback.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class ParsedSourceCheckTask implements Runnable
{
	final PlaySourceParseCallback parent;
	final IUrlParserManagerSource source;

	ParsedSourceCheckTask(PlaySourceParseCallback parent, IUrlParserManagerSource source)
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
		if (!Utility.stringIsEmpty(this.parent.playItem.videoPath)) {
			this.parent.player.onCurrentPlayItemReady();
		} else {
			PlayerManager.startPlaybackFallback(this.parent.player);
		}
	}
}
