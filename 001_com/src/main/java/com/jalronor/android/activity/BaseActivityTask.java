package com.jalronor.android.activity;

/**
 * When posted, runs the activity's delayed task.
 */
final class BaseActivityTask implements Runnable {
    private final MRBaseActivity activity;
	BaseActivityTask(MRBaseActivity mrBaseActivity) { this.activity = mrBaseActivity; }
    @Override
    public final void run() {
        this.activity.runDelayedTask();
    }
}
