package com.jalronor.android.activity;

import java.util.ArrayList;

/**
 * A further page of search results: it is appended to the result list and the next page number
 * advances. An empty page leaves both as they are.
 */
final class SearchResultRunnable implements Runnable {
	final FlipTopicActivity activity;
	final ArrayList data;

	SearchResultRunnable(FlipTopicActivity flipTopicActivity, ArrayList data) {
		this.activity = flipTopicActivity;
		this.data = data;
	}

	@Override
	public final void run() {
		if (this.activity.isDestroyed()) {
			return;
		}
		this.activity.dismissLoadingDelayed();
		if (this.data != null && this.data.size() > 0) {
			this.activity.tagResultList.appendItems(this.data);
			this.activity.currentPage++;
		}
	}
}
