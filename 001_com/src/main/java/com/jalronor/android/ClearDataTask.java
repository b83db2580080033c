/*
 * Runnable that only forces a library update through LibManager and gives no UI feedback.
 */
package com.jalronor.android;

final class ClearDataTask implements Runnable {
    ClearDataTask() {
    }

    public final void run() {
        LibManager.forceUpdate();
    }
}
