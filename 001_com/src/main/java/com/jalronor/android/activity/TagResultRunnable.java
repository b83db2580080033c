package com.jalronor.android.activity;

import java.util.ArrayList;

/**
 * First page of a new tag or author search: it replaces the result list, and paging goes on from
 * page 2.
 */
final class TagResultRunnable implements Runnable {
	final FlipTopicActivity activity;
	final ArrayList data;

	TagResultRunnable(FlipTopicActivity flipTopicActivity, ArrayList data) {
		this.activity = flipTopicActivity;
		this.data = data;
	}

	@Override
	public final void run() {
		if (this.activity.isDestroyed()) {
			return;
		}
		this.activity.dismissLoadingDelayed();
		this.activity.currentPage = 2;
		this.activity.tagResultList.setItems(this.data);
	}
}
