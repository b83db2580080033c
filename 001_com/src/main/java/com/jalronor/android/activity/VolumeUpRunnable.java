package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerController2;

/**
 * Runs 10 ms after a volume-up key, once the system has changed the volume, so the shared player
 * controller shows the new volume.
 */
final class VolumeUpRunnable implements Runnable {
	final FlipTopicActivity activity;

	VolumeUpRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		PlayerController2.getInstance().reload();
	}
}
