/*
 * Posted by decodeFromFile for exceptions other than IOException and OutOfMemoryError; it checks
 * the index against the loader's range and gathers the callback and tag.
 */
package com.belnovio.android.util;

final class NotifyErrorTask implements Runnable {
    final ImageLoader3 loader;
    final ImageRequest2 request;

    NotifyErrorTask(ImageLoader3 loader, ImageRequest2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if (loader.isInRange(request.index)) {
            BitmapCallback cb = request.callback;
            String tag = request.url + request.index;
        }
    }
}
