package com.jalronor.android.view;

/**
 * Posted task that clears every condition through the view's listener.
 */
final class FilterConditionRefresher implements Runnable {
	final WebVideoFilterConditionView this$0;

	FilterConditionRefresher(WebVideoFilterConditionView webVideoFilterConditionView) {
		this.this$0 = webVideoFilterConditionView;
	}

	@Override
	public final void run() {
		this.this$0.listener.clearConditions();
	}
}
