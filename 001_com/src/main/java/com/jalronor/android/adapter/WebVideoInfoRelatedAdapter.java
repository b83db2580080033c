/*
 * Renders the items of a LoopingListAdapter as landscape WebVideoInfoRelatedItemView cells, each
 * holding either a WebVideo or a TopicItem. A cell is rebound only when it receives a different
 * object than the one it holds, which avoids repeating the poster load. Positions with no item are
 * hidden when the superclass reports them invalid. Every call ends with maybeLoadMore, which lets
 * the superclass decide from the position whether to fetch more.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TopicItem.TopicItemType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.WebVideoInfoRelatedItemView;

public final class WebVideoInfoRelatedAdapter extends LoopingListAdapter {

	/**
	 * The three bounds are passed unchanged to LoopingListAdapter.
	 */
	public WebVideoInfoRelatedAdapter(int minIndex, int maxIndex, int minMaxDelta) {
		super(minIndex, maxIndex, minMaxDelta);
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		Object item = getItem(pos);
		
		WebVideoInfoRelatedItemView wv = null;
		if (convertView == null) {
			wv = (WebVideoInfoRelatedItemView)LinearLayout.inflate(parent.getContext(), R.layout.web_video_list_item_landscape, null);
			convertView = wv;
		} else {
			wv = (WebVideoInfoRelatedItemView) convertView;
		}
		
		// Visibility is restored first because a recycled cell may have been hidden earlier for an
		// invalid position.
		wv.setVisibility(View.VISIBLE);
		
		if (item != null) {
			
			// Objects are compared by reference, so the same item bound again keeps its current
			// image with no new load.
			if (item != wv.getItem()) {
				
				String icon = null;

				wv.setItem(item);
				if (item instanceof WebVideo) {
					WebVideo webVideo = (WebVideo) item;
					if (Utility.stringIsEmpty(webVideo.icon)) {
						webVideo.icon = com.jalronor.android.config.AppConfig.getImageUrl(webVideo.id);
					}
					icon = webVideo.icon;
				}else if (item instanceof TopicItem) {
					TopicItem ti = (TopicItem)item;
					// A URL is derived only for web-video topic items, and only when data parses
					// to a positive id; other topic items keep whatever icon they have.
					if (Utility.stringIsEmpty(ti.icon) && ti.topicItemType == TopicItemType.TOPICWEBVIDEO.ordinal()) {
						int id = Utility.parseInt(ti.data);
						if (id > 0) {
							ti.icon = com.jalronor.android.config.AppConfig.getImageUrl(id);
						}
					}
					icon = ti.icon;
				}
				
				//获取海报图片
				ImageView imageView = wv.getPoster();
				// An icon string equal to the decimal text of this drawable's resource id is set
				// directly from resources instead of being loaded.
				if (!Utility.stringIsEmpty(icon) && icon.equals(String.valueOf(R.drawable.moli2_ads))) {
					imageView.setImageResource(R.drawable.moli2_ads);
				}else {
					if (item != null && imageView != null)
						//加载图标
					{
						loadIcon(parent, icon, imageView, pos, R.drawable.loading_vertical, true);
					}
				}
			}
		}else {
			// A null item at a valid position leaves the cell visible with its previous content.
			if (!isValidPosition(pos)) {
		    	wv.setVisibility(View.INVISIBLE);
			}
		}
		
		maybeLoadMore(pos);
		return convertView;
	}
}
