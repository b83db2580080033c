/*
 * Ends the downward slide-in that ShowListRunnable starts when pendingEpisodeIndex is 1, by
 * clearing the episode grid's animation.
 */
package com.jalronor.android.activity;

import android.view.animation.Animation;

final class HideListAnimationListener implements android.view.animation.Animation.AnimationListener{
	final ShowListRunnable task;

	HideListAnimationListener(ShowListRunnable showlistrunnable)
	{
		super();
		task = showlistrunnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Unlike ShowListAnimationListener, it leaves the left widget's focus rules alone.
		task.activity.episodeGridView.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
