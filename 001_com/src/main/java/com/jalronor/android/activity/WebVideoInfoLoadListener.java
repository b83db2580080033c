/*
 * Receives WebVideoActivity's load result from WebVideoContext. On success it builds the
 * activity's WebVideo the first time, records its favorite state, attaches the info and posts
 * ApplyVideoInfoRunnable. On error it dismisses the loading view and passes the code to
 * handleBackKey.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class WebVideoInfoLoadListener implements WebVideoContext.OnLoadContextListener{
	final LoadWebVideoInfoRunnable task;

	WebVideoInfoLoadListener(LoadWebVideoInfoRunnable loadwebvideoinforunnable) {
		super();
		task = loadwebvideoinforunnable;
	}

	@Override
	public final void OnLoadError(int i, String s) {
		if(task.activity.isLoadingShowing())
			task.activity.dismissLoadingDelayed();
		AppStartupHelper.handleBackKey(i);
	}

	@Override
	public final void OnLoadSuccess(Object obj) {
		if(obj == null || !(obj instanceof WebVideoInfo))
			return;
		WebVideoInfo webvideoinfo = (WebVideoInfo)obj;
		// The result must match the activity's current webVideoId; otherwise it belongs to an
		// earlier request and is dropped.
		if(webvideoinfo.id != task.activity.webVideoId)
			return;
		if(task.activity.isLoadingShowing())
			task.activity.dismissLoadingDelayed();
		if(task.activity.webVideo == null) {
			task.activity.webVideo = new WebVideo();
			task.activity.webVideo.id = webvideoinfo.id;
			task.activity.webVideo.icon = Utility.stringIsEmpty(webvideoinfo.imgUrl) ? AppConfig.getImageUrl(task.activity.webVideo.id) : webvideoinfo.imgUrl;
			task.activity.webVideo.label = webvideoinfo.label;
			task.activity.webVideo.name = webvideoinfo.title;
			task.activity.webVideo.videoDefinition = webvideoinfo.vd;
			// isFavorited is set once, when the WebVideo is built, from whether a favorite record
			// exists for this id.
			MyFavorite myfavorite = MyFavorite.getFavoriteByWebVideoId(task.activity.webVideoId, VideoDataType.WebVideo);
			task.activity.webVideo.isFavorited = myfavorite != null;
			WebVideoContext.shareInstance.setCurrentWebVideo(task.activity.webVideo);
		}
		if(task.activity.webVideo != null)
			task.activity.webVideo.setVideoInfo(webvideoinfo);
		// Unlike VideoInfoLoadListener, this applies the info through a posted runnable rather
		// than directly.
		Utility.runInUIThread(new ApplyVideoInfoRunnable(this, webvideoinfo));
	}
}
