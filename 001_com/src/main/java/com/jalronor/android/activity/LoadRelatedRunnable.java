/*
 * Requests related videos for one id and tags the request with that id, so RelatedRequestCallback
 * can drop replies meant for another video.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class LoadRelatedRunnable implements Runnable{
	final WebVideoActivity activity;
	final int videoId;

	LoadRelatedRunnable(WebVideoActivity webvideoactivity, int i){
		super();
		activity = webvideoactivity;
		videoId = i;
	}

	@Override
	public final void run(){
		// Skipped when the activity has moved to another video since this was queued.
		if(videoId != activity.webVideoId)
			return;
		String url = AppConfig.getMoreVideoUrl(videoId, 100);
		if(!Utility.stringIsEmpty(url))
			WebDataApi.loadTopicsItemList(url, new RelatedRequestCallback(this), Integer.valueOf(videoId), true);
	}
}
