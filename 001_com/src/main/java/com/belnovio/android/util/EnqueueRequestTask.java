/*
 * Worker-thread step behind ImageLoader3.load. It wraps the arguments in an ImageRequest2 and
 * queues it unless an equal one (same url and index) is already in pendingQueue.
 */
package com.belnovio.android.util;

final class EnqueueRequestTask implements Runnable {
    final ImageLoader3 loader;
    final String url;
    final String filePath;
    final int index;
    final BitmapCallback callback;

    EnqueueRequestTask(ImageLoader3 loader, String url, String filePath, int index, BitmapCallback callback) {
        this.loader = loader;
        this.url = url;
        this.filePath = filePath;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (loader.pendingQueue != null) {
            ImageRequest2 req = new ImageRequest2(loader, url, filePath, index, callback);
            if (!loader.pendingQueue.contains(req)) {
                // The page is index / itemsPerPage, or 0 when itemsPerPage is not positive. For
                // example, itemsPerPage 20 and index 45 give page 2; with currentPage 0 the
                // request jumps the queue and currentPage becomes 2.
                int nextPage = 0;
                if (loader.itemsPerPage > 0) {
                    nextPage = index / loader.itemsPerPage;
                }
                if (nextPage != loader.currentPage && index != 0) {
                    // A request from another page goes to the front of the queue
                    loader.currentPage = nextPage;
                    loader.pendingQueue.addFirst(req);
                } else {
                    loader.pendingQueue.add(req);
                }
            }
        }
    }
}
