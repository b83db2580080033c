/*
 * Runnable whose only action is calling clearConditions on the condition view's listener.
 */
package com.jalronor.android.view;

final class FilterConditionRefresher implements Runnable {
	final WebVideoFilterConditionView conditionView;

	FilterConditionRefresher(WebVideoFilterConditionView webVideoFilterConditionView) {
		this.conditionView = webVideoFilterConditionView;
	}

	@Override
	public final void run() {
		this.conditionView.listener.clearConditions();
	}
}
