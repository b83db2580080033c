/*
 * Forwards clicks on the info view's action buttons to the hosting WebVideoActivity's
 * onMenuItemClick, using the clicked view's id as the menu item id.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.view.View;

import com.jalronor.android.activity.WebVideoActivity;

final class InfoActionClickListener implements View.OnClickListener {
	final WebVideoInfoView infoView;

	InfoActionClickListener(WebVideoInfoView webVideoInfoView) {
		this.infoView = webVideoInfoView;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are ignored until the info view holds a video with loaded info, and also when the
		// context is not a WebVideoActivity.
		if (this.infoView.video != null
				&& this.infoView.video.getVideoInfo() != null) {
			int id = view.getId();
			Context context = this.infoView.getContext();
			WebVideoActivity webVideoActivity = null;
			if (context != null && (context instanceof WebVideoActivity)) {
				webVideoActivity = (WebVideoActivity) context;
			}
			if (webVideoActivity != null) {
				webVideoActivity.onMenuItemClick(id);
			}
		}
	}
}
