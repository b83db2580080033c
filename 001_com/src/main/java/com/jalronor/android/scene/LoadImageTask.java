/*
 * Fetches a tile image through ImageLoader2 into its image cache path, and TileImageLoadCallback
 * handles the result. While the scene is suspended, it only marks the tile with markTileFlag.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ImageLoader2;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.config.AppConfig;

final class LoadImageTask implements Runnable {

	final IndexScene scene;
	final long tabIndex;
	final String imageUrl;
	final int channelId;
	final int x;
	final int y;
	final int width;
	final int height;

	LoadImageTask(IndexScene scene, long tabIndex, String imageUrl, int channelId, int x, int y, int width, int height) {
		this.scene = scene;
		this.tabIndex = tabIndex;
		this.imageUrl = imageUrl;
		this.channelId = channelId;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void run() {
		if (scene.suspended)
			scene.markTileFlag((int) tabIndex);
		else {
			String imgUrl = imageUrl;
			String cachePath;
			// An empty url falls back to the configured image for channelId. If that is empty too,
			// the loader gets an empty url and an empty path.
			if (Utility.stringIsEmpty(imgUrl))
				imgUrl = AppConfig.getImageUrl(channelId);

			if (Utility.stringIsEmpty(imgUrl))
				cachePath = "";
			else
				cachePath = CacheManager.getCacheFilePath(imgUrl, CacheType.Image);

			// Expired image cache entries are cleaned before loadImage is called.
			CacheManager.cleanExpiredIn(cachePath, CacheType.Image);
			ImageLoader2.getInstance().loadImage(imgUrl, cachePath, new TileImageLoadCallback(this));
		}
	}
}
