/*
 * Shows the loaded filter conditions on the list activity, casting the listener's result to an
 * ArrayList of WebVideoCondition and passing 0 as the second argument.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoCondition;

import java.util.ArrayList;

final class FilterResultRunnable implements Runnable {
	final FilterLoadListener parent;
	final Object result;

	FilterResultRunnable(final FilterLoadListener parent, final Object result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		WebVideoListActivity.showFilterConditions(this.parent.parent.parent.activity, 0, (ArrayList<WebVideoCondition>) this.result);
	}
}
