/*
 * Posted for PLAYOPERATION_PLAY; it passes action code 1000 with no data to the player host.
 */
package com.jalronor.android;

import com.jalronor.android.view.player.PlayerHost2;

final class PlayCommand implements Runnable {
	final PlayerHost2 player;

	PlayCommand(PlayerHost2 playerHost2) {
		this.player = playerHost2;
	}

	@Override
	public void run() {
		this.player.onItemAction(1000, null);
	}
}
