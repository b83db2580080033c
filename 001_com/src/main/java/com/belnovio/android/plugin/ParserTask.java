/*
 * Runnable that turns one parse source into a result list and reports it to a callback. A run
 * tries the manager's result cache first. On a miss it tries a Lua parser when a config flag is
 * set in Dev or Beta builds, then the task's own parser or the manager's default; the first
 * non-null list is used. Fresh results are cached and reported, and failures go to parseFailed
 * with an error code.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

final class ParserTask implements Runnable {
	final VideoParserPluginManager manager;
	protected IParseSource source;
	protected IVideoParserCallback callback;
	/**
	 * Passed to whichever parser runs through setTestZeroUrlEnable.
	 */
	protected boolean testZeroUrl;
	protected IPluginLoger loger = null;
	protected IParserContext context = null;
	protected IVideoParser parser = null;// 不为空时代替默认解析器
	/**
	 * Set when run starts so interrupt can reach the worker thread; while it is null, interrupt
	 * does nothing.
	 */
	protected Thread thread;

	/**
	 * The context must be non-null, because its enableUrlTest value sets testZeroUrl.
	 */
	public ParserTask(final VideoParserPluginManager videoParserPluginManager, IParseSource source, IVideoParserCallback callback, IParserContext context) {
		this.manager = videoParserPluginManager;
		this.source = source;
		this.callback = callback;
		this.context = context;
		this.testZeroUrl = this.context.enableUrlTest();
	}

	public ParserTask(final VideoParserPluginManager videoParserPluginManager, IParseSource source, IVideoParserCallback callback, IParserContext context, IVideoParser parser) {
		this.manager = videoParserPluginManager;
		this.source = source;
		this.callback = callback;
		this.context = context;
		this.testZeroUrl = this.context.enableUrlTest();
		this.parser = parser;
	}

	/**
	 * With no context or logger, the parser later gets the manager itself as its context.
	 */
	public ParserTask(final VideoParserPluginManager videoParserPluginManager, IParseSource source, IVideoParserCallback callback, boolean enableTest) {
		this.manager = videoParserPluginManager;
		this.source = source;
		this.callback = callback;
		this.testZeroUrl = enableTest;
	}

	public ParserTask(final VideoParserPluginManager videoParserPluginManager, IParseSource source, IVideoParserCallback callback, boolean enableTest, IPluginLoger loger) {
		this.manager = videoParserPluginManager;
		this.source = source;
		this.callback = callback;
		this.testZeroUrl = enableTest;
		this.loger = loger;
	}

	public final void interrupt() {
		if (this.thread != null && this.thread.isAlive()) {
			this.thread.interrupt();
		}
	}

	/**
	 * Reports error code 12 with the executor's description in the message, without running the
	 * parse.
	 */
	public final void onRejected(ThreadPoolExecutor executor) {
		if (this.callback != null) {
			this.callback.parseFailed(this.source, new ParserException(12, this.source.getParseSource(), "max parser thread " + executor.toString()));
		}
	}

	public final void run() {
		List parse2;
		this.thread = Thread.currentThread();
		// An absent or empty source fails with code 5 before any renaming or cache lookup, and the
		// callback may receive a null source.
		if (this.source == null || Utility.stringIsEmpty(this.source.getParseSource())) {
			if (this.callback != null) {
				ParserException parserException = new ParserException(5, "parse source is empty");
				this.callback.parseFailed(this.source, parserException);
			}
			return;
		}
		String name = Thread.currentThread().getName();
		// The prefix check stops a reused pool thread from gaining a second prefix on each task.
		if (!name.startsWith("Parser")) {
			Thread.currentThread().setName("Parser :" + name);
		}
		String parseSource = this.source.getParseSource();
		parse2 = null;
		if (this.manager._enableCache) {
			// indexOf > 0 matches only when the host text is not at position 0. For these sites
			// the cache is never read, though their results are still stored below.
			if (parseSource.indexOf("pan.baidu.com") > 0 || parseSource.indexOf("iqiyi.com") > 0 || parseSource.indexOf("yunpan.360.cn") > 0) {
				Utility.LogD("DefaultVideoParser", "baidu iqiyi not use cache");
			} else {
				parse2 = (List) this.manager._cachedResults2.get(parseSource);
			}
			// A cache hit returns here even with no callback, so no parser runs.
			if (parse2 != null) {
				if (this.callback != null) {
					// true marks a result that came from the cache.
					// each caller gets its own list: callers take the results they match out of it
					this.callback.parseSuccess2(this.source, new ArrayList(parse2), true);
				}
				return;
			}
		}
		// The Lua attempt needs a cache miss, config_enable_lua_parse set and a Dev or Beta build.
		// Its ParserException is only logged, which leaves parse2 null so the next parser still
		// runs.
		if (parse2 == null && BaseSetting.getConfigBoolean("config_enable_lua_parse", false) && (BaseSetting.getBuildType() == BuildType.Dev || BaseSetting.getBuildType() == BuildType.Beta)) {
			IVideoParser parser = new LuaParser(PluginFactory.single().getLuaPkgManager());
			parser.setTestZeroUrlEnable(this.testZeroUrl);
			try {
				parse2 = parser.parse2(this.source, this.manager);
			} catch (ParserException e) {
				Utility.LogD(VideoParserPluginManager.kLogTag, "lua parser error " + e.getMessage());
			}
		}
		if (parse2 == null) {
			IVideoParser videoParser;
			// A parser given to the constructor takes precedence over the manager's current one.
			if (this.parser == null) {
				videoParser = this.manager.getParser();
			} else {
				videoParser = this.parser;
			}
			if (videoParser != null) {
				videoParser.setTestZeroUrlEnable(this.testZeroUrl);

				try {
					// Context choice: a supplied context first, then the manager when there is no
					// logger, otherwise a ParserContextImpl wrapping this task so the logger is
					// exposed.
					if (this.context != null) {
						parse2 = videoParser.parse2(this.source, this.context);
					} else if (this.loger == null) {
						parse2 = videoParser.parse2(this.source, this.manager);
					} else {
						parse2 = videoParser.parse2(this.source, new ParserContextImpl(this));
					}
				} catch (ParserException e2) {
					// The failure gets the source page attached. With no callback the exception is
					// dropped, and the code falls through with parse2 null.
					if (this.callback != null) {
						e2.setSourcePage(this.source.getParseSource());
						this.callback.parseFailed(this.source, e2);
						return;
					}
				}
			}
		}
		try {
			if (this.callback != null) {
				if (parse2 == null) {
					// A null result, including the case where no parser was available, is reported
					// as code 65535.
					this.callback.parseFailed(this.source, new ParserException(65535, this.source.getParseSource(), "return null"));
				} else {
					if (this.manager._enableCache) {
						// The cache keeps its own copy for 600000 ms (ten minutes), so later
						// changes to parse2 by the callback do not alter the cached list.
						this.manager._cachedResults2.putWithTtl(parseSource, new ArrayList(parse2), 600000L);
					}
					// false marks a freshly parsed result, the opposite of the cache-hit path.
					this.callback.parseSuccess2(this.source, parse2, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
