/*
 * AsyncTask whose background step runs the given Runnable and yields a null result, with no
 * progress reporting.
 */
package com.belnovio.android.util;

import android.os.AsyncTask;

final class RunnableBackgroundTask extends AsyncTask<Object, Integer, Object > {

    final Runnable runnable;
    RunnableBackgroundTask(Runnable runnable){
        this.runnable = runnable;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        runnable.run();
        return null;
    }
}
