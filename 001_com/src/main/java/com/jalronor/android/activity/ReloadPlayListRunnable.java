package com.jalronor.android.activity;

import com.jalronor.android.model.VodPlayListHistory;

import java.util.ArrayList;

/**
 * Reads the play history of the shown playlist again and rebinds the topic list with it.
 */
final class ReloadPlayListRunnable implements Runnable {
	final FlipTopicActivity activity;

	ReloadPlayListRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.isDestroyed() || this.activity.playList == null || this.activity.topicList == null) {
			return;
		}
		this.activity.needRefreshOnResume = false;
		// A missing history becomes an empty list, as in PlayListBindRunnable.
		this.activity.historyRecords = VodPlayListHistory.getHistoryList(this.activity.playList.getId());
		if (this.activity.historyRecords == null) {
			this.activity.historyRecords = new ArrayList();
		}
		this.activity.topicList.setPlayList(this.activity.playList, this.activity.historyRecords);
	}
}
