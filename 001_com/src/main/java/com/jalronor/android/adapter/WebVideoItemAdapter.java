/*
 * Renders the items of a LoopingListAdapter as WebVideoItemView cells, each holding either a
 * WebVideo or a TopicItem. A cell is rebound only when it receives a different object, and missing
 * icon URLs are derived from ids and stored on the model. Null items at invalid positions are
 * hidden. Each call ends with maybeLoadMore so the superclass can page from the position.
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
import com.jalronor.android.view.WebVideoItemView;

public final class WebVideoItemAdapter extends LoopingListAdapter {

	public WebVideoItemAdapter(int minIndex, int maxIndex, int minMaxDelta) {
		super(minIndex, maxIndex, minMaxDelta);
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		// Logs every requested position under the "Debug" tag.
		Utility.LogD("Debug", "getView pos=" + pos);
		
		Object item = getItem(pos);
		
		WebVideoItemView wv = null;
		if (convertView == null) {
			wv = (WebVideoItemView)LinearLayout.inflate(parent.getContext(), R.layout.web_video_item_view, null);
			convertView = wv;
		}else {
			wv = (WebVideoItemView) convertView;
		}
		
    	// Visibility is restored first because a recycled cell may have been hidden for an invalid
    	// position.
    	wv.setVisibility(View.VISIBLE);
		
		if (item != null) {
			// Objects are compared by reference, so rebinding the same object skips both the URL
			// work and the image load.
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
					// A URL is derived only for web-video topic items whose data parses to a
					// positive id.
					if (Utility.stringIsEmpty(ti.icon) && ti.topicItemType == TopicItemType.TOPICWEBVIDEO.ordinal()) {
						int id = Utility.parseInt(ti.data);
						if (id > 0) {
							ti.icon = com.jalronor.android.config.AppConfig.getImageUrl(id);
						}
					}
					icon = ti.icon;
				}
				
				//获取海报图片
				ImageView imageView = wv.getIconView();
				if (item != null && imageView != null)
					//加载图标
				{
					loadIcon(parent, icon, imageView, pos, R.drawable.loading_vertical, true);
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
