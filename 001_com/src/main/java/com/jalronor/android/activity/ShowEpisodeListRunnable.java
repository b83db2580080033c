package com.jalronor.android.activity;

/**
 * Shows the episodes of the topic-list row given as an Integer, sliding the episode list in.
 */
final class ShowEpisodeListRunnable implements Runnable {
	final FlipTopicActivity activity;
	final Object data;

	ShowEpisodeListRunnable(FlipTopicActivity flipTopicActivity, Object data) {
		this.activity = flipTopicActivity;
		this.data = data;
	}

	@Override
	public final void run() {
		if (this.activity.playList == null || this.activity.episodeList == null || !(this.data instanceof Integer)) {
			return;
		}
		int index = ((Integer) this.data).intValue();
		this.activity.episodeList.setPlayList(this.activity.playList, index, this.activity.historyRecords);
		this.activity.episodeList.setVisibleAnimated(true, true);
	}
}
