package com.jalronor.android.view.player;

import com.jalronor.android.config.AppConfig;

/**
 * Loads playback through skipItem for the PremiumCheckTask's owner.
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
		// Runs only while TAG is null, and passes whether the default decode is 1.
		if (this.loader.owner.TAG == null) {
			this.loader.owner.skipItem(0, AppConfig.getDefaultDecode() == 1);
		}
	}
}
