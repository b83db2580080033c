/*
 * Extends the image-loading adapter with a paging hook and, on TV, extra rows past the real items.
 * Image loading has no load limit here. maybeLoadMore asks the PageLoader for the next page as the
 * position nears the end.
 */
package com.jalronor.android.adapter;

import com.belnovio.android.util.Utility;

public class LoopingListAdapter
extends ImageLoadAdapter
{
	protected int extraCount = 0;
	
	protected int windowSize;
	protected int cacheSize;
	
	protected PageLoader listener = null;
	
	public LoopingListAdapter(int windowSize, int cacheSize, int extraCount) 
	{
		super(Integer.MAX_VALUE);
		this.extraCount = extraCount;
		this.windowSize = windowSize;
		this.cacheSize = cacheSize;
	}
	public final void setListener(PageLoader l){
		this.listener = l;
	}
	
	public final boolean isValidPosition(int pos) {
		// Checks against the real item count, excluding the extra rows.
		return pos >= 0 && pos < super.getCount();
	}
	
	public final void setExtraCount(int count)
	{
		this.extraCount = count;
		this.notifyDataSetChanged();
	}
	
	// Asks the listener for more items once the position is within three groups of the end
	protected final void maybeLoadMore(int pos)
	{
		// With extraCount 5 and 40 items the threshold group is 39/5 - 3 = 4, so positions 20 and
		// up trigger a load. An extraCount of 0 turns paging off and also avoids dividing by zero.
		if(this.extraCount!=0 && this.listener!=null && this.listener.hasMore() && !this.listener.isLoading() && pos/this.extraCount >= (super.getCount()-1)/this.extraCount - 3) {
			this.listener.loadMore();
		}
	}
	
	public final int getRealCount() {
		return super.getCount();
	}
	
	public int getCount() 
	{
		int count = super.getCount();
		// Extra rows are added only on TV and only when there are real items.
		if(count > 0 && Utility.isTV()) {
			return count + this.extraCount;
		}
		return count;
	}
}
