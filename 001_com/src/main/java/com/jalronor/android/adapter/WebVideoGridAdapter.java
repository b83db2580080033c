/*
 * Renders WebVideo items as WebVideoView cells and loads each video's poster through
 * ImageLoadAdapter. The layout is one of three, chosen by the kind of activity that owns the
 * parent's context. Cells get a forced size only when both dimensions given to the constructor are
 * positive. A video with no icon URL gets one built from its id, and that URL is stored back on
 * the model.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.StarInfoActivity;
import com.jalronor.android.activity.WebVideoInfoActivity;
import com.jalronor.android.activity.WebVideoListActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.WebVideoView;

public final class WebVideoGridAdapter extends ImageLoadAdapter {
	private int itemWidth;
	private int itemHeight;
	
	/**
	 * maxCaches is passed straight to the superclass; the two sizes are kept for new cells.
	 */
	public WebVideoGridAdapter(int itemWidth, int itemHeight, int maxCaches) {
		super(maxCaches );
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		Object item = getItem(pos);
		if(item == null || !(item instanceof WebVideo))
			return convertView;
		WebVideo webVideo = (WebVideo)item;
		WebVideoView webVideoView = null;
		if(convertView == null){
			Context ctx = parent.getContext();
	        // The layout is chosen only when a new cell is inflated; recycled cells keep the
	        // layout they already have.
	        if (ctx instanceof WebVideoInfoActivity) {
	    		convertView = LinearLayout.inflate(ctx, R.layout.two_rows_item, null);
	    	}else if (ctx instanceof WebVideoListActivity || ctx instanceof StarInfoActivity) {
	    		convertView = LinearLayout.inflate(ctx, R.layout.web_video_item, null);
	    	}else {
	    		convertView = LinearLayout.inflate(ctx, R.layout.web_video_list_item, null);
	    	}
			
			webVideoView = (WebVideoView)convertView;
			// A width or height of zero or less leaves the inflated layout's own size in place.
			if(this.itemWidth > 0 && this.itemHeight > 0){
				AbsListView.LayoutParams alp = new AbsListView.LayoutParams(itemWidth, itemHeight);
				webVideoView.setLayoutParams(alp);
			}
		} else {
			webVideoView = (WebVideoView)convertView;
		}
		
		webVideoView.setVideo(webVideo);
		//获取海报图片
		if (Utility.stringIsEmpty(webVideo.icon)) {
			// The derived URL is written onto the model itself, so later binds of the same video
			// find a non-empty icon and skip this step.
			webVideo.icon = AppConfig.getImageUrl(webVideo.id);
		}
		ImageView imageView = webVideoView.getPosterView();
		if(webVideo != null && imageView != null)
			//加载图标
		{
			loadIcon(parent, webVideo.icon, imageView, pos, R.color.image_placeholder, true);
		}
		return convertView;
	}
}
