/*
 * Receives the info activity's load result from WebVideoContext. On success it builds the
 * activity's WebVideo on first load, attaches the info, applies it and then acts on any label
 * passed at launch. On error it still applies the info, then passes the code to handleBackKey.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class VideoInfoLoadListener implements WebVideoContext.OnLoadContextListener {
	final LoadVideoInfoRunnable task;

	VideoInfoLoadListener(LoadVideoInfoRunnable loadvideoinforunnable)
	{
		super();
		task = loadvideoinforunnable;
	}

	@Override
	public final void OnLoadError(int i, String s)
	{
		// On error, the loading view is dismissed and applyVideoInfo runs, as on success, before
		// handleBackKey.
		if(task.activity.isLoadingShowing())
			task.activity.dismissLoadingDelayed();
		WebVideoInfoActivity.applyVideoInfo(task.activity);
		AppStartupHelper.handleBackKey(i);
	}

	@Override
	public final void OnLoadSuccess(Object obj)
	{
		if(obj == null || !(obj instanceof WebVideoInfo))
			return;
		WebVideoInfo webvideoinfo = (WebVideoInfo)obj;
		// A result for a different id is a stale reply and is ignored.
		if(webvideoinfo.id != task.activity.videoId)
			return;
		if(task.activity.isLoadingShowing())
			task.activity.dismissLoadingDelayed();
		if(task.activity.webVideo == null)
		{
			// On first load only, the WebVideo is built from the info, becomes the shared current
			// video, and the backdrop reload is posted. Later results only update its info.
			task.activity.webVideo = new WebVideo();
			task.activity.webVideo.id = webvideoinfo.id;
			// An empty image url falls back to AppConfig.getImageUrl for the id.
			task.activity.webVideo.icon = Utility.stringIsEmpty(webvideoinfo.imgUrl) ? AppConfig.getImageUrl(task.activity.webVideo.id) : webvideoinfo.imgUrl;
			task.activity.webVideo.label = webvideoinfo.label;
			task.activity.webVideo.name = webvideoinfo.title;
			task.activity.webVideo.videoDefinition = webvideoinfo.vd;
			WebVideoContext.shareInstance.setCurrentWebVideo(task.activity.webVideo);
			Utility.runInUIThread(new UpdateViewsRunnable(this));
		}
		if(task.activity.webVideo != null)
			task.activity.webVideo.setVideoInfo(webvideoinfo);
		WebVideoInfoActivity.applyVideoInfo(task.activity);
		// pendingLabel, set from the launch "arg" extra, is handed to TransferRouter once and then
		// cleared, so a later success does not repeat it.
		if(!Utility.stringIsEmpty(task.activity.pendingLabel))
		{
			TransferRouter.handleTransfer(task.activity, new TransferData(task.activity.pendingLabel));
			task.activity.pendingLabel = null;
		}
	}
}
