package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.ObserverManager;

/**
 * The play button: while the small player is showing it goes to full screen; otherwise it starts
 * playback in the overlay, or in the play activity when the overlay is off.
 */
final class ResumePlayClickListener implements View.OnClickListener {
	final FlipTopicActivity activity;

	ResumePlayClickListener(FlipTopicActivity flipTopicActivity) {
		this.activity = flipTopicActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.playList == null) {
			return;
		}
		if (this.activity.playerSession != null && this.activity.playerContainer.getVisibility() == View.VISIBLE) {
			this.activity.switchPlayerView(true);
		} else if (this.activity.overlayEnabled) {
			this.activity.showPlayer();
		} else {
			ObserverManager.getInstance().notify("notify_playactivity_begin", null, this.activity.playList);
		}
	}
}
