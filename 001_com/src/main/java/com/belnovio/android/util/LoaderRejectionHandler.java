package com.belnovio.android.util;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Instead of throwing like AbortPolicy, calls onJobRejected on a rejected ImageLoadRunnable; any
 * other rejected Runnable is dropped silently.
 */
final class LoaderRejectionHandler extends ThreadPoolExecutor.AbortPolicy {

    final ImageLoader2 loader;
    LoaderRejectionHandler(ImageLoader2 loader){
        this.loader = loader;
    }
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e){
        if (r != null && r instanceof ImageLoadRunnable){
            ((ImageLoadRunnable)r).onJobRejected();
        }
    }
}
