/*
 * Posted by decodeFromFile after an OutOfMemoryError while decoding; it checks the index against
 * the loader's range and gathers the callback and url + index tag.
 */
package com.belnovio.android.util;

final class NotifyOutOfMemoryTask implements Runnable {
    final ImageLoader3 loader;
    final ImageRequest2 request;

    NotifyOutOfMemoryTask(ImageLoader3 loader, ImageRequest2 request) {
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
