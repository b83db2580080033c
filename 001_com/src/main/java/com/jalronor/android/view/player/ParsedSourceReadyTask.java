/*
 * Posted from urlParserSuccess once a best source has been chosen for the current item. It does
 * nothing when no item is current, the Activity is finishing, or another item has become current
 * meanwhile. Otherwise a non-empty video path on the parsed item starts playback through
 * onCurrentPlayItemReady, and an empty one takes the fallback path.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class ParsedSourceReadyTask implements Runnable
{
	final PlaySourceParseCallback parent;
	final IUrlParserManagerSource source;

	ParsedSourceReadyTask(PlaySourceParseCallback parent, IUrlParserManagerSource source)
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
