/*
 * Grid view that turns D-pad presses at its end into load-more requests. Key down saves the
 * selected position before the grid moves. On DOWN key up, an unchanged selection means the grid
 * could not move further. checkLoadMore then asks the StateChangeListener to load, or refreshes
 * the activity when a load was already triggered and nothing is loading. loadTriggered stops
 * repeat requests until resetLoadTrigger is called.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.jalronor.android.AppStartupHelper;

public class SmoothScrollGridVew extends MRGridView {
    protected ScrollListener visibleRangeListener;
    protected StateChangeListener loadMoreListener;
    protected boolean loadTriggered;
    private int lastSelectedPosition = INVALID_POSITION;

    public SmoothScrollGridVew(Context context) {
        super(context);
    }

    public SmoothScrollGridVew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmoothScrollGridVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When the argument is true, which comes from held-key repeats, the visible-range report is
     * suppressed. Example of the range rule: with 40 items and 4 columns, 40 - 4*5 = 20, so first
     * visible position 20 (five rows from the end) triggers onStateChanged(stuck, false).
     */
    private void checkLoadMore(boolean fireEdgeListener) {
        if (this.loadMoreListener != null) {
            boolean shouldLoad = this.loadMoreListener.showLoading();
            if (!shouldLoad) {
                if (loadTriggered && lastSelectedPosition == getSelectedItemPosition()) {
                    AppStartupHelper.refreshActivity(getContext());
                } else if ((!loadTriggered) && (lastSelectedPosition == getSelectedItemPosition() || getCount() - getNumColumns() * 5 == getFirstVisiblePosition())) {
                    loadTriggered = true;
                    this.loadMoreListener.onStateChanged(lastSelectedPosition == getSelectedItemPosition(), false);
                } else {
                    if (!fireEdgeListener && this.visibleRangeListener != null) {
                        this.visibleRangeListener.onScroll(getFirstVisiblePosition(), getLastVisiblePosition());
                    }
                }
            } else {
                // While loading, only a stuck selection triggers, reported as
                // onStateChanged(false, true).
                if (!loadTriggered && lastSelectedPosition == getSelectedItemPosition()) {
                    loadTriggered = true;
                    this.loadMoreListener.onStateChanged(false, true);
                } else {
                    if (!fireEdgeListener && this.visibleRangeListener != null) {
                        this.visibleRangeListener.onScroll(getFirstVisiblePosition(), getLastVisiblePosition());
                    }
                }
            }
        }
    }

    public final void setLoadMoreListener(StateChangeListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setVisibleRangeListener(ScrollListener visibleRangeListener) {
        this.visibleRangeListener = visibleRangeListener;
    }

    public final void resetLoadTrigger() {
        loadTriggered = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean afterAction = false;
        if (event.getAction() == KeyEvent.ACTION_UP
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event
                .getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && this.loadMoreListener != null) {
                checkLoadMore(false);
            } else {
                if (this.visibleRangeListener != null) {
                    this.visibleRangeListener.onScroll(getFirstVisiblePosition(), getLastVisiblePosition());
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.visibleRangeListener != null
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event
                    .getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                this.visibleRangeListener.onScrollStop();
            }
            // A held DOWN key (repeat count > 0) is checked on every repeat, because key up
            // arrives only on release.
            if (this.loadMoreListener != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() > 0) {
                checkLoadMore(true);
            }
            // Saved before super moves the selection, so the next key up can compare against it.
            lastSelectedPosition = getSelectedItemPosition();
            // Example with 4 columns and 10 items: the last row is (10-1)/4 = 2, so positions 8
            // and 9 are on it.
            int col = this.getNumColumns();
            // While loading, swallow DOWN on the last row
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && this.loadMoreListener != null && this.loadMoreListener.showLoading() && lastSelectedPosition / col == (getCount() - 1) / col) {
                return true;
            }
        }
        afterAction = super.dispatchKeyEvent(event);
        return afterAction;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are dropped on detach and must be set again after the view is reattached.
        super.onDetachedFromWindow();
        this.loadMoreListener = null;
        this.visibleRangeListener = null;
    }
}
