/*
 * Turns a size-change callback into navigation: a positive x asks for the previous view, otherwise
 * a positive y asks for the next one.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.widget.SizeListener;

final class ScrollCallbackListener implements SizeListener{
	final WebVideoActivity activity;

	ScrollCallbackListener(WebVideoActivity webvideoactivity)
	{
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void onSizeChanged(int x, int y)
	{
		// x wins when both are positive, so (3, 5) only requests the previous view.
		if(x > 0)
		{
			activity.requestPreviousView();
			return;
		}
		if(y > 0)
			activity.requestNextView();
	}
}
