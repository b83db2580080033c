/*
 * Runs on LoadExecutor's pool and first calls loader.loadRequest, treating false as "not served".
 * Only then does it download with copyFile and call loadRequest a second time. On an IOException,
 * OutOfMemoryError or other exception, the request goes to ImageLoader.recycleRequest, and an
 * IOException also deletes whatever file exists at filePath.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.IOException;

/**
 * Pool job that downloads request.url to request.filePath when loader.loadRequest finds no cached file, while
 * the index stays in range.
 */
final class LoadTask implements Runnable {
    final ImageLoader loader;
    public LoadRequest request;

    public LoadTask(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * Hands the request to recycleRequest; a null request is ignored.
     */
    public final void removeRequest() {
        if (request != null) {
            ImageLoader.recycleRequest(loader, request);
        }
    }

    @Override
    public final void run() {
        if (request != null && loader.isInLoadRange(request.index)) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            try {
                // Pool threads are reused, so the startsWith check keeps the MRImageLoadRunnable:
                // prefix from being added again for each task.
                if (!threadName.startsWith("MRImageLoadRunnable")) {
                    threadName = "MRImageLoadRunnable:" + threadName;
                    thread.setName(threadName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The range is checked again after loadRequest, because the visible range can change
            // while it runs.
            if (loader.isInLoadRange(request.index) &&
                    !loader.loadRequest(request) &&
                    loader.isInLoadRange(request.index)) {
                try {
                    // downloading is set before the copy, so a DisplayTask built from this request
                    // afterwards routes the bitmap to setImageAndCache.
                    request.downloading = true;
                    ImageLoader.copyFile(request.url, request.filePath);
                    loader.loadRequest(request);
                } catch (IOException e) {
                    if (request != null && !Utility.stringIsEmpty(request.filePath)) {
                        File file = new File(request.filePath);
                        if (file.exists()) {
                            // Removes the partly copied file so it is not left at filePath.
                            Utility.deleteFile(file);
                        }
                    }
                    ImageLoader.recycleRequest(loader, request);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    ImageLoader.recycleRequest(loader, request);
                } catch (Exception e) {
                    ImageLoader.recycleRequest(loader, request);
                }
            }
        }
    }
}
