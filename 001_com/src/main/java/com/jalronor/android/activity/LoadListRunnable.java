/*
 * Builds the video-list URL for a selected condition and starts the request, with the list
 * activity as the callback. Either a single WebVideoCondition or a list of them yields the
 * subtitle label and the query value. The label is posted to SetTitleRunnable. The request tag is
 * 1002 when loadMode is 1 and 1003 otherwise, and ShowResultsRunnable uses it to replace or append
 * items.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoCondition;

import java.util.ArrayList;

final class LoadListRunnable implements Runnable {
	final Object data;
	final WebVideoListActivity activity;

	LoadListRunnable(final WebVideoListActivity activity, final Object data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		// Null data starts no request and sets no subtitle.
		if (this.data != null) {
			String label = "";
			String value = "";
			boolean starFlag = false;
			if (this.data instanceof WebVideoCondition) {
				final WebVideoCondition condition = (WebVideoCondition) this.data;
				label = condition.name;
				value = WebVideoCondition.getQueryString(condition);
				// Only a single condition whose paramValue is "qiu_xing" goes to loadStarList; a
				// list of conditions always uses loadWebVideoPage.
				starFlag = "qiu_xing".equals(condition.paramValue);
			} else if (this.data instanceof ArrayList) {
				final ArrayList<WebVideoCondition> conditions = (ArrayList<WebVideoCondition>) this.data;
				// The list is sorted in place before both strings are built from it, so the label
				// and the query share one order.
				WebVideoCondition.sortWebVideoCondition(conditions, true);
				label = WebVideoCondition.getQueryValueString(conditions);
				value = WebVideoCondition.getQueryString(conditions);
			}
			if (this.activity.handler != null) {
				this.activity.handler.post(new SetTitleRunnable(this, label));
			}
			String url = AppConfig.getVideoListUrl(this.activity.loadMode, AppConfig.getPageSize(), value, this.activity.scrollState, this.activity.pageIndex);
			// A non-empty timeLabel is URL-encoded and appended as the time-label parameter.
			if (!Utility.stringIsEmpty(this.activity.timeLabel)) {
				url = String.format("%s%s%s", url, "&time-label=", Utility.encode(this.activity.timeLabel));
			}
			if (starFlag) {
				WebDataApi.loadStarList(url, this.activity.loadMode, this.activity, Integer.valueOf((this.activity.loadMode == 1) ? 1002 : 1003));
			} else {
				WebDataApi.loadWebVideoPage(url, this.activity.loadMode, this.activity, Integer.valueOf((this.activity.loadMode == 1) ? 1002 : 1003), true);
			}
		}
	}
}
