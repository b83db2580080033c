/*
 * Callback run once an asynchronous step has finished; no result is passed.
 */
package com.jalronor.android;

public interface CompletionListener {
    void onComplete();
}
