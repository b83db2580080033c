/*
 * Ends the episode grid's upward slide-in and, on TV, opens the left widget to descendant focus.
 */
package com.jalronor.android.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.belnovio.android.util.Utility;

final class ShowListAnimationListener implements Animation.AnimationListener{
	final ShowListRunnable task;

	ShowListAnimationListener(ShowListRunnable showlistrunnable)
	{
		super();
		task = showlistrunnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation){
		task.activity.episodeGridView.clearAnimation();
		// Only when the left widget does not already hold focus does it switch to
		// FOCUS_AFTER_DESCENDANTS. Its children can then take focus once the grid settles.
		if(!task.activity.leftWidget.hasFocus() && Utility.isTV())
			task.activity.leftWidget.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	@Override
	public final void onAnimationRepeat(Animation animation){
	}

	@Override
	public final void onAnimationStart(Animation animation){
	}
}
