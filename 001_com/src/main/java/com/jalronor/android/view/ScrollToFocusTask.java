package com.jalronor.android.view;

import android.view.View;

/**
 * Focuses the content view tagged 0 and, while expanded, scrolls that view into place.
 */
final class ScrollToFocusTask implements Runnable {
	final ParserViewAddTask this$1;

	ScrollToFocusTask(ParserViewAddTask paramParserViewAddTask) {
		this.this$1 = paramParserViewAddTask;
	}

	@Override
	public void run() {
		View localView = this.this$1.this$0.contentLayout.findViewWithTag(Integer.valueOf(0));
		if (localView != null) {
			localView.requestFocus();
			if (this.this$1.this$0.expanded) {
				// Puts the view's middle at the viewport's bottom edge. For example, top 600,
				// height 100 and viewport 400 give scroll 250.
				this.this$1.this$0.scrollView.scrollTo(0, (localView.getHeight() + localView.getTop()) - this.this$1.this$0.scrollView.getHeight() - (localView.getHeight() / 2));
			}
		}
	}
}
