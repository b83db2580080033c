package com.jalronor.android.activity;

import android.view.View;

/**
 * A click on the small player window switches it to full screen.
 */
final class OverlayClickListener implements View.OnClickListener {
	final FlipTopicActivity activity;

	OverlayClickListener(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.playerSession != null) {
			this.activity.switchPlayerView(true);
		}
	}
}
