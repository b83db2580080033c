/*
 * Gathers play history for the current web video and hands it to the UI in two steps: first a
 * play-button refresh, then the episode history through ApplyHistoryRunnable.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;

final class LoadHistoryRunnable implements Runnable{
	final WebVideoActivity activity;

	LoadHistoryRunnable(WebVideoActivity webvideoactivity){
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void run(){
		if(activity.webVideo == null || activity.webVideo.getVideoInfo() == null)
			return;
		// This is posted before the collection check, so the play buttons refresh even when the
		// video has no collection.
		Utility.runInUIThread(new NotifyUiRunnable(this));
		WebVideoCollection webvideocollection = activity.webVideo.getVideoInfo().getWebVideoCollection();
		if(webvideocollection == null)
			return;
		// History entries are read here, before posting, so ApplyHistoryRunnable only has to apply
		// them.
		final ArrayList historyList = WebPlayHistory.getHistoryList(activity.webVideoId, webvideocollection.getCollectionId());
		final WebPlayHistory history = WebPlayHistory.getHistory(activity.webVideoId);
		final WebVideoItem item = activity.webVideo.getVideoInfo().lastUpdateEpisode;
		Utility.runInUIThread(new ApplyHistoryRunnable(this, historyList, history, item));
	}
}
