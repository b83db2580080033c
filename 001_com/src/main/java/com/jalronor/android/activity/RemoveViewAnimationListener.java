/*
 * After the search-star view's exit animation ends, restores the saved focus and detaches the view
 * from the content frame.
 */
package com.jalronor.android.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class RemoveViewAnimationListener implements Animation.AnimationListener{
	final WebVideoActivity activity;

	RemoveViewAnimationListener(WebVideoActivity webvideoactivity){
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation){
		if(activity.searchStarView != null)
		{
			activity.searchStarView.clearAnimation();
			FrameLayout framelayout = (FrameLayout)activity.findViewById(android.R.id.content);
			if(framelayout != null)
			{
				// Focus goes back to the saved view before the search-star view is removed. The
				// saved reference is then cleared, so it is used only once.
				if(activity.savedFocusView != null)
				{
					activity.savedFocusView.requestFocus();
					activity.savedFocusView = null;
				}
				framelayout.removeView(activity.searchStarView);
				// Once the field is null, FocusListRunnable does nothing. If the content frame is
				// missing, the view stays attached and referenced.
				activity.searchStarView = null;
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation){
	}

	@Override
	public final void onAnimationStart(Animation animation){
	}
}
