/*
 * Main-thread step that hands a bitmap to the request's ImageLoadCallback2 under the tag url +
 * index, but only while the loader still counts the index as in load range; e.g. url a.jpg with
 * index 7 gives the tag a.jpg7. Downloaded images go to setImageAndCache.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;

final class DisplayTask implements Runnable {
    final ImageLoader loader;
    final LoadRequest request;
    final boolean fromCache;
    final Bitmap bitmap;

    DisplayTask(ImageLoader loader, LoadRequest request, boolean fromCache, Bitmap bitmap) {
        this.loader = loader;
        this.request = request;
        this.fromCache = fromCache;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (loader.isInLoadRange(request.index)) {
            if (fromCache) {
                ImageLoadCallback2 cb = request.callback;
                String tag = request.url + request.index;
            } else if (request.downloading && bitmap != null) {
                request.callback.setImageAndCache(request.url + request.index, bitmap);
            } else if (bitmap != null) {
                request.callback.setImage(request.url + request.index, bitmap);
            }
        }
    }
}
