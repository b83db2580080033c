/*
 * Follows the same rule as ScrollCallbackListener: a positive first value requests the previous
 * view, otherwise a positive second value requests the next, and zero or negative values do
 * nothing.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.widget.SizeListener;

final class ScrollCallbackListenerAlt implements SizeListener{
	final WebVideoActivity activity;

	ScrollCallbackListenerAlt(WebVideoActivity webvideoactivity) {
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void onSizeChanged(int i, int j) {
			if(i > 0) {
				activity.requestPreviousView();
				return;
			}
			if(j > 0)
				activity.requestNextView();
	}
}
