package com.jalronor.android.view.player;

import com.jalronor.android.config.AppConfig;

/**
 * Starts the first ad of the PremiumCheckTask's owner.
 */
final class PlayerLoadTask implements Runnable
{
	final PremiumCheckTask loader;

	PlayerLoadTask(PremiumCheckTask loader)
	{
		this.loader = loader;
	}

	@Override
	public final void run() {
		// Runs only while no ad player exists yet, and passes whether the default decode is 1.
		if (this.loader.owner.player == null) {
			this.loader.owner.playItem(0, AppConfig.getDefaultDecode() == 1);
		}
	}
}
