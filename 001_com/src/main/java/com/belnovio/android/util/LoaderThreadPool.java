/*
 * Thread pool for image jobs that keeps ImageLoader2.activeRequests in step with running work.
 * beforeExecute registers each ImageLoadRunnable's request under url + id, and afterExecute
 * removes it. This lets AddRequestTask attach listeners to a job that is already in progress.
 */
package com.belnovio.android.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LoaderThreadPool extends ThreadPoolExecutor {
    final ImageLoader2 loader;
    LoaderThreadPool(ImageLoader2 loader, TimeUnit unit, BlockingQueue
        workQueue, RejectedExecutionHandler handler){
        // No core threads and at most six; idle threads exit after 60 of the given unit, which
        // ImageLoader2 sets to seconds.
        super(0, 6, 60, unit, workQueue, handler);
        this.loader = loader;
    }
    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        super.afterExecute(r, t);
        if (this.loader.activeRequests != null && r != null && r instanceof ImageLoadRunnable)
        {
            ImageRequest task = ((ImageLoadRunnable)r).task;
            if (task != null && this.loader.activeRequests.size() > 0){
                this.loader.activeRequests.remove(task.url + task.id);
            }
        }
        
    }
    @Override
    protected void beforeExecute(Thread t, Runnable r)
    {
        super.beforeExecute(t, r);
        if (this.loader.activeRequests != null && r != null && r instanceof ImageLoadRunnable)
        {
            ImageRequest task = ((ImageLoadRunnable)r).task;
            if (task != null)
                this.loader.activeRequests.put(task.url + task.id,task);
        }
    }
    
}
