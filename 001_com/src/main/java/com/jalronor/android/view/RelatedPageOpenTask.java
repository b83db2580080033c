/*
 * Runnable that looks up the default more-video URL for its resource id. When that URL is
 * non-empty, it resets the image loader and loads the page into the related view.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

/**
 * 加载指定网页视频数据的任务。
 */
final class RelatedPageOpenTask implements Runnable {
	final WebVideoRelatedView relatedView;
	final int resId;

	RelatedPageOpenTask(WebVideoRelatedView relatedView, int resId) {
		this.relatedView = relatedView;
		this.resId = resId;
	}

	@Override
	public final void run() {
		String url = AppConfig.getDefaultMoreVideoUrl(resId);
		if (!Utility.stringIsEmpty(url)) {
			ImageLoader.getInstance().reset();
			WebDataApi.loadWebVideo(url, relatedView, 0, true);
		}
	}
}
