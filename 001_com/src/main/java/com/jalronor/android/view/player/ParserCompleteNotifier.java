/*
 * Reports PlayerStatus.ParserComplete to the player callback when PlaySourceParseCallback finishes
 * an item that already has a path. With no callback set it does nothing.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;

final class ParserCompleteNotifier implements Runnable
{
	final PlaySourceParseCallback parent;

	ParserCompleteNotifier(PlaySourceParseCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (this.parent.player.playerCallback != null) {
			this.parent.player.playerCallback.onStatus(PlayerStatus.ParserComplete);
		}
	}
}
