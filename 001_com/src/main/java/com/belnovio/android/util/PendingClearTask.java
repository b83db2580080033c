/*
 * Loader-thread job posted by release that empties requestQueue if the queue still exists.
 */
package com.belnovio.android.util;

final class PendingClearTask implements Runnable {

    final ImageLoader2 loader;
    PendingClearTask(ImageLoader2 loader){
        this.loader = loader;
    }
    
    public void run(){
        if (this.loader.requestQueue != null)
            this.loader.requestQueue.clear();
    }

}
