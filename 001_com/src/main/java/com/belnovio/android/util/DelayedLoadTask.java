/*
 * Queues a LoadRequest into ImageLoader.pendingQueue unless an equal one (same url and index) is
 * already queued or is running. LoadExecutor tracks running requests in pendingRequests under the
 * key url + index.
 */
package com.belnovio.android.util;

final class DelayedLoadTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final String filePath;
    final int index;
    final ImageLoadCallback2 callback;

    DelayedLoadTask(ImageLoader loader, String url, String filePath, int index, ImageLoadCallback2 callback) {
        this.loader = loader;
        this.url = url;
        this.filePath = filePath;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (loader.pendingQueue != null) {
            LoadRequest req = new LoadRequest(url, filePath, index, callback);
            if (!loader.pendingQueue.contains(req) && (loader.pendingRequests == null || loader.pendingRequests.size() <= 0 || loader.pendingRequests.get(url + index) == null)) {
                try {
                    // pendingQueue is held at loadLimit entries by dropping the oldest, e.g. with
                    // loadLimit 3 the queue [a, b, c] becomes [b, c, d] when d arrives.
                    if (loader.pendingQueue.size() < loader.loadLimit) {
                        loader.pendingQueue.add(req);
                    } else {
                        loader.pendingQueue.removeFirst();
                        loader.pendingQueue.add(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
