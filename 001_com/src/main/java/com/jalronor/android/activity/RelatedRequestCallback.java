/*
 * Receives the related-video reply started by LoadRelatedRunnable and passes a list result to the
 * activity, unless the reply is stale or the activity is gone.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;

import java.util.List;

final class RelatedRequestCallback implements AsyncRequest{
	final LoadRelatedRunnable task;

	RelatedRequestCallback(LoadRelatedRunnable loadrelatedrunnable){
		super();
		task = loadrelatedrunnable;
	}

	@Override
	public final void RequestComplete(Object obj, Object obj1){
		// The tag must be the Integer id that LoadRelatedRunnable passed. It is compared with the
		// current id, so a reply for an earlier video is dropped.
		int i = ((Integer)obj).intValue();
		if(i != task.activity.webVideoId)
			return;
		if(task.activity.isActivityDestroyed())
			return;
		// A result that is null or not a List is ignored.
		if(obj1 != null && (obj1 instanceof List)){
			List list = (List)obj1;
			task.activity.postVideoList(list);
		}
	}

	@Override
	public final void RequestError(Object obj, int i, String s){
		int j = ((Integer)obj).intValue();
		if(j != task.activity.webVideoId)
			return;
		if(task.activity.isActivityDestroyed())
			return;
	}
}
