/*
 * Copies the web video's icon from the given url. If the activity is still alive, it then posts
 * SetIconRunnable to show the icon.
 */
package com.jalronor.android.activity;

import android.widget.ImageView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

final class LoadIconRunnable implements Runnable{
	final WebVideoInfoActivity activity;
	final String url;
	final ImageView imageView;

	LoadIconRunnable(WebVideoInfoActivity activity, String url, ImageView imageView) {
		super();
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public final void run(){
		try{
			if(activity.webVideo != null) {
				ImageLoader.copyFile(activity.webVideo.icon, url);
				if(!activity.isActivityDestroyed())
					Utility.runInUIThread(new SetIconRunnable(this));
			}
		} catch(OutOfMemoryError e)
		{
			// Running out of memory only triggers a garbage-collection request. Like any other
			// failure, it leaves the icon unset, with no retry.
			System.gc();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
