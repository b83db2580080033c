/*
 * Renders Topic items as TopicView rows that fill the parent's width at a fixed height taken from
 * resources. It then requests each topic's thumbnail into the row's poster view through
 * ImageLoadAdapter. Items that are missing or not a Topic return the recycled view as given.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.Topic;
import com.jalronor.android.view.TopicView;

public final class TopicAdapter extends ImageLoadAdapter {

	public TopicAdapter() {
		super(7);
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		
		Object item = getItem(pos);
		if(item == null || !(item instanceof Topic))
			return convertView;
		Topic topic = (Topic)item;
		TopicView topicView = null;
		
		if (convertView == null) {
			Context ctx = parent.getContext();
			convertView = LinearLayout.inflate(ctx, R.layout.topic_item_rect, null);
			
			topicView = (TopicView)convertView;
			
			// The width matches the parent and the height is fixed. This is set once when the row
			// is inflated and kept by recycled rows.
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(parent.getResources().getDimension(R.dimen.topic_item_height)));
			topicView.setLayoutParams(alp);
		} else {
			topicView = (TopicView)convertView;
		}
		
		// Binding runs on every call, so a recycled row shows the new topic's data.
		topicView.bind(topic);
		ImageView posterView = topicView.getPosterView();
		if(topic != null && posterView != null)
			//加载图标
		{
			loadIcon(parent, topic.thumbnail, posterView, pos, R.color.image_placeholder, true);
		}
		return convertView;
	}
}
