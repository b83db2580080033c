package com.jalronor.android.activity;

/**
 * The episode list took focus: the topic list keeps only its selected row at full opacity.
 */
final class HighlightSingleRunnable implements Runnable {
	final FlipTopicActivity activity;

	HighlightSingleRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.topicList != null) {
			this.activity.topicList.setItemsDimmed(true);
		}
	}
}
