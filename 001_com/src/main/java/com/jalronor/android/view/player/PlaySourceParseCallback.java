/*
 * Collects parser results for one ParsePlayItem into playable sources, decides what the player
 * should do next, and posts a guarded task through Utility.runInUIThread to do it.
 * urlParserSuccess turns each result into a WebVideoSource on the item and, while the item has no
 * path yet, picks a best source. urlParserComplete marks the item in the PlayerManager's shared
 * parsedItems map and then chooses between notifying, checking or failing. Each follow-up is
 * posted only when the item is still the player's current one, and the posted tasks check that
 * again.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSourceOrder;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;

import java.util.ArrayList;
import java.util.List;

final class PlaySourceParseCallback implements WebVideoUrlParserManagerCallback
{
	final PlayerManager player;
	final ParsePlayItem playItem;

	PlaySourceParseCallback(PlayerManager pm, ParsePlayItem item)
	{
		this.player = pm;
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
		if (results == null || results.size() == 0) {
			return;
		}
		// The source and parse source are cast before the identity check below, so this callback
		// expects ParsePlayItem and UrlParserItem instances here.
		ParsePlayItem item = (ParsePlayItem) source;
		UrlParserItem parserSource = (UrlParserItem) parseSource;
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "urlParserSuccess siteName=" + Utility.checkNullString(parserSource.getSiteName()));
		}
		// Results for any item other than the one this callback was built for are ignored,
		// although the debug log above has already been written.
		if (this.playItem != item) {
			return;
		}
		for (IParseResult result : (List<IParseResult>) results) {
			WebVideoSource webVideoSource = new WebVideoSource(parserSource.getParseSource(), parserSource.getSiteName(), parserSource.getSiteUrl(), parserSource.getMediaId(), 0, parserSource.getDecodeType());
			webVideoSource.setData(result);
			// The display label joins the site name with an entry from R.array.definition. The
			// entry is indexed by the parse source's merged resolution rather than by each result,
			// so every result from one parser gets the same label.
			webVideoSource.title = webVideoSource.getSiteName() + this.player.context.getResources().getStringArray(R.array.definition)[VideoDefinition.merge(parseSource.getParseResolution().ordinal())];
			webVideoSource.setSortId(webVideoSource.getSortIdByVd());
			item.addSource(webVideoSource);
		}
		// Once the item has a video path, new sources are only added and the chosen source is not
		// switched. Without a path, a source is picked with WebVideoSourceOrder, or index 0 is
		// used when that returns null.
		if (!Utility.stringIsEmpty(this.playItem.videoPath)) {
			return;
		}
		PlaySource bestSource = WebVideoSourceOrder.getPlaySource(this.playItem.getSources(), null, 0);
		if (bestSource != null) {
			this.playItem.setSource(bestSource);
		} else {
			this.playItem.setSourceIndex(0);
		}
		if (this.player.currentItem == source) {
			Utility.runInUIThread(new ParsedSourceReadyTask(this, source));
		}
	}

	@Override
	public void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource) {
	}

	@Override
	public void urlParserComplete(IUrlParserManagerSource source) {
		// The item is marked false in parsedItems before the identity check, so this happens even
		// when the completed source is a different item.
		this.player.parsedItems.put(this.playItem, false);
		if (this.playItem != source) {
			return;
		}
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "urlParserComplete sourceSize=" + this.playItem.getSourceSize());
		}
		// There are three outcomes. A path already set only reports ParserComplete, and only when
		// a player and a callback exist. Sources without a path select index 0 and post the check
		// task. No sources at all post the failed task.
		if (!Utility.stringIsEmpty(this.playItem.videoPath)) {
			if (this.player.player != null && this.player.playerCallback != null && this.player.currentItem == source) {
				Utility.runInUIThread(new ParserCompleteNotifier(this));
			}
		} else if (this.playItem.getSourceSize() > 0) {
			this.playItem.setSourceIndex(0);
			if (this.player.currentItem == source) {
				Utility.runInUIThread(new ParsedSourceCheckTask(this, source));
			}
		} else {
			if (this.player.currentItem == source) {
				Utility.runInUIThread(new ParsedSourceFailedTask(this, source));
			}
		}
	}

	@Override
	public void urlParserRequestComplete(ArrayList finishedSources, ArrayList failedSources) {
	}
}
