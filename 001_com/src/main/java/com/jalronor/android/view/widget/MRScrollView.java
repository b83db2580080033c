/*
 * Vertical scroll view that reports its scroll offset to a SelectionListener each time
 * computeScroll runs, and calls a no-argument ActionListener after every scroll change. It also
 * works out and caches how far its first child extends beyond the visible height.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MRScrollView extends ScrollView {

    private int cachedScrollRange = 0;
    private SelectionListener scrollOffsetListener;
    private ActionListener scrollChangeListener;
    
    public MRScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRScrollView(Context context) {
        super(context);
    }
    
    /**
     * Returns content height minus view height, e.g. 2000 and 800 give 1200. Only a positive value
     * is returned from the cache, so a zero or negative result is recomputed on the next call;
     * once positive it is never refreshed, even if the content changes size. It stays 0 while
     * there is no child or either height is still 0.
     */
    public final int getOverflowHeight() {
        if (cachedScrollRange > 0) {
            return cachedScrollRange;
        }
        int viewHeight = getHeight();
        if (getChildCount() > 0) {
            int contentHeight = getChildAt(0).getHeight();
            if (viewHeight != 0 && contentHeight != 0) {
                cachedScrollRange = (contentHeight - viewHeight);
            }
        }
        return cachedScrollRange;
        
    }
    
    public final void setOnScrollOffsetListener(SelectionListener listener) {
        scrollOffsetListener = listener;
    }
    
    public final void setOnScrollChangeListener(ActionListener listener) {
        scrollChangeListener = listener;
    }
    
    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }
    
    @Override
    public void computeScroll() {
        if (scrollOffsetListener != null) {
            // Read before the base class advances any running scroll, so during a fling the
            // reported value can be one step behind.
            scrollOffsetListener.onSelected(computeVerticalScrollOffset());
        }
        super.computeScroll();
    }
    
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
    
    @Override
    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
    
    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
    
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onAction();
        }
    }
    
}
