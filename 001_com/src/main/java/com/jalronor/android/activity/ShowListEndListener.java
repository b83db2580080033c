/*
 * Ends the related grid's slide-in started by ShowListTask and, on TV, opens the left widget to
 * descendant focus.
 */
package com.jalronor.android.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.belnovio.android.util.Utility;

final class ShowListEndListener implements Animation.AnimationListener{
	final ShowListTask task;

	ShowListEndListener(ShowListTask showlisttask){
		super();
		task = showlisttask;
	}

	@Override
	public final void onAnimationEnd(Animation animation){
		task.activity.relatedGridView.clearAnimation();
		// Descendant focus is enabled only when the left widget lacks focus, matching
		// ShowListAnimationListener for the episode grid.
		if(!task.activity.leftWidget.hasFocus() && Utility.isTV())
			task.activity.leftWidget.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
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
