/*
 * Thread factory that wraps each runnable in a ParserThread, so every worker it creates gets the
 * Lua engine setup and teardown around its task.
 */
package com.belnovio.android.plugin;

import java.util.concurrent.ThreadFactory;

final class ParserThreadFactory implements ThreadFactory {
	final VideoParserPluginManager manager;

	ParserThreadFactory(final VideoParserPluginManager videoParserPluginManager) {
		this.manager = videoParserPluginManager;
	}

	public final Thread newThread(final Runnable runnable) {
		return new ParserThread(this, runnable);
	}
}
