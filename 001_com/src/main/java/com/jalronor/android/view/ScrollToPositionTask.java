/*
 * Runnable that scrolls the switch-source strip when a position lies beyond the screen's long
 * side, then refreshes the layout in every case.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.widget.HorizontalScrollView;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

/**
 * 滚动到指定位置并刷新布局的任务。
 */
final class ScrollToPositionTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;
	final int position, x, offset;

	ScrollToPositionTask(WebVideoParserLayoutSwitchSource layout, int position, int x, int offset) {
		this.layout = layout;
		this.position = position;
		this.x = x;
		this.offset = offset;
	}

	@Override
	public final void run() {
		int rightEdge = AppStartupHelper.getScreenLongSide();
        // Positions at or within the long side, or a null contentLayout, skip scrolling.
        if (layout.contentLayout != null && position > rightEdge) {
            HorizontalScrollView hsv = (HorizontalScrollView) layout.findViewById(R.id.layoutHScrollView);
            // Example: long side 1920, x 300 and offset 40 give targetX 1660, and a zero-size rect
            // at that point is requested on screen.
            int targetX = rightEdge - x + offset;
            Rect rect = new Rect(targetX, 0, targetX, 0);
            hsv.requestChildRectangleOnScreen(layout.contentLayout, rect, true);
        }
		layout.refresh();
	}
}
