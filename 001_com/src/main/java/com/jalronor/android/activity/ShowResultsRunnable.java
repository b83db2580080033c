/*
 * Applies a video-list response to the list activity using the request tag from LoadListRunnable.
 * Tag 1002 replaces the adapter items and resets the grid to the top. Tag 1003 appends or
 * replaces, depending on whether the grid is at its end. Loading is always dismissed, and the load
 * trigger is re-armed when an adapter exists.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class ShowResultsRunnable implements Runnable {
	final ArrayList list;
	final Object what;
	final WebVideoListActivity activity;

	ShowResultsRunnable(final WebVideoListActivity activity, final ArrayList list, final Object what) {
		this.activity = activity;
		this.list = list;
		this.what = what;
	}

	@Override
	public final void run() {
		if (this.activity.adapter != null) {
			if ((this.list != null) && (this.list.size() > 0)) {
				// loadMode advances only on a non-empty page, so after an empty response the next
				// request is built with the same loadMode.
				this.activity.loadMode++;
			}
			if (Integer.valueOf(1002) == ((Integer) this.what).intValue()) {
				if ((this.list != null) && (this.list.size() > 0)) {
					WebVideoListActivity.setStatusViewVisible(this.activity, false);
					if (this.activity.gridView != null) {
						this.activity.gridView.setSelection(0);
						// The adapter is told the first two rows are visible; e.g. 4 columns gives
						// onScroll(0, 7).
						this.activity.adapter.onScroll(0, this.activity.gridView.getNumColumns() * 2 - 1);
					}
				} else {
					WebVideoListActivity.setStatusViewVisible(this.activity, true);
				}
				this.activity.adapter.setItems(this.list);
			} else if (Integer.valueOf(1003) == ((Integer) this.what).intValue()) {
				boolean canAppendFlag = false;
				if (this.activity.gridView != null) {
					canAppendFlag = this.activity.gridView.isAtEnd();
				}
				if ((this.activity.gridView != null) && canAppendFlag && (this.list != null) && (this.list.size() > 0) && this.activity.isLoadingShowing()) {
					this.activity.gridView.scrollToNextPage(this.list);
					this.activity.gridView.notifyVisibleRange();
				} else if (this.activity.gridView != null) {
					this.activity.adapter.onScroll(this.activity.gridView.getFirstVisiblePosition(), this.activity.gridView.getLastVisiblePosition());
				}
				// At the end of the grid the page is appended; otherwise the list replaces the
				// adapter contents.
				if (canAppendFlag) {
					this.activity.adapter.appendItems(this.list);
				} else {
					this.activity.adapter.setItems(this.list);
				}
			}
			if (this.activity.gridView != null) {
				this.activity.gridView.resetLoadTrigger();
			}
		}
		this.activity.dismissLoadingDelayed();
	}
}
