package com.jalronor.android;

import com.jalronor.android.view.player.PlayerHost2;

final class PlayerKeyEventTask implements Runnable {
	final PlayerHost2 player;

	PlayerKeyEventTask(PlayerHost2 playerHost2) {
		this.player = playerHost2;
	}

	@Override
	public void run() {
		// Runs on the UI thread; sends player command 1001 (pause) with no argument.
		this.player.onItemAction(1001, null);
	}
}
