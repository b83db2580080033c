/*
 * Asks the shared WebVideoContext for one video's info for WebVideoActivity, always passing true
 * as the last argument, with WebVideoInfoLoadListener receiving the result.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoContext;

final class LoadWebVideoInfoRunnable implements Runnable{
	final WebVideoActivity activity;
	final int videoId;

	LoadWebVideoInfoRunnable(WebVideoActivity webvideoactivity, int i){
		super();
		activity = webvideoactivity;
		videoId = i;
	}

	@Override
	public final void run(){
		WebVideoContext.shareInstance.getWebVideoInfo(videoId, new WebVideoInfoLoadListener(this), true);
	}
}
