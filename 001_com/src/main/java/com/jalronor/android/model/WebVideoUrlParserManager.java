package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.AutoResetEvent;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns the pages of a play item into playable sources: startUrlParserManager asks the server
 * which pages (sites and definitions) hold the episode, parserUrlItems has the parser plug-in read
 * them one after another. The listener hears of each page's results and of the end of the pass;
 * with needParserAll every page is read, otherwise pages are tried in site order until one gives
 * results.
 */
public class WebVideoUrlParserManager implements AsyncRequest, IVideoParserCallback {
	/**
	 * What is being parsed: the ids the source info request and the parser plug-in are given.
	 */
	public interface IUrlParserManagerSource {
		int getWebVideoId();

		int getCollectionId();

		int getEpisodeId();

		int getEpisode();

		String getSessionId();
	}

	public interface WebVideoUrlParserManagerCallback {
		/** True to read every page, false to stop at the first page that gives results. */
		boolean needParserAll();

		void urlParserSuccess(IUrlParserManagerSource source, IParseSource parseSource, List results);

		/** parseSource is null when the pages could not be fetched. */
		void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource);

		/** The pass is over: every page answered, or no page is left to try. */
		void urlParserComplete(IUrlParserManagerSource source);

		/**
		 * The source info answer: the pages to parse and all their sources, both null when the
		 * request failed. Parsing starts when the listener calls parserUrlItems.
		 */
		void urlParserRequestComplete(ArrayList parserItems, ArrayList sources);
	}

	WebVideoUrlParserManagerCallback listener;
	IUrlParserManagerSource playItem;
	ArrayList parseSources = new ArrayList();
	private int pendingCount;
	private boolean passFinished;
	private final AutoResetEvent parseEvent = new AutoResetEvent(false);

	public WebVideoUrlParserManager(WebVideoUrlParserManagerCallback callback, IUrlParserManagerSource source) {
		this.listener = callback;
		this.playItem = source;
	}

	public WebVideoUrlParserManager(IUrlParserManagerSource source) {
		this(null, source);
	}

	public void setManagerCallback(WebVideoUrlParserManagerCallback callback) {
		this.listener = callback;
	}

	public synchronized void setParserItems(List items) {
		parseSources = items != null ? new ArrayList(items) : new ArrayList();
	}

	/**
	 * Requests the pages of the play item in the background.
	 */
	public void startUrlParserManager() {
		Utility.runInBackground(new UrlParserTask(this));
	}

	/**
	 * Starts a parse pass over the pages set. Without pages the pass ends at once.
	 */
	public void parserUrlItems() {
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback == null)
			return;
		synchronized (this) {
			pendingCount = parseSources.size();
			passFinished = false;
		}
		if (pendingCount == 0) {
			finishPass();
			return;
		}
		new UrlParserThread(this).start();
	}

	/**
	 * The manager stops once nobody listens any more.
	 */
	public boolean isCancelled() {
		return listener == null;
	}

	/**
	 * Puts the pages of preferred sites first.
	 */
	synchronized void sortParseSources() {
		Collections.sort(parseSources, new Comparator() {
			@Override
			public int compare(Object first, Object second) {
				return siteIndex(first) - siteIndex(second);
			}
		});
	}

	private static int siteIndex(Object source) {
		return WebVideoSourceOrder.getSiteIndex(source instanceof UrlParserItem ? ((UrlParserItem) source).getSiteName() : null);
	}

	/**
	 * Has the parser plug-in read one page; with wait the call returns once the page answered or
	 * the parser timeout ("config_parser_timeout" seconds) passed.
	 */
	void parserSwitchSource(IParseSource source, boolean wait) {
		VideoParserPluginManager plugin = PluginFactory.single().getParserPlugin();
		if (plugin == null) {
			parseFailed(source, null);
			return;
		}
		parseEvent.reset();
		plugin.asyncParse2(source, this, new ParserContextImpl(this));
		if (wait) {
			try {
				parseEvent.waitOne(AppConfig.getConfigInt("config_parser_timeout", 15) * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The result among results whose definition matches the source's, or null.
	 */
	public IParseResult getIParseResult(List results, WebVideoSource source) {
		if (results == null || source == null)
			return null;
		VideoDefinition wanted = VideoDefinition.merge(source.getParseResolution());
		for (Object o : results) {
			if (o instanceof IParseResult && VideoDefinition.merge(((IParseResult) o).getDefine()) == wanted)
				return (IParseResult) o;
		}
		return null;
	}

	private void finishPass() {
		synchronized (this) {
			if (passFinished)
				return;
			passFinished = true;
		}
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback != null)
			callback.urlParserComplete(playItem);
	}

	/**
	 * Counts the answer of one page and ends the pass, or moves on to the next page, as the
	 * listener's mode asks.
	 */
	private void onPageAnswered(IParseSource source, boolean success) {
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback == null || callback.needParserAll()) {
			boolean last;
			synchronized (this) {
				last = --pendingCount <= 0;
			}
			if (last)
				finishPass();
		} else if (success) {
			finishPass();
		} else {
			IParseSource next = null;
			synchronized (this) {
				int index = parseSources.indexOf(source);
				if (index >= 0 && index + 1 < parseSources.size())
					next = (IParseSource) parseSources.get(index + 1);
			}
			if (next != null)
				parserSwitchSource(next, false);
			else
				finishPass();
		}
	}

	@Override
	public void parseFailed(IParseSource source, ParserException error) {
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback != null)
			callback.urlParserFailed(playItem, source);
		onPageAnswered(source, false);
		parseEvent.set();
	}

	@Override
	public void parseSuccess(IParseSource source, IParseResult result, boolean fromCache) {
		ArrayList results = new ArrayList();
		if (result != null)
			results.add(result);
		parseSuccess2(source, results, fromCache);
	}

	@Override
	public void parseSuccess2(IParseSource source, List results, boolean fromCache) {
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback != null)
			callback.urlParserSuccess(playItem, source, results);
		onPageAnswered(source, results != null && results.size() > 0);
		parseEvent.set();
	}

	/**
	 * The source info answer: its pages become the pages to parse, their sources wait for
	 * parsing.
	 */
	@Override
	public void RequestComplete(Object context, Object result) {
		ArrayList items = result instanceof ArrayList ? (ArrayList) result : new ArrayList();
		setParserItems(items);
		ArrayList<WebVideoSource> sources = UrlParserItem.getallWebVideoSourceItems(items);
		for (WebVideoSource source : sources)
			source.setParserStatus(WebVideoSource.WebVideoSourceStatus.UrlParsing);
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback == null)
			return;
		callback.urlParserRequestComplete(items, sources);
		if (items.size() == 0) {
			callback.urlParserFailed(playItem, null);
			callback.urlParserComplete(playItem);
		}
	}

	@Override
	public void RequestError(Object context, int errorId, String errorMsg) {
		WebVideoUrlParserManagerCallback callback = listener;
		if (callback == null)
			return;
		callback.urlParserRequestComplete(null, null);
		callback.urlParserFailed(playItem, null);
		callback.urlParserComplete(playItem);
	}
}
