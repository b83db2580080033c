/*
 * Plays the clicked episode by passing its number to the activity's playEpisode.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideoItem;

final class WebVideoItemClickListener implements AdapterView.OnItemClickListener {
	final WebVideoActivity activity;

	WebVideoItemClickListener(WebVideoActivity webvideoactivity)
	{
		super();
		activity = webvideoactivity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// The item is read by position from the episode grid itself, and a null item is ignored.
		WebVideoItem item = (WebVideoItem)activity.episodeGridView.getItemAt(i);
		if(item != null)
			activity.playEpisode(item.number);
	}
}
