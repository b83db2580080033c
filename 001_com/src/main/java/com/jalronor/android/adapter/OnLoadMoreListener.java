/*
 * Callback that FlipTopicTagResultAdapter fires when drawing nears the list's end.
 */
package com.jalronor.android.adapter;

public interface OnLoadMoreListener {
	void onLoadMore();
}
