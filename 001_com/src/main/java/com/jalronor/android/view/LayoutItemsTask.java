package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Posted once the site views are added: when the row (totalWidth wide) is wider than the space
 * it has, every item and gap shrinks in proportion so all sites stay on screen.
 */
final class LayoutItemsTask implements Runnable {
    final WebVideoParserLayoutSwitchSource layout;
    final int totalWidth;
    final int itemWidth;
    final int padding;

    LayoutItemsTask(WebVideoParserLayoutSwitchSource layout, int totalWidth, int itemWidth, int padding) {
        this.layout = layout;
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
        this.padding = padding;
    }

    @Override
    public final void run() {
        LinearLayout content = this.layout.contentLayout;
        if (content == null || this.totalWidth <= 0) {
            return;
        }
        View parent = (View) content.getParent();
        int available = parent == null ? 0 : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (available <= 0 || available >= this.totalWidth) {
            return;
        }
        // e.g. 3 items 200 wide with 20 gaps (640) in 480 px: items 150, gaps 15
        int count = content.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = content.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                lp.width = this.itemWidth * available / this.totalWidth;
                if (lp.rightMargin > 0) {
                    lp.rightMargin = this.padding * available / this.totalWidth;
                }
                child.setLayoutParams(lp);
            }
        }
    }
}
