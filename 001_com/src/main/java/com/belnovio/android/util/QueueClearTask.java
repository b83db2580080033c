/*
 * Loader-thread job posted by restart that empties requestQueue before the poll loop resumes.
 */
package com.belnovio.android.util;

final class QueueClearTask implements Runnable {

    final ImageLoader2 loader;
    QueueClearTask(ImageLoader2 loader){
        this.loader = loader;
    }
    
    public void run(){
        if (this.loader.requestQueue != null)
            this.loader.requestQueue.clear();
    }
}
