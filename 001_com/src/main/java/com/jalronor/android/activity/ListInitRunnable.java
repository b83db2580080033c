/*
 * Initialises WebVideoListActivity from its intent and starts loading the navigation. It reads the
 * category, sets the title, and wires the grid's load-more and key listeners and the filter scroll
 * listener to the activity. It then requests navigation data with tag 1001, with the activity as
 * the callback.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoCondition;

import java.util.HashMap;

final class ListInitRunnable implements Runnable {
	final WebVideoListActivity activity;

	ListInitRunnable(final WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// categoryId defaults to 1 when the intent lacks it; pageIndex also feeds the nav URL, the
		// list URL and the filter requests.
		this.activity.pageIndex = this.activity.getIntent().getIntExtra("categoryId", 1);
		if (this.activity.topToolView != null) {
			this.activity.topToolView.setTitles(this.activity.getIntent().getStringExtra("categoryTitle"), "");
		}
		if (this.activity.gridView != null) {
			this.activity.gridView.setLoadMoreListener(this.activity);
			this.activity.gridView.setOnKeyListener(new ListKeyListener(this));
		}
		if (this.activity.filterScrollView != null) {
			this.activity.filterScrollView.setOnScrollOffsetListener(this.activity);
		}
		// Conditions are reset and the loading view goes up before the navigation request, so its
		// callback starts from an empty selection.
		this.activity.conditionMap = new HashMap<String, WebVideoCondition>();
		this.activity.showLoadingSafely();
		WebDataApi.loadTvNavigation(AppConfig.getTvNavUrl(this.activity.pageIndex), this.activity, Integer.valueOf(1001), true);
	}
}
