/*
 * Timer task that calls the player activity's onTimerTick on each run; when scheduled on a
 * java.util.Timer, it runs on that timer's thread.
 */
package com.jalronor.android.activity;

import java.util.TimerTask;

final class ActivityRefreshTask extends TimerTask {
	private final MReliPlayerActivity activity;
    ActivityRefreshTask(MReliPlayerActivity activity) {
        super();
    	this.activity = activity;
    }
    @Override
    public final void run() {
        this.activity.onTimerTick();
    }
}
