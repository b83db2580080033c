/*
 * Background step that forces a library update and then dismisses the loading indicator on the
 * listener's activity.
 */
package com.jalronor.android;

final class ResetDataTask implements Runnable {
    final ResetDataClickListener listener;

    ResetDataTask(ResetDataClickListener resetDataClickListener) {
        this.listener = resetDataClickListener;
    }

    public final void run() {
        LibManager.forceUpdate();
        this.listener.activity.dismissLoadingDelayed();
    }
}
