package com.jalronor.android.activity;

/**
 * The player moved to another item: both lists restyle so the new current row is highlighted.
 */
final class CurrentItemChangedRunnable implements Runnable {
	final FlipTopicActivity activity;

	CurrentItemChangedRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.topicList != null) {
			this.activity.topicList.refreshItemAlpha();
		}
		if (this.activity.episodeList != null) {
			this.activity.episodeList.refreshItemAlpha();
		}
	}
}
