package com.jalronor.android.view;

import android.view.View;

/**
 * Focuses the content view tagged 0 and, while expanded, scrolls that view into place.
 */
final class ScrollToFocusTask implements Runnable {
	final ParserViewAddTask holder;

	ScrollToFocusTask(ParserViewAddTask paramParserViewAddTask) {
		this.holder = paramParserViewAddTask;
	}

	@Override
	public void run() {
		View localView = this.holder.layout.contentLayout.findViewWithTag(Integer.valueOf(0));
		if (localView != null) {
			localView.requestFocus();
			if (this.holder.layout.expanded) {
				// Puts the view's middle at the viewport's bottom edge. For example, top 600,
				// height 100 and viewport 400 give scroll 250.
				this.holder.layout.scrollView.scrollTo(0, (localView.getHeight() + localView.getTop()) - this.holder.layout.scrollView.getHeight() - (localView.getHeight() / 2));
			}
		}
	}
}
