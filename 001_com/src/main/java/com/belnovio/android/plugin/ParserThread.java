/*
 * Worker thread for parse tasks that sets up the Lua engine before running its task and releases
 * the current thread's engine in a finally block, even when the task throws.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.util.LuaEngine;

final class ParserThread extends Thread {
	final ParserThreadFactory factory;
	final Runnable task;

	ParserThread(final ParserThreadFactory parserThreadFactory, final Runnable runnable) {
		this.factory = parserThreadFactory;
		this.task = runnable;
	}

	@Override
	public final void run() {
		try {
			LuaEngine.globalInitial();
			this.task.run();
		} finally {
			LuaEngine.tryRemoveCurrent();
		}
		
	}
}
