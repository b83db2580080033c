/*
 * Couples a list adapter to the shared ImageLoader and feeds it the visible row range as the list
 * scrolls. The constructor resets the loader, sets its load limit and starts it. Scroll callbacks
 * lock the loader during a fling, and unlock it and set the range when scrolling slows or stops.
 * scrollState remembers the previous scroll phase so the idle case knows what kind of scroll just
 * ended.
 */
package com.jalronor.android.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.view.widget.ScrollListener;

import java.util.List;

public class ImageLoadAdapter
extends ItemListAdapter 
implements ScrollListener 
{
    /**
     * Last scroll phase seen; it starts as idle.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public ImageLoadAdapter(int loadLimit)
	{
		ImageLoader il = ImageLoader.getInstance();
		if(il!=null)
		{
			il.reset();
			il.setLoadLimit(loadLimit);
			il.start();
		}
	}

	public static void pauseImageLoading()
	{
		ImageLoader.getInstance().reset();
	}
	
	@Override
	public final void onScroll(int first, int visibleCount) {
		ImageLoader.getInstance().setLoadRange(first, visibleCount);
		ImageLoader.getInstance().unlock();
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch(scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			// After a fling the loader was locked, so the visible range is set and the loader
			// unlocked. After a touch scroll it is already unlocked, so only the range changes.
			if(this.scrollState==OnScrollListener.SCROLL_STATE_FLING) 
			{
				ImageLoader.getInstance().setLoadRange(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
				ImageLoader.getInstance().unlock();
			}
			else if(this.scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				ImageLoader.getInstance().setLoadRange(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
			this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.scrollState = scrollState;
			ImageLoader.getInstance().unlock();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().lock();
			this.scrollState = scrollState;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds a batch without a redraw and without touching the empty flag kept by ItemListAdapter;
	 * the first batch becomes the held list itself.
	 */
	public final void appendItems(List items) {
		if(items != null) {
			if(this.items == null)
				this.items = items;
			else
				this.items.addAll(items);				
		}
	}
	
	@Override
	public final void onScrollStop() {
		ImageLoader.getInstance().lock();
	}
}
