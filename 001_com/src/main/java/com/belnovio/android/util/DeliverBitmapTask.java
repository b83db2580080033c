/*
 * Main-thread hand-off of a decoded bitmap to its BitmapCallback, dropped if the index has left
 * the loader's range meanwhile.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;

final class DeliverBitmapTask implements Runnable {
    final ImageLoader3 loader;
    final ImageRequest2 request;
    final Bitmap bitmap;

    DeliverBitmapTask(ImageLoader3 loader, ImageRequest2 request, Bitmap bitmap) {
        this.loader = loader;
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (loader.isInRange(request.index)) {
            // ProcessPendingTask sets downloading when it moves a request to the download queue.
            if (request.downloading) {
                request.callback.onBitmapDownloaded(bitmap);
            } else {
                request.callback.onBitmapLoaded(bitmap);
            }
        }
    }
}
