/*
 * On a filter-list load error, shows the filter area with a null condition list, passing the
 * filter_height dimension truncated to an int as the second argument.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;

final class FilterErrorRunnable implements Runnable {
	final FilterLoadListener parent;

	FilterErrorRunnable(final FilterLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		WebVideoListActivity.showFilterConditions(this.parent.parent.parent.activity, (int) this.parent.parent.parent.activity.getResources().getDimension(R.dimen.filter_height), null);
	}
}
