package com.belnovio.android.util;

/**
 * A gate that lets one waiter through per set() and then closes again by itself.
 */
public final class AutoResetEvent {
	private final Object lock = new Object();
	private boolean signaled;

	public AutoResetEvent(boolean initialState) {
		signaled = initialState;
	}

	public void set() {
		synchronized (lock) {
			signaled = true;
			lock.notify();
		}
	}

	public void reset() {
		synchronized (lock) {
			signaled = false;
		}
	}

	/**
	 * Waits until set() or the timeout; returns whether it was signaled. The signal is consumed.
	 */
	public boolean waitOne(long timeoutMillis) throws InterruptedException {
		synchronized (lock) {
			long end = System.currentTimeMillis() + timeoutMillis;
			while (!signaled) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return false;
				lock.wait(left);
			}
			signaled = false;
			return true;
		}
	}
}
