/*
 * Asks the shared WebVideoContext for one video's info on behalf of the info activity, with
 * VideoInfoLoadListener receiving the result; the last argument is the inverse of
 * activity.dataLoaded.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoContext;

final class LoadVideoInfoRunnable implements Runnable{
	final WebVideoInfoActivity activity;
	final int videoId;

	LoadVideoInfoRunnable(WebVideoInfoActivity webvideoinfoactivity, int i) {
		super();
		activity = webvideoinfoactivity;
		videoId = i;
	}

	@Override
	public final void run() {
		WebVideoContext.shareInstance.getWebVideoInfo(videoId, new VideoInfoLoadListener(this), !activity.dataLoaded);
	}
}
