/*
 * Progress and result callbacks for an update; IndexUpdateCallback implements this interface and
 * wraps another instance of it.
 */
package com.jalronor.android;

public interface UpdateCallback {
    void onFailed();
    void onProgress(int value);
    void onComplete(boolean success);
}
