/*
 * Routes a click in the related grid: web-video topics switch the activity to that video, and
 * every other type goes to TransferRouter.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TopicItem;

final class TopicItemClickListener2 implements AdapterView.OnItemClickListener {
	final WebVideoActivity activity;

	TopicItemClickListener2(WebVideoActivity webvideoactivity)
	{
		super();
		activity = webvideoactivity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		TopicItem topicitem = (TopicItem)activity.relatedGridView.getItemAt(i);
		if(topicitem != null)
			if(topicitem.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEO.ordinal()) {
				// data holds the target id as text. "1234" switches to video 1234, while a parsed
				// value of zero or less does nothing.
				int j = Utility.parseInt(topicitem.data);
				if(j > 0) {
					activity.switchWebVideo(j, true);
				}
			} else
				TransferRouter.handleTopicItem(activity, topicitem);
	}
}
