package com.jalronor.android.view;

import android.view.View;

/**
 * Focuses the content view at position 0 (the child that ParserViewAddTask numbers 0) and, while
 * expanded, scrolls that view into place.
 */
final class ScrollToFocusTask implements Runnable {
	final ParserViewAddTask holder;

	ScrollToFocusTask(ParserViewAddTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		View target = this.holder.layout.contentLayout.getChildAt(0);
		if (target != null) {
			target.requestFocus();
			if (this.holder.layout.expanded) {
				// Puts the view's middle at the viewport's bottom edge. For example, top 600,
				// height 100 and viewport 400 give scroll 250.
				this.holder.layout.scrollView.scrollTo(0, (target.getHeight() + target.getTop()) - this.holder.layout.scrollView.getHeight() - (target.getHeight() / 2));
			}
		}
	}
}
