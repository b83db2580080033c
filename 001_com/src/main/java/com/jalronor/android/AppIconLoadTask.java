/*
 * Loads an app item's icon into an ImageView, using the cache file path that CacheManager gives
 * for the image URL.
 */
package com.jalronor.android;

import android.widget.ImageView;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.AppItem;

final class AppIconLoadTask implements Runnable {
    final ImageView imageView;
    final AppItem appItem;

    AppIconLoadTask(ImageView imageView, AppItem appItem) {
        this.imageView = imageView;
        this.appItem = appItem;
    }

    @Override
    public final void run() {
        // The same URL always maps through CacheType.Image, so repeated loads share one cache
        // location.
        String cachePath = CacheManager.getCacheFilePath(this.appItem.imageUrl, CacheType.Image);
        BitmapLoader.loadImage(this.imageView, this.appItem.imageUrl, cachePath);
    }
}
