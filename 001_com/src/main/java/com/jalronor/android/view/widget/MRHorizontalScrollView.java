/*
 * Horizontal scroll view that passes each change of its horizontal scroll position to one
 * PositionListener, after the base class has handled the change. setScrollListener replaces the
 * listener, and it is cleared when the view leaves its window, so it must be set again after the
 * view is reattached.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MRHorizontalScrollView extends HorizontalScrollView {

    private PositionListener scrollListener;

	public MRHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MRHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MRHorizontalScrollView(Context context) {
		super(context);
	}
	
	public final void setScrollListener(PositionListener listener) {
	    scrollListener = listener;
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    scrollListener = null;
        super.onDetachedFromWindow();
    }
	
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onPositionChanged(l);
        }
    }
	
}
