package com.jalronor.android.activity;

/**
 * Adds a saved play history entry to the screen's records and restyles both lists, so the
 * watched rows show as such.
 */
final class PlayHistoryUpdateRunnable implements Runnable {
	final FlipTopicActivity activity;
	final Object data;

	PlayHistoryUpdateRunnable(FlipTopicActivity flipTopicActivity, Object data) {
		this.activity = flipTopicActivity;
		this.data = data;
	}

	@Override
	public final void run() {
		if (this.activity.playList == null) {
			return;
		}
		this.activity.recordHistory(this.data);
		if (this.activity.topicList != null) {
			this.activity.topicList.refreshItemAlpha();
		}
		if (this.activity.episodeList != null) {
			this.activity.episodeList.refreshItemAlpha();
		}
	}
}
