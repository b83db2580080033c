/*
 * Key listener for MRListView that handles up and down itself: each press moves the selection by
 * one, animates the indicator row, reschedules retryRunnable and smooth-scrolls the inner list so
 * the new item lines up with the indicator. All other keys go to the view's own keyListener, if
 * set.
 */
package com.jalronor.android.view.widget;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

final class KeyNavListener implements View.OnKeyListener {
    final MRListView view;

    KeyNavListener(MRListView listView) {
        this.view = listView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        // 20 and 19 are KeyEvent.KEYCODE_DPAD_DOWN and KEYCODE_DPAD_UP, and action 0 is
        // ACTION_DOWN; only key-down moves the selection, but key-up of these keys is consumed
        // too.
        if (keyCode == 20 || keyCode == 19) {
            if (action == 0) {
                if (keyCode == 20) {
                    int i = this.view.selectedPosition + 1;
                    // Nothing moves at the last item or before layout, yet the key is still
                    // consumed.
                    if (i < this.view.itemCount && this.view.laidOut) {
                        MRListView.animateIndicator(this.view, this.view.currentPosition + 1);
                        // Removing before posting keeps one pending retryRunnable, run 300 ms
                        // after the last move.
                        this.view.listView.removeCallbacks(((MRListView) this
                                .view).retryRunnable);
                        this.view.listView.postDelayed(((MRListView) this
                                .view).retryRunnable, 300);
                        // smoothScrollToPositionFromTop exists from API 11 and also sets the
                        // offset; older versions only scroll the item into view.
                        if (Build.VERSION.SDK_INT >= 11) {
                            this.view.listView.smoothScrollToPositionFromTop(i,
                                    this.view.currentPosition * this.view
                                            .itemHeight, 200);
                        } else {
                            this.view.listView.smoothScrollToPosition(i);
                        }
                        this.view.selectedPosition = i;
                    }
                } else if (keyCode == 19) {
                    int i2 = this.view.selectedPosition - 1;
                    // At the first item, the key is passed on unconsumed while the indicator
                    // animates and is consumed otherwise.
                    if (i2 == -1) {
                        if (this.view.animating) {
                            return handled;
                        }
                    } else if (i2 >= 0 && this.view.laidOut) {
                        MRListView mRListView = this.view;
                        // The indicator reaches row 0 only for the first item; otherwise it moves
                        // up one row but not above row 1. For example, currentPosition 3 and index
                        // 5 give row 2, while currentPosition 1 and index 4 give row 1.
                        int max = i2 == 0 ? 0 : Math.max(
                                1, this.view.currentPosition - 1);
                        MRListView.animateIndicator(mRListView, max);
                        this.view.listView.removeCallbacks(((MRListView) this
                                .view).retryRunnable);
                        this.view.listView.postDelayed(((MRListView) this
                                .view).retryRunnable, 300);
                        if (Build.VERSION.SDK_INT >= 11) {
                            this.view.listView.smoothScrollToPositionFromTop(
                                    i2,
                                    this.view.currentPosition * this.view.itemHeight,
                                    200);
                        } else {
                            this.view.listView.smoothScrollToPosition(i2);
                        }
                        this.view.selectedPosition = i2;
                    }
                }
            }
            handled = true;
        } else {
            if (this.view.keyListener != null) {
                if (this.view.keyListener.onKey(view, keyCode, event)) {
                    handled = true;
                }
            }
        }
        return handled;
    }
}
