package com.jalronor.android.model;

/**
 * How well one play source has played: the seconds it has played and how often it was retried.
 * The player uses it to prefer a source that has already played for a while.
 */
public class PlayExperience {
	public int retryCount;
	private long playedMillis;
	private long startMillis;

	/**
	 * Marks the start of a playing stretch; a stretch already running is kept.
	 */
	public synchronized void onPlayStart() {
		if (this.startMillis <= 0)
			this.startMillis = System.currentTimeMillis();
	}

	/**
	 * Adds the running stretch, if any, to the played time.
	 */
	public synchronized void onPlayEnd() {
		if (this.startMillis > 0) {
			this.playedMillis += System.currentTimeMillis() - this.startMillis;
			this.startMillis = 0;
		}
	}

	/**
	 * Seconds played so far, including a stretch that is still running.
	 */
	public synchronized long getPlayTime() {
		long millis = this.playedMillis;
		if (this.startMillis > 0)
			millis += System.currentTimeMillis() - this.startMillis;
		return millis / 1000;
	}

	public synchronized void addRetry() {
		this.retryCount++;
	}
}
