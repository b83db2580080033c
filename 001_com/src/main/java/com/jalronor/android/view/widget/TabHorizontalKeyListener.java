/*
 * Drives the horizontal tab strip from the D-pad. Enter or center clicks the selected tab when the
 * key is released. Left or right, on key press, moves the selection by one tab, scrolls the strip,
 * moves the indicator and updates the edge markers. Both key groups are consumed on every action,
 * while other keys pass through.
 */
package com.jalronor.android.view.widget;

import android.view.KeyEvent;
import android.view.View;

final class TabHorizontalKeyListener implements View.OnKeyListener {
    final TabHorizontalListView owner;

    TabHorizontalKeyListener(TabHorizontalListView view) {
        owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int nextIndex;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only ACTION_UP clicks, so one press gives one click, though the down event is
                // still consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    View selected = owner.tabContainer.getChildAt(owner.selectedIndex);
                    if (selected != null) {
                        selected.performClick();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    nextIndex = owner.selectedIndex;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            nextIndex--;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            nextIndex++;
                            break;
                    }
                    // at either end the key is left unhandled
                    if (nextIndex == owner.selectedIndex || nextIndex < 0
                            || nextIndex >= owner.tabContainer.getChildCount()) {
                        return false;
                    }
                    View current = owner.tabContainer.getChildAt(owner.selectedIndex);
                    View next = owner.tabContainer.getChildAt(nextIndex);
                    if (current == null || next == null) {
                        return false;
                    }
                    // left and right are the far edges, margin included, that must come into view;
                    // for the last or first tab they become the strip's full width or 0, so the
                    // strip scrolls all the way.
                    int scrollTo = 0;
                    int left = nextIndex == owner.tabContainer.getChildCount() - 1
                            ? owner.tabContainer.getWidth()
                            : next.getRight() + owner.middleLeftMargin;
                    int right = nextIndex == 0 ? 0 : next.getLeft() - owner.middleLeftMargin;
                    int scrollX = owner.scrollView.getScrollX();
                    // Example: with scrollX 0, a 500-wide scroll view, a 1000-wide strip, tabs 100
                    // and 120 wide, margin 10 and the next tab's right edge at 560, left is 570,
                    // which is past 500, so scrollTo is 220/2+10 = 120, under the 500 limit.
                    if (right - owner.scrollView.getScrollX() < 0) {
                        // Scrolling back uses the same step, half the two widths plus the margin,
                        // and is clamped so scrollX never drops below 0.
                        scrollTo = -(current.getWidth() + next.getWidth()) / 2 - owner.middleLeftMargin;
                        if (scrollTo + scrollX < 0) {
                            scrollTo = -scrollX;
                        }
                    } else if (left - owner.scrollView.getScrollX() > owner.scrollView.getWidth()) {
                        scrollTo = (current.getWidth() + next.getWidth()) / 2 + owner.middleLeftMargin;
                        if (scrollTo + scrollX > owner.tabContainer.getWidth() - owner.scrollView.getWidth()) {
                            scrollTo = owner.tabContainer.getWidth() - owner.scrollView.getWidth() - scrollX;
                        }
                    }
                    owner.scrollView.smoothScrollBy(scrollTo, 0);
                    // scrollX + scrollTo is the offset once the smooth scroll ends, so the
                    // indicator and edge markers use the final position, not the current one.
                    owner.scrollIndicatorTo(nextIndex, true, scrollX + scrollTo);
                    TabHorizontalListView.setLeftEdgeVisible(owner, scrollX + scrollTo > 0);
                    owner.setRightEdgeVisible(scrollX + scrollTo < owner.tabContainer.getWidth() - owner.scrollView.getWidth());
                    // The selection and selectedIndex change before the listener runs, so it sees
                    // the new index.
                    current.setSelected(false);
                    owner.selectedIndex = nextIndex;
                    next.setSelected(true);
                    if (owner.onItemSelectedListener != null) {
                        owner.onItemSelectedListener.onItemSelected(null, next, owner.selectedIndex, 0L);
                    }
                }
                return true;

            default:
                return false;
        }
    }
}
