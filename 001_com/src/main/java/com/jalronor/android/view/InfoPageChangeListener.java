/*
 * Size listener on the info view that asks the hosting WebVideoActivity to requestNextView
 * whenever the second reported value is positive; the first value is not used.
 */
package com.jalronor.android.view;

import android.content.Context;

import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.view.widget.SizeListener;

final class InfoPageChangeListener implements SizeListener {
	final WebVideoInfoView infoView;

	InfoPageChangeListener(WebVideoInfoView webVideoInfoView) {
		this.infoView = webVideoInfoView;
	}

	@Override
	public final void onSizeChanged(int i, int i2) {
		Context context = this.infoView.getContext();
		WebVideoActivity webVideoActivity = null;
		if (context != null && (context instanceof WebVideoActivity)) {
			webVideoActivity = (WebVideoActivity) context;
		}
		// A zero or negative second value, or a context that is not a WebVideoActivity, triggers
		// nothing.
		if (webVideoActivity != null && i2 > 0) {
			webVideoActivity.requestNextView();
		}
	}
}
