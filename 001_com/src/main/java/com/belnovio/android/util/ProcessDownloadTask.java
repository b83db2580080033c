/*
 * Worker-thread loop that hands the head of downloadQueue to a DownloadAndDecodeTask through
 * Utility.runInBackgroundAsync, removes it, and reposts itself until the queue is empty. It stops
 * once release() has nulled a handler or the queue.
 */
package com.belnovio.android.util;

final class ProcessDownloadTask implements Runnable {
    final ImageLoader3 loader;

    ProcessDownloadTask(ImageLoader3 loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.workerHandler != null && loader.mainHandler != null && loader.downloadQueue != null) {
            if (loader.downloadQueue.size() > 0) {
                ImageRequest2 request = (ImageRequest2) loader.downloadQueue.getFirst();
                if (request != null) {
                    Utility.runInBackgroundAsync(new DownloadAndDecodeTask(loader, request));
                }
                // The head is removed only after its job is started, and the loop reposts only
                // when something was removed.
                if (loader.downloadQueue != null && loader.downloadQueue.size() > 0) {
                    loader.downloadQueue.removeFirst();
                    if (loader.workerHandler != null) {
                        loader.workerHandler.post(loader.processDownloadRunnable);
                    }
                }
            }
        }
    }
}
