/*
 * AsyncTask that runs the Runnable in the holder's runnable field, reading that field only when
 * the background step starts.
 */
package com.belnovio.android.util;

import android.os.AsyncTask;

final class RunnableHolderAsyncTask extends AsyncTask<Object, Integer, Object > {

    final RunnableHolder holder;
    RunnableHolderAsyncTask(RunnableHolder runnable){
        this.holder = runnable;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        holder.runnable.run();
        return null;
    }
}
