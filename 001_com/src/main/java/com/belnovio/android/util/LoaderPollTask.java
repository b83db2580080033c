/*
 * One polling step of the loader that reschedules itself through loaderHandler. Each run looks
 * only at the head of requestQueue. Null or out-of-range entries are dropped, and an in-range
 * request goes to the executor when fewer than five threads are active; otherwise it waits. The
 * next run comes after 300 ms when the queue is empty or the pool is busy, and after 10 ms
 * otherwise.
 */
package com.belnovio.android.util;

final class LoaderPollTask implements Runnable {

    final ImageLoader2 loader;
    LoaderPollTask(ImageLoader2 loader){
        this.loader = loader;
    }
    
    public void run()
    {
        // An exception skips the repost below, stopping the loop until restart posts pollTask
        // again.
        try {
            // A released loader ends the loop here because nothing is reposted.
            if (this.loader.loaderHandler == null || this.loader.requestQueue == null)
                return;
            boolean busy = false;
            if (!this.loader.paused && this.loader.requestQueue.size() > 0)
            {
                ImageRequest request = (ImageRequest)this.loader.requestQueue.getFirst();
                if (request != null)
                {
                    if (!this.loader.isIdInRange(request.id)){
                        this.loader.requestQueue.removeFirst();
                    }
                    else if (this.loader.executor != null 
                        && this.loader.executor.getActiveCount() < 5)
                    {
                        this.loader.requestQueue.removeFirst();
                        this.loader.executor.execute(new ImageLoadRunnable(this.loader, request));
                    }
                    else
                    {
                        busy = true;
                    }
                }
                else {
                    this.loader.requestQueue.removeFirst();
                }
            }
            if (!(this.loader.loaderHandler == null))
            {
                if (this.loader.requestQueue.size() <= 0)
                {
                    this.loader.loaderHandler.postDelayed(this.loader.pollTask, 300);
                }
                else {
                    this.loader.loaderHandler.postDelayed(this.loader.pollTask, busy?300:10);
                }
            }
        }
        catch (java.lang.Exception e)
        {
        }
    }
}
