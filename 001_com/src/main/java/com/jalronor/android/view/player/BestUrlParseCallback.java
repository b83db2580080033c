/*
 * Picks the single URL with the best definition from the parse results reported for a source, and
 * passes it to an IUIPluginCallback. It passes null when nothing usable arrives. Only
 * urlParserSuccess and urlParserFailed produce output; the two completion hooks do nothing. No
 * state is kept between calls.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IUIPluginCallback;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BestUrlParseCallback implements WebVideoUrlParserManagerCallback
{
	final PlayerManager player;
	final IUIPluginCallback callback;

	BestUrlParseCallback(PlayerManager pm, IUIPluginCallback cb)
	{
		this.player = pm;
		this.callback = cb;
	}

	@Override
	public boolean needParserAll() {
		return true;
	}

	@Override
	public void urlParserSuccess(IUrlParserManagerSource source, IParseSource parseSource, List results) {
		// A null or empty result list is reported as null, the same as a parser failure.
		if (results == null || results.size() == 0) {
			if (this.callback != null) {
				this.callback.onCallback(null);
			}
			return;
		}
		IParseResult bestResult = null;
		Iterator<IParseResult> localIterator = ((List<IParseResult>) results).iterator();
		while (localIterator.hasNext()) {
			IParseResult item = localIterator.next();
			if (bestResult == null) {
				bestResult = item;
			} else {
				// Both defines go through VideoDefinition.merge before they are compared. The
				// comparison is strict, so on equal ordinals the earlier result stays. Example:
				// merged ordinals 2, 0, 0 keep the second result, not the third.
				VideoDefinition definition1 = VideoDefinition.merge(bestResult.getDefine());
				VideoDefinition definition2 = VideoDefinition.merge(item.getDefine());
				// keeps the result with the lowest definition ordinal
				if (definition1.ordinal() > definition2.ordinal()) {
					bestResult = item;
				}
			}
		}
		if (this.callback != null) {
			this.callback.onCallback(bestResult != null ? bestResult.getVideoUrl() : null);
		}
	}

	@Override
	public void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource) {
		if (this.callback != null) {
			this.callback.onCallback(null);
		}
	}

	@Override
	public void urlParserComplete(IUrlParserManagerSource source) {
	}

	@Override
	public void urlParserRequestComplete(ArrayList finishedSources, ArrayList failedSources) {
	}
}
