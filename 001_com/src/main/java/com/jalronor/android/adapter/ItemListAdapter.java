/*
 * Base list adapter that holds a list of items and can show a single empty-view row when a load
 * returns nothing. setItems replaces the list and addItems appends to it; each decides whether the
 * empty flag is set. While the flag is set, getCount reports one row and getView returns the empty
 * view. loadIcon is a shared helper that tags an ImageView with url plus position and asks
 * ImageLoader to fill it.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MREmptyView;

import java.util.List;

public class ItemListAdapter
extends AbstractItemAdapter
{
	protected List items = null;
	
	private MREmptyView emptyView;

	private boolean isEmpty = false;
	
	public ItemListAdapter() {
	}
	
	protected static void loadIcon(ViewGroup parent, String url, ImageView activeImageView, final int pos, final int type, boolean isCycle) 
	{
		if(activeImageView==null)
			return;
		// The tag joins url and position, so url a.png at position 3 gives a.png3, and a reused
		// view at another position gets a different tag.
		final String postfix = pos + "";
		final String tag = url + postfix;
		// At position 0 the image is reloaded only when the view shows another url
		boolean needLoad = (pos!=0 || !tag.equals(activeImageView.getTag()));
		if(needLoad) 
		{
        	activeImageView.setTag(tag);
			ImageLoader.getInstance().displayImage(parent, activeImageView, url, WebVideo.getIconPath(url), pos, type, isCycle);
        }
	}	
	
	public void clear()
	{
		if(this.items!=null)
		{
			// Clears the held list in place, which may be the same list a caller passed in.
			this.items.clear();
			this.items = null;
		}
		this.isEmpty = false;
		this.notifyDataSetChanged();
	}
	
	public final void setItems(List items) 
	{
		// The empty flag is set only when an empty view exists; without one, an empty list simply
		// gives zero rows.
		if(items==null || items.size()==0)
		{
			if(this.emptyView!=null)
				this.isEmpty = true;
			else
				this.isEmpty = false;
		}
		else
			this.isEmpty = false;
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public final void addItems(List items) 
	{
		// An empty batch marks the list empty only when nothing is shown yet; a non-empty batch
		// clears the flag.
		if(!this.isEmpty && this.getCount()==0 && (items==null || items.size()==0))
		{
			if(this.emptyView!=null)
				this.isEmpty = true;
		}
		else if(items!=null && items.size()>0)
			this.isEmpty = false;
		if(items != null) {
			// The first batch becomes the held list, and later batches are appended into it.
			if(this.items == null)
				this.items = items;
			else
				this.items.addAll(items);				
		}
		this.notifyDataSetChanged();
	}	
	
	public final List getItems() {
		return this.items;
	}
	
	public void release()
	{
		this.clear();
		this.emptyView = null;
	}
	
	@Override
	public int getCount() {
		// While the flag is set, the single row is the empty view, even though items holds
		// nothing.
		return this.isEmpty ? 1 : (this.items==null ? 0 : this.items.size());
	}

	@Override
	public Object getItem(int position)
	{
		return (this.items==null || position < 0 || position >= this.items.size()) ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.isEmpty ? this.emptyView : null;
	}
}
