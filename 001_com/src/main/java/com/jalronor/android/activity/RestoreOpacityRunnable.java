package com.jalronor.android.activity;

/**
 * The topic list took focus again: its dimmed rows return to full opacity.
 */
final class RestoreOpacityRunnable implements Runnable {
	final FlipTopicActivity activity;

	RestoreOpacityRunnable(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void run() {
		if (this.activity.topicList != null) {
			this.activity.topicList.setItemsDimmed(false);
		}
	}
}
