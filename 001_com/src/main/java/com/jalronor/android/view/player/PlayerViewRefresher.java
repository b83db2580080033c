/*
 * Calls updateVideoLayout on the PlayerManager's callback when one is present, and otherwise
 * returns without effect.
 */
package com.jalronor.android.view.player;

final class PlayerViewRefresher implements Runnable
{
	final PlayerManager player;

	PlayerViewRefresher(PlayerManager pm)
	{
		this.player = pm;
	}

	@Override
	public final void run() {
		if (this.player.playerCallback != null) {
			this.player.playerCallback.updateVideoLayout();
		}
	}
}
