/*
 * Thread pool for ImageLoader's LoadTask jobs, with no core threads and at most 6. Before a
 * LoadTask runs, its request is stored in loader.pendingRequests under url + index, and it is
 * removed afterwards. DelayedLoadTask checks that map to avoid queueing a request that is already
 * running.
 */
package com.belnovio.android.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LoadExecutor extends ThreadPoolExecutor {
    final ImageLoader loader;

    LoadExecutor(ImageLoader loader,
                 TimeUnit sec,
                 BlockingQueue<Runnable> queue,
                 RejectedExecutionHandler handler) {
        // The 60 is counted in the TimeUnit passed in, so idle threads end after 60 seconds only
        // when that unit is SECONDS.
        super(0, 6, 60, sec, queue, handler);
        this.loader = loader;
    }

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (loader.pendingRequests != null && r != null && (r instanceof LoadTask)) {
            LoadRequest req = ((LoadTask) r).request;
            if (req != null && loader.pendingRequests.size() > 0) {
                loader.pendingRequests.remove(req.url + req.index);
            }
        }
    }

    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (loader.pendingRequests != null && r != null && (r instanceof LoadTask)) {
            LoadRequest req = ((LoadTask) r).request;
            if (req != null) {
                loader.pendingRequests.put(req.url + req.index, req);
            }
        }
    }
}
