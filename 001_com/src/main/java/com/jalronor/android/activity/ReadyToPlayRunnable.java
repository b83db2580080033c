package com.jalronor.android.activity;

import com.jalronor.android.R;

/**
 * The small player is ready: the play button takes the title that onKeyUp checks for a running
 * session. FlipTopicResetRunnable sets the play title back.
 */
final class ReadyToPlayRunnable implements Runnable {
	final FlipTopicActivity activity;

	ReadyToPlayRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.playButton != null && !this.activity.isDestroyed()) {
			this.activity.playButton.setTitle(R.string.update);
		}
	}
}
