package com.belnovio.android.util;

/**
 * Holds the runnable a RunnableHolderAsyncTask runs; it may be replaced until the task starts.
 */
final class RunnableHolder {
	Runnable runnable;

	RunnableHolder(Runnable runnable) {
		this.runnable = runnable;
	}
}
