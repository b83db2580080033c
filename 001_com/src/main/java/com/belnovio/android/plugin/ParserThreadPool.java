/*
 * Thread pool for parse tasks that keeps the manager's running collection in step with execution.
 * Each task is added just before it runs and removed right after it finishes, with debug logs
 * keyed by the runnable's hash code.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.util.Utility;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ParserThreadPool extends ThreadPoolExecutor {
	final VideoParserPluginManager manager;

	ParserThreadPool(final VideoParserPluginManager videoParserPluginManager, final TimeUnit timeUnit, final BlockingQueue<Runnable> blockingQueue) {
		// Core size 10 and maximum 60. Threads beyond the core are created only when the queue
		// refuses a task, and they end after 60 idle units of the given time unit.
		super(10, 60, 60, timeUnit, blockingQueue);
		this.manager = videoParserPluginManager;
	}

	protected final  void afterExecute(final Runnable runnable, final Throwable throwable) {
		super.afterExecute(runnable, throwable);
		this.manager.running.remove(runnable);
		Utility.LogD("DefaultVideoParser", "task done " + runnable.hashCode());
	}

	protected final void beforeExecute(final Thread thread, final Runnable runnable) {
		super.beforeExecute(thread, runnable);
		this.manager.running.add(runnable);
		Utility.LogD("DefaultVideoParser", "new task " + thread.getName() + " " + runnable.hashCode());
	}
}
