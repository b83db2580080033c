/*
 * Runnable that, after key navigation, scrolls the horizontal scroll view so the focused view is
 * shown. When there was no key navigation or nothing has focus, it refreshes the layout instead.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.jalronor.android.R;

/**
 * 滚动到焦点项的任务，封装 ParserViewAddTask 的焦点滚动逻辑。
 */
final class ScrollToFocusTask implements Runnable {
	final ParserViewAddTask holder;

	ScrollToFocusTask(ParserViewAddTask holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		boolean scrolled = false;
		if (holder.layout.keyNavigated) {
			HorizontalScrollView sv = (HorizontalScrollView) holder.layout.findViewById(R.id.layoutHScrollView);
			View focused = sv.findFocus();
			if (focused != null) {
				Rect rect = new Rect(focused.getLeft(), focused.getTop(), focused.getRight(), focused.getBottom());
				sv.requestChildRectangleOnScreen(holder.layout.contentLayout, rect, true);
				scrolled = true;
			}
		}
		// Scrolling and refreshing are alternatives: a successful scroll request skips the
		// refresh.
		if (!scrolled) holder.layout.refresh();
	}
}
