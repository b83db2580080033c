/*
 * Background job whose only effect is calling LiveChannelManager.getInstance(), so creating that
 * singleton happens off the calling thread.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.LiveChannelManager;

final class LiveChannelPreloader implements Runnable {
	private final MReliPlayerInitRunnable parent;
    LiveChannelPreloader(MReliPlayerInitRunnable parent) { this.parent = parent; }
    @Override
    public final void run() { LiveChannelManager.getInstance(); }
}
