package com.jalronor.android.view;

import android.content.Context;
import android.view.View;

import com.jalronor.android.activity.WebVideoActivity;

/**
 * Forwards action clicks to the activity's menu handler, using the clicked view's id as the menu
 * item id.
 */
final class InfoActionClickListener implements View.OnClickListener {
	final WebVideoInfoView this$0;

	InfoActionClickListener(WebVideoInfoView webVideoInfoView) {
		this.this$0 = webVideoInfoView;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are dropped until the view has a video with loaded info.
		if (this.this$0.video != null
				&& this.this$0.video.getVideoInfo() != null) {
			int id = view.getId();
			Context context = this.this$0.getContext();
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
