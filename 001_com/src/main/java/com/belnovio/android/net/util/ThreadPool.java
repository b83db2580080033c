/*
 * Keeps one pool per name, made on first request under the map's lock and kept for good. Each pool
 * has four daemon threads, and tasks beyond four wait in that pool's queue.
 */
package com.belnovio.android.net.util;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named pools of worker threads; requests queued under one name share its threads.
 */
public final class ThreadPool {
	private static final int THREADS = 4;
	private static final HashMap<String, ThreadPool> pools = new HashMap<String, ThreadPool>();

	private final ExecutorService executor;

	private ThreadPool(final String name) {
		executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				// Threads are numbered per pool from 1, e.g. "name-1" to "name-4".
				Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static ThreadPool getInstance(String name) {
		synchronized (pools) {
			ThreadPool pool = pools.get(name);
			if (pool == null) {
				pool = new ThreadPool(name);
				pools.put(name, pool);
			}
			return pool;
		}
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
