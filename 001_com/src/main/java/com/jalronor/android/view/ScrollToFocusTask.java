package com.jalronor.android.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.jalronor.android.R;

/**
 * Runs after ParserViewAddTask has inserted a source view: keeps the focused item on screen.
 */
final class ScrollToFocusTask implements Runnable {
	final ParserViewAddTask this$1;

	ScrollToFocusTask(ParserViewAddTask paramParserViewAddTask) {
		this.this$1 = paramParserViewAddTask;
	}

	@Override
	public void run() {
		WebVideoParserLayoutNormal layout = this.this$1.this$0;
		boolean scrolled = false;
		// Only key navigation scrolls the focused item into view; otherwise, or when nothing holds
		// focus, the layout is refreshed.
		if (layout.keyNavigated) {
			HorizontalScrollView sv = (HorizontalScrollView) layout.findViewById(R.id.layoutHScrollView);
			View focused = sv.findFocus();
			if (focused != null) {
				Rect rect = new Rect(focused.getLeft(), focused.getTop(), focused.getRight(), focused.getBottom());
				sv.requestChildRectangleOnScreen(layout.contentLayout, rect, true);
				scrolled = true;
			}
		}
		if (!scrolled) layout.refresh();
	}
}
