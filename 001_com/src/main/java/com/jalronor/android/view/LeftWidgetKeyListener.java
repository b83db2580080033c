/*
 * Key handling for the left widget. Up and down move the selection one item, scroll when the
 * target item leaves the visible area, and slide the indicator. Center or Enter clicks the
 * selected item on release. viewState is the exclusive upper bound of reachable indexes, and which
 * child is clicked depends on the expanded state and on whether collectionItem is shown.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class LeftWidgetKeyListener implements View.OnKeyListener {
    final WebVideoLeftWidget widget;

    LeftWidgetKeyListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z = false;

        // Key codes 19 and 20 are DPAD up and down, and 23 and 66 are DPAD center and Enter; any
        // other key returns false.
        if ((i != 19) && (i != 20)) {
            if ((i == 23) || (i == 66)) {
                z = true;
                // The click fires on key-up (action 1), so the matching key-down is consumed
                // without effect.
                if (keyEvent.getAction() == 1) {
                    // When expanded, on index 0, or on index 1 with collectionItem shown, the
                    // child at selectedIndex is clicked directly.
                    if ((this.widget.expanded) || (this.widget.selectedIndex == 0) ||
                        (((this.widget.collectionItem.getVisibility() != 8) &&
                          (this.widget.selectedIndex == 1)))) {
                        this.widget.itemContainer.getChildAt(this.widget.
                                selectedIndex).performClick();
                    }
                    else if (((this.widget.collectionItem.getVisibility() == 8) &&
                              (this.widget.selectedIndex == 1)) ||
                             ((this.widget.collectionItem.getVisibility() != 8) &&
                              (this.widget.selectedIndex == 2))) {
                        this.widget.thirdItem.performClick();
                    }
                }
            }
        }
        else {
            z = true;
            // Movement happens on key-down (action 0), so a held key repeats the move.
            if (keyEvent.getAction() == 0) {
                int i2 = this.widget.selectedIndex;
                if (i == 20) {
                    i2 = this.widget.selectedIndex + 1;
                }
                else if (i == 19) {
                    i2 = this.widget.selectedIndex - 1;
                }
                // Targets outside 0 to viewState - 1 are dropped, so pressing up at index 0 does
                // nothing.
                if ((i2 != this.widget.selectedIndex) && (i2 >= 0) &&
                    (i2 < this.widget.viewState)) {
                    View view2 =
                            this.widget.itemContainer.getChildAt(this.widget.
                            selectedIndex);
                    View view3 = this.widget.itemContainer.getChildAt(i2);
                    int i3;
                    if (i2 == this.widget.viewState) {
                        i3 = this.widget.itemContainer.getHeight();
                    }
                    else {
                        i3 = view3.getBottom();
                    }
                    int i4;
                    // Index 0 uses a top of 0, so reaching it scrolls fully to the top.
                    if (i2 == 0) {
                        i4 = 0;
                    }
                    else {
                        i4 = view3.getTop();
                    }
                    int scrollY = this.widget.scrollView.getScrollY();
                    // scroll by half of both items' heights when the target leaves the visible area
                    int i7;
                    // Upward step example: item heights 60 and 80 give -70, but with scrollY at 40
                    // the step is clamped to -40 so the offset stops at 0.
                    if (i4 - this.widget.scrollView.getScrollY() < 0) {
                        i7 =
                                -(view2.getHeight() + view3.getHeight()) /
                                2;
                        if (i7 + scrollY < 0) {
                            i7 = -scrollY;
                        }
                    }
                    else if (i3 - this.widget.scrollView.getScrollY() >
                             this.widget.scrollView.getHeight()) {
                        i7 = (view2.getHeight() + view3.getHeight()) / 2;
                        // The downward step is clamped so scrollY never passes the container
                        // height minus the scroll view height.
                        if (i7 + scrollY >
                            this.widget.itemContainer.getHeight() -
                            this.widget.scrollView.getHeight()) {
                            i7 =
                                    this.widget.itemContainer.getHeight() -
                                    this.widget.scrollView.getHeight() -
                                    scrollY;
                        }
                    }
                    else {
                        i7 = 0;
                    }
                    this.widget.scrollView.smoothScrollBy(0, i7);
                    this.widget.selectedIndex = i2;
                    // The indicator is placed for the offset the smooth scroll will reach, not the
                    // current one.
                    this.widget.moveIndicator(i2, true, scrollY + i7);
                }
            }
        }
        return z;
    }
}
