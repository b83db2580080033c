/*
 * Maps the strip's scroll offset to edge markers: at 0 the left hides and the right shows if the
 * content overflows; at the maximum offset the right hides and the left shows; in between, both
 * show.
 */
package com.jalronor.android.view.widget;

final class TabHorizontalScrollListener implements PositionListener {
    final TabHorizontalListView owner;

    TabHorizontalScrollListener(TabHorizontalListView view) {
        owner = view;
    }

    @Override
    public final void onPositionChanged(int x) {
        if (x == 0) {
            TabHorizontalListView.setLeftEdgeVisible(owner, false);
            owner.setRightEdgeVisible(owner.tabContainer.getMeasuredWidth() - owner.scrollView.getWidth() > 0);
            return;
        }
        if (x == owner.tabContainer.getMeasuredWidth() - owner.scrollView.getWidth()) {
            owner.setRightEdgeVisible(false);
            TabHorizontalListView.setLeftEdgeVisible(owner, true);
            return;
        }
        // Offsets outside these cases, such as negative ones, leave the markers unchanged.
        if (x > 0 && x < owner.tabContainer.getMeasuredWidth()) {
            TabHorizontalListView.setLeftEdgeVisible(owner, true);
            owner.setRightEdgeVisible(true);
        }
    }
}
