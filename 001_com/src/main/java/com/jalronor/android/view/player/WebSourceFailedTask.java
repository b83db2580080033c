/*
 * Runs when web parsing finished with no sources. It hands over to
 * PlayerManager.startPlaybackFallback if an item is still current, it is the same parsed source,
 * and the hosting Activity is not finishing. Otherwise it does nothing.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class WebSourceFailedTask implements Runnable
{
	final WebPlayItemParseCallback parent;
	final IUrlParserManagerSource source;

	WebSourceFailedTask(WebPlayItemParseCallback parent, IUrlParserManagerSource source)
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
		PlayerManager.startPlaybackFallback(this.parent.player);
	}
}
