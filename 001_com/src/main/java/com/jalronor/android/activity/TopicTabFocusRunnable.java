package com.jalronor.android.activity;

import android.view.View;

/**
 * Moves focus to the topic list after a play list picked from the search results is bound. The
 * result panel is already hidden then.
 */
final class TopicTabFocusRunnable implements Runnable {
	final FlipTopicActivity activity;

	TopicTabFocusRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.isDestroyed() || this.activity.topicList == null
				|| this.activity.tagResultPanel.getVisibility() == View.VISIBLE) {
			return;
		}
		this.activity.focusTopicList();
	}
}
