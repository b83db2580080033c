/*
 * Looks up the item given by getNextPlayItem(nextFlag). If the info already yields one, it is
 * applied on the UI thread through PlayItemRunnable. Otherwise the episode list is requested
 * through EpisodeListLoadListener, with the last argument true while the activity's dataLoaded is
 * false.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;

final class NextEpisodeLoader implements Runnable {
	final WebVideoInfoActivity activity;
	final boolean nextFlag;
	final WebVideoInfo info;

	NextEpisodeLoader(final WebVideoInfoActivity activity, final WebVideoInfo info, final boolean nextFlag) {
		this.activity = activity;
		this.info = info;
		this.nextFlag = nextFlag;
	}

	@Override
	public final void run() {
		final WebVideoItem item = this.info.getNextPlayItem(this.nextFlag);
		if (item != null) {
			Utility.runInUIThread(new PlayItemRunnable(this, item));
		} else {
			WebVideoContext.shareInstance.getEpisodeList(this.info, new EpisodeListLoadListener(this), !this.activity.dataLoaded);
		}
	}
}
