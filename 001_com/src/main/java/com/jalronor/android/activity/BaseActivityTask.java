package com.jalronor.android.activity;

/**
 * Posted by showLoadingSafely from another thread; on the handler (main) thread it shows the popup.
 */
final class BaseActivityTask implements Runnable {
    private final MRBaseActivity activity;
	BaseActivityTask(MRBaseActivity mrBaseActivity) { this.activity = mrBaseActivity; }
    @Override
    public final void run() {
        this.activity.showLoadingSafely();
    }
}
