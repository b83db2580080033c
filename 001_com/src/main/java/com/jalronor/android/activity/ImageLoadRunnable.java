package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

/**
 * Downloads an image into its cache file, then shows it on the UI thread unless the activity has
 * been destroyed meanwhile. FlipTopicActivity.loadImage runs it when the file is not cached yet.
 */
final class ImageLoadRunnable implements Runnable {
	final FlipTopicActivity activity;
	final String url;
	final String cachedFile;
	final ImageView imageView;

	ImageLoadRunnable(FlipTopicActivity activity, String url, String cachedFile, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.cachedFile = cachedFile;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		try {
			ImageLoader.copyFile(url, cachedFile);
			if (!activity.isActivityDestroyed()) {
				Utility.runInUIThread(new Runnable() {
					@Override
					public void run() {
						Bitmap bmp = BitmapUtils.loadBitmap(cachedFile);
						if (bmp != null) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
