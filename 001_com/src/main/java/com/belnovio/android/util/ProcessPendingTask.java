/*
 * Worker-thread loop over pendingQueue. Each pass takes the oldest request, tries decodeFromFile
 * when the index is in range, and moves it to downloadQueue when decoding reports a miss. The loop
 * reposts at once after a pass, or after 500 ms while paused or empty, so it keeps polling until
 * release() nulls the worker handler.
 */
package com.belnovio.android.util;

final class ProcessPendingTask implements Runnable {
    final ImageLoader3 loader;

    ProcessPendingTask(ImageLoader3 loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.workerHandler != null && loader.pendingQueue != null) {
            if (!loader.paused && loader.pendingQueue.size() > 0) {
                try {
                    // Take the oldest request
                    ImageRequest2 request = (ImageRequest2) loader.pendingQueue.getFirst();
                    if (request != null) {
                        // Whether the request has been handled
                        boolean handled = false;
                        if (loader.isInRange(request.index)) {
                            // Try to load cached file
                            handled = loader.decodeFromFile(request);
                        }
                        // The request leaves pendingQueue whether or not it was handled, so an
                        // out-of-range request is dropped rather than retried.
                        loader.pendingQueue.removeFirst();
                        // Not handled: the image file hasn't been downloaded yet
                        if (!handled && loader.isInRange(request.index) && !loader.downloadQueue.contains(request)) {
                            // Enqueue to download queue
                            request.downloading = true;
                            loader.downloadQueue.add(request);
                            if (loader.workerHandler != null) {
                                loader.workerHandler.post(loader.processDownloadRunnable);
                            }
                        }
                    }
                } catch (Exception ignored) { }
                if (loader.workerHandler != null) {
                    loader.workerHandler.post(loader.processPendingRunnable);
                }
            } else if (loader.workerHandler != null) {
                loader.workerHandler.postDelayed(loader.processPendingRunnable, 500L);
            }
        }
    }
}
