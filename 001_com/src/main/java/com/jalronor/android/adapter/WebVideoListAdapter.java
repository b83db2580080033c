/*
 * Renders WebVideoItem episodes as rows with a title, an optional description, a thumbnail and a
 * RoundProgressBar, caching the child views in a ViewHolder tag. When a positive site id is set,
 * each row looks up the WebPlayHistory for its site, group and episode number. Episodes with a
 * history get a disabled title and a bar showing the played percentage. Creating the adapter
 * resets the shared ImageLoader with no load limit and the full int range; the static
 * releasePlayer resets it again.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.RoundProgressBar;

public final class WebVideoListAdapter extends ItemListAdapter {

	/**
	 * A value of zero or less turns the history lookup off for all rows.
	 */
	private int siteId;
	/**
	 * Used only in the history lookup, so it matters only when siteId is positive.
	 */
	private int groupId;
	
	public WebVideoListAdapter(){
        ImageLoader il = ImageLoader.getInstance();
        if (il != null) {
        	il.reset();
			// With the limit at Integer.MAX_VALUE and the range covering every int, no requested
			// thumbnail falls outside the loader's limits.
			il.setLoadLimit(Integer.MAX_VALUE);
			il.setLoadRange(Integer.MIN_VALUE, Integer.MAX_VALUE);
			il.unlock();
			il.start();
        }
	}

    
    public static void releasePlayer(){
        ImageLoader il = ImageLoader.getInstance();
        il.reset();
	}
    
    public final void setSiteId(int siteId) {
    	this.siteId = siteId;
    }

    public final void setGroupId(int groupId) {
    	this.groupId = groupId;
    }
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		
		Object item = getItem(pos);
		// Positions with no item return null instead of a row.
		if(item == null)
			return null;
		
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_video_global_episode_item, null, false);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.episode_title_view);
			viewHolder.descView = (TextView)convertView.findViewById(R.id.episode_item_desc_view);
			viewHolder.thumbnailView = (ImageView)convertView.findViewById(R.id.web_video_episode_item_thumbnail_view);
			viewHolder.progressBar = (RoundProgressBar)convertView.findViewById(R.id.item_progress_bar);
			convertView.setTag(viewHolder);
		} else {
			// This assumes every recycled row was inflated here and so carries a ViewHolder tag.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		WebVideoItem videoItem = (WebVideoItem)item;
		
		viewHolder.position = pos;
		
		if (viewHolder.titleView != null)
			viewHolder.titleView.setText(videoItem.title);
		if (viewHolder.descView != null) {
			if (Utility.stringIsEmpty(videoItem.desc)) {
				// An empty description is set to GONE so it takes no space in the row.
				viewHolder.descView.setVisibility(View.GONE);
			}else {
				viewHolder.descView.setText(videoItem.desc);
				viewHolder.descView.setVisibility(View.VISIBLE);
			}
		}
		
		if (this.siteId > 0) {
			WebPlayHistory history = WebPlayHistory.getHistory(this.siteId, this.groupId, videoItem.number);
			// A disabled title marks an episode that has a play history.
			viewHolder.titleView.setEnabled(history == null);
			viewHolder.progressBar.setVisibility(history == null ? View.GONE : View.VISIBLE);
			// The progress display follows the same history test as the bar's visibility.
			viewHolder.progressBar.setProgressVisible(history == null ? false : true);
			if (history != null) {
				viewHolder.progressBar.setProgress(history.getPlayPercent());
			}
		}else {
			// This branch resets rows that were recycled from a history-enabled bind, so they do
			// not keep a stale bar or disabled title.
			viewHolder.titleView.setEnabled(true);
			viewHolder.progressBar.setProgressVisible(false);
			viewHolder.progressBar.setVisibility(View.GONE);
		}
		if(videoItem != null && viewHolder.thumbnailView != null)
			//加载图标
		{
			// Unlike the other adapters, which pass true, this call passes false as the last
			// argument.
			loadIcon(parent, videoItem.thumbnail, viewHolder.thumbnailView , pos, R.drawable.loading_horizontal, false);
		}
		return convertView;
	}
}
