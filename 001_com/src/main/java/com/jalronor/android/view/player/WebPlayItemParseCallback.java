/*
 * Turns parser results for one WebVideoPlayItem into web video sources and steers playback when
 * parsing ends. urlParserSuccess uses the WebVideoUrlParserManager to match each result to a
 * source the parser item already knows, and adds it with PlayerManager.addWebVideoSource.
 * urlParserComplete marks the item in parsedItems and posts a notify, ready or failed task, but
 * only for the player's current item. urlParserRequestComplete asks the manager to parse its url
 * items again when any source failed.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;

import java.util.ArrayList;
import java.util.List;

final class WebPlayItemParseCallback implements WebVideoUrlParserManagerCallback
{
	final PlayerManager player;
	final WebVideoUrlParserManager manager;
	final WebVideoPlayItem playItem;

	WebPlayItemParseCallback(PlayerManager pm, WebVideoUrlParserManager urlParserManager, WebVideoPlayItem item)
	{
		this.player = pm;
		this.manager = urlParserManager;
		this.playItem = item;
	}

	@Override
	public boolean needParserAll() {
		return true;
	}

	@Override
	public void urlParserSuccess(IUrlParserManagerSource source, IParseSource parseSource, List results) {
		if (this.player.context == null) {
			return;
		}
		// Parse sources that are not UrlParserItem instances are ignored completely.
		if (parseSource instanceof UrlParserItem) {
			UrlParserItem parserItem = (UrlParserItem) parseSource;
			if (Utility.DEBUG) {
				ObserverManager.getInstance().notify("notify_playerlog", null, "urlParserSuccess siteName=" + parserItem.getSiteName());
			}
			// When child sources are fixed, only results that match a known source are used, and
			// unmatched results are dropped. A null manager stops the loop before any lookup.
			if (!parserItem.isChildSourceCanMutable()) {
				for (WebVideoSource source1 : (ArrayList<WebVideoSource>) parserItem.getWebVideoSourceItems()) {
					if (this.manager == null) {
						break;
					}
					if (source1 != null) {
						IParseResult result = this.manager.getIParseResult(results, source1);
						if (result != null) {
							PlayerManager.addWebVideoSource(this.player, (WebVideoPlayItem) source, source1, result);
						}
					}
				}
			} else {
				ArrayList<WebVideoSource> list = parserItem.getWebVideoSourceItems();
				if (list != null && list.size() > 0) {
					for (WebVideoSource videoSource : list) {
						if (this.manager == null) {
							break;
						}
						if (videoSource != null) {
							IParseResult parseResult = this.manager.getIParseResult(results, videoSource);
							if (parseResult != null) {
								if (results != null) {
									// In the mutable case a matched result is removed from the
									// passed-in results list. Whatever remains afterwards is the
									// set that matched no known source. Example: results A, B, C
									// with A and C matched leave B.
									results.remove(parseResult);
								}
								PlayerManager.addWebVideoSource(this.player, (WebVideoPlayItem) source, videoSource, parseResult);
							}
						}
					}
				}
				// results not matched to a known source become new sources
				if (results != null && results.size() > 0 && this.manager != null) {
					for (IParseResult parseResult : (List<IParseResult>) results) {
						if (this.manager == null) {
							break;
						}
						if (parseResult != null) {
							// Each leftover result becomes a new source built from the parser
							// item's site data, with its sort id taken from getSortIdByVd.
							WebVideoSource webVideoSource = new WebVideoSource(parserItem.getParseSource(), parserItem.getSiteName(), parserItem.getSiteUrl(), parserItem.getMediaId(), 0, parserItem.getDecodeType());
							webVideoSource.setData(parseResult);
							webVideoSource.setSortId(webVideoSource.getSortIdByVd());
							PlayerManager.addWebVideoSource(this.player, (WebVideoPlayItem) source, webVideoSource, parseResult);
						}
					}
				}
			}
		}
	}

	@Override
	public void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource) {
	}

	@Override
	public void urlParserComplete(IUrlParserManagerSource source) {
		// parsedItems is updated before the identity check, so a completion for another item still
		// marks this callback's item.
		this.player.parsedItems.put(this.playItem, false);
		if (this.playItem != source) {
			return;
		}
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "urlParserComplete sourceSize=" + this.playItem.getSourceSize());
		}
		if (!Utility.stringIsEmpty(this.playItem.videoPath)) {
			if (this.player.currentItem == source && this.player.player != null && this.player.playerCallback != null) {
				Utility.runInUIThread(new WebParserCompleteNotifier(this));
			}
		} else if (this.playItem.getSourceSize() > 0) {
			// With sources but no path, a source is chosen from the player's pendingUrl and
			// definitionOrdinal before the ready task is posted.
			this.playItem.setSourceUrlWithSiteNameAndVd(this.player.pendingUrl, this.player.definitionOrdinal, true, true, false);
			if (this.player.currentItem == source) {
				Utility.runInUIThread(new WebSourceReadyTask(this, source));
			}
		} else {
			if (this.player.currentItem == source) {
				Utility.runInUIThread(new WebSourceFailedTask(this, source));
			}
		}
	}

	@Override
	public void urlParserRequestComplete(ArrayList finishedSources, ArrayList failedSources) {
		// Parsing is requested again only when there is a manager and at least one failed source;
		// finishedSources is not consulted.
		if (this.manager != null) {
			if (failedSources != null && failedSources.size() > 0) {
				this.manager.parserUrlItems();
			}
		}
	}
}
