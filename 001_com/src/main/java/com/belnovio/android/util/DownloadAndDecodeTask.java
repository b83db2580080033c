/*
 * Background job that downloads request.url into request.filePath and then lets
 * loader.decodeFromFile post the decoded bitmap to the main thread.
 */
package com.belnovio.android.util;

final class DownloadAndDecodeTask implements Runnable {
    final ImageLoader3 loader;
    final ImageRequest2 request;

    DownloadAndDecodeTask(ImageLoader3 loader, ImageRequest2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        // Once release() has nulled either handler, a job that is still queued returns at once.
        if (loader.workerHandler == null || loader.mainHandler == null) {
            return;
        }
        if (loader.isInRange(request.index)) {
            try {
                // Download the image
                ImageLoader3.downloadToFile(request.url, request.filePath);
                // The range is checked again because it can move while the download runs.
                if (loader.isInRange(request.index)) {
                    // Decode and return bitmap
                    loader.decodeFromFile(request);
                }
            } catch (Exception e) {
                if (loader.mainHandler != null) {
                    loader.mainHandler.post(new NotifyDecodeErrorTask(this));
                }
            }
        }
    }
}
