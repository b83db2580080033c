/*
 * Handles a click in the info view's topic grid. It logs the position and takes the TopicItem at
 * that index. If the host is a WebVideoActivity, it routes the item to a video switch, a focus
 * change or TransferRouter.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.TopicItem;

final class TopicClickListener implements AdapterView.OnItemClickListener {
	final WebVideoInfoView infoView;

	TopicClickListener(WebVideoInfoView webVideoInfoView) {
		this.infoView = webVideoInfoView;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int i, long l) {
		Utility.LogD("Debug", "onItemClick " + i);
		TopicItem topicItem = (TopicItem) this.infoView.episodeGrid.getItemAt(i);
		if (topicItem != null) {
			Context context = this.infoView.getContext();
			WebVideoActivity webVideoActivity = null;
			if (context != null && (context instanceof WebVideoActivity)) {
				webVideoActivity = (WebVideoActivity) context;
			}
			if (webVideoActivity != null) {
				if (topicItem.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEO
						.ordinal()) {
					// Web-video topics carry a numeric video id in data; values that parse to zero
					// or less are ignored.
					i = Utility.parseInt(topicItem.data);
					if (i > 0) {
						webVideoActivity.switchWebVideo(i, true);
					}
				} else if (String.valueOf(R.drawable.moli2_ads)
						.equals(topicItem.icon)) {
					// Items whose icon string equals the moli2_ads drawable id only move focus to
					// the default left item.
					webVideoActivity.focusDefaultLeftItem();
				} else {
					// Every other topic type is handed to TransferRouter.handleTopicItem with the
					// view's context.
					TransferRouter.handleTopicItem(this.infoView.getContext(),
							topicItem);
				}
			}
		}
	}
}
