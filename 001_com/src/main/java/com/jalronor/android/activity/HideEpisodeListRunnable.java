package com.jalronor.android.activity;

/**
 * Slides the episode list out when the selected topic-list row has no more than one item.
 */
final class HideEpisodeListRunnable implements Runnable {
	final FlipTopicActivity activity;

	HideEpisodeListRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.episodeList != null) {
			this.activity.episodeList.setVisibleAnimated(false, true);
		}
	}
}
