package com.jalronor.android.activity;

import android.view.animation.Animation;

/**
 * Ends the top bar's move back to an earlier sort tab: the topic list then shows that tab's
 * group.
 */
final class TopBarCollapseListener implements Animation.AnimationListener {
	final FlipTopicActivity activity;
	final int offset;

	TopBarCollapseListener(FlipTopicActivity flipTopicActivity, int offset) {
		this.activity = flipTopicActivity;
		this.offset = offset;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		TopBarExpandListener.showSortGroup(this.activity, this.offset);
	}
}
