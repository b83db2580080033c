/*
 * Grid that registers itself as its own scroll listener on attach and records where the visible
 * range ends; when scrolling comes to rest with the last adapter item on screen, it calls the
 * load-more listener once. The loadTriggered latch is cleared only on attach. It also remembers
 * the selected item across focus loss, steps the selection forward when new data arrives, and
 * reports a window of positions around the visible end.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AbsListView;

import java.util.ArrayList;

public class MRRefreshGridView extends SmoothScrollGridVew implements AbsListView.OnScrollListener {
    
    private int savedPosition = 0;
    
    public MRRefreshGridView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public MRRefreshGridView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MRRefreshGridView(Context context) {
        super(context);
    }
    
    /**
     * Clears only the saved focus position; the load-more latch is left untouched.
     */
    public final void resetLoadState() {
        savedPosition = 0;
    }
    
    public final void scrollToNextPage(ArrayList<?> datas) {
        if (datas != null && datas.size() > 0) {
            int next = -1;
            // With at least one full row of new items the selection moves down one row, e.g. 4
            // columns and selected 5 give 9; otherwise it goes to the item just past the last
            // visible one. A result of 0 or less is ignored.
            if (datas.size() >= this.getNumColumns()) {
                next = this.getSelectedItemPosition() + this.getNumColumns();
                
            } else {
                next = this.getLastVisiblePosition() + 1;
            }
            
            if (next > 0) {
                this.setSelection(next);
            }
        }
    }
    
    public final void notifyVisibleRange() {
        if (visibleRangeListener != null) {
            int numCols = getNumColumns();
            // The window starts one row above the last visible item and spans two rows: 4 columns
            // and last visible 11 give 7 to 15. Only the start is clamped, so end may pass the
            // item count.
            int start = getLastVisiblePosition() - numCols;
            if (start < 0) {
                start = 0;
            }
            int end = start + numCols * 2;
            visibleRangeListener.onScroll(start, end);
        }
    }
    
    public final boolean isAtEnd() {
        // An empty grid, where both sides are -1, also counts as being at the end.
        return getLastVisiblePosition() == getCount() - 1;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnScrollListener(this);
        loadTriggered = false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        
        //失去焦点时记录选中位置，重新获得焦点时恢复
        if (gainFocus && savedPosition >= 0 && savedPosition < this.getCount()) {
            // When restoring, the saved position is applied after the base focus handling.
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            this.setSelection(savedPosition);
        } else {
            // Losing focus, or regaining it with an out-of-range saved value, records the current
            // selection before the base class runs.
            savedPosition = this.getSelectedItemPosition();
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }
    
    private int scrollEnd;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible index: first 8 with 8 visible gives 16, which matches a
        // 16-item adapter and so allows loading.
        scrollEnd = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when the last item is on screen and scrolling has stopped. This class clears
        // loadTriggered only on attach.
        if (!loadTriggered && loadMoreListener != null && scrollEnd == getAdapter().getCount()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                loadTriggered = true;
                loadMoreListener.onStateChanged(false, false);
            }
        }
        // Forwarded on every state change, whether or not loading was triggered.
        if (visibleRangeListener != null) {
            visibleRangeListener.onScrollStateChanged(view, scrollState);
        }
    }
    
}
