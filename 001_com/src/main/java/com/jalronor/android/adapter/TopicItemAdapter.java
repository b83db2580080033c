/*
 * Renders TopicItem entries as TopicItemView cells sized for a horizontal list, and loads each
 * item's icon. Creating the adapter resets the shared ImageLoader singleton, caps it at 8 loads,
 * then unlocks and starts it. notifyPosition then sets the loader's range from 0 to the given
 * position. Because the loader is a singleton, these settings reach every other user of it.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.view.TopicItemView;
import com.jalronor.android.view.widget.MRHorizontalListView;

public final class TopicItemAdapter extends ItemListAdapter {

	public TopicItemAdapter() {
		
		// The null check covers the case where no loader instance exists yet; in that case the
		// adapter still works and simply skips the setup.
		ImageLoader il = ImageLoader.getInstance();
		if (il != null) {
			il.reset();
			il.setLoadLimit(8);
			il.unlock();
			il.start();
		}
	}
	
	public static void notifyPosition(int pos){
		// This is static, so it changes the one shared loader no matter which adapter instance is
		// showing.
		ImageLoader.getInstance().setLoadRange(0, pos);
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		
		Object item = getItem(pos);
		if(item == null || !(item instanceof TopicItem))
			return convertView;
		TopicItem topicItem = (TopicItem)item;
		TopicItemView topicItemView = null;
		
		if (convertView == null) {
			Context ctx = parent.getContext();
			convertView = LinearLayout.inflate(ctx, R.layout.topic_thumbnail_item, null);
			topicItemView = (TopicItemView)convertView;
			// Width and height come from two dimension resources and are set with the horizontal
			// list's own LayoutParams type, only when the cell is inflated.
			MRHorizontalListView.LayoutParams alp = new MRHorizontalListView.LayoutParams((int)parent.getResources().getDimension(R.dimen.topic_list_view_height), (int)parent.getResources().getDimension(R.dimen.topic_list_image_height));
			topicItemView.setLayoutParams(alp);
		} else {
			topicItemView = (TopicItemView)convertView;
		}
		
		topicItemView.bind(topicItem);
		ImageView iconView = topicItemView.getIconView();
		if(topicItem != null && iconView != null)
			//加载图标
		{
			loadIcon(parent, topicItem.icon, iconView, pos, R.color.image_placeholder, true);
		}
		return convertView;
	}
}
