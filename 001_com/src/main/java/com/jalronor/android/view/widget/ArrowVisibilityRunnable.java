/*
 * Shows or hides both scroll arrows of the owner together, depending on whether the last list item
 * is fully on screen.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ArrowVisibilityRunnable implements Runnable {
    final MRArrowListView owner;

    ArrowVisibilityRunnable(MRArrowListView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.listView == null) {
            return;
        }
        int last = owner.listView.getLastVisiblePosition();
        // getChildAt takes an index among the visible children, so last minus first turns an
        // adapter position into that index; if no child is there yet, nothing changes.
        if (null == owner.listView.getChildAt(last - owner.listView.getFirstVisiblePosition())) {
            return;
        }
        // Example: with 10 items and position 9 visible, a bottom of 480 in a 500-high list hides
        // both arrows, while a bottom of 520 shows both.
        if (last == owner.listView.getCount() - 1
                && owner.listView.getChildAt(last - owner.listView.getFirstVisiblePosition()).getBottom() <= owner.listView.getHeight()) {
            if (owner.upArrow != null) {
                owner.upArrow.setVisibility(View.INVISIBLE);
            }
            if (owner.downArrow != null) {
                owner.downArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            if (owner.upArrow != null) {
                owner.upArrow.setVisibility(View.VISIBLE);
            }
            if (owner.downArrow != null) {
                owner.downArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
