/*
 * Writes a changed video label into the stored WebVideo record and tells observers which list to
 * refresh.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoInfo;

final class SaveLabelRunnable implements Runnable{
	final WebVideoInfoActivity activity;
	final WebVideoInfo info;

	SaveLabelRunnable(WebVideoInfoActivity webvideoinfoactivity, WebVideoInfo webvideoinfo) {
		super();
		activity = webvideoinfoactivity;
		info = webvideoinfo;
	}

	@Override
	public final void run() {
		// Nothing is saved when the activity has no video, info is null or the label is empty.
		if(activity.webVideo == null || info == null || Utility.stringIsEmpty(info.label))
			return;
		WebVideo webvideo = WebVideo.getWebVideoById(activity.webVideo.id);
		// A missing stored record or an unchanged label ends the run, so no update or notification
		// happens.
		if(webvideo == null || info.label.equals(webvideo.label))
			return;
		webvideo.label = info.label;
		WebVideo.update(webvideo);
		WebVideo webvideo1 = WebVideo.getLocalRecordWebVideoInfo(-99);
		WebVideo webvideo2 = WebVideo.getLocalRecordWebVideoInfo(-98);
		// flag records whether either local record fetched above has the same id as info. Both
		// notifications can fire, and the single-video notice goes out, carrying the updated
		// record, only when neither matched.
		boolean flag = false;
		if(webvideo1 != null && webvideo1.id == info.id) {
			flag = true;
			ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", null, null);
		}
		if(webvideo2 != null && webvideo2.id == info.id) {
			flag = true;
			ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
		}
		if(!flag)
			ObserverManager.getInstance().notify("notify_singlewebvideo_changed", null, webvideo);
	}
}
