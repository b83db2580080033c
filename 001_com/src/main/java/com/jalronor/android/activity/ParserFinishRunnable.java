/*
 * Finishes a parse pass on the URL-parser activity. It hands any results to the parser view, hides
 * the loading and progress indicators, replays the buffered parseResults into the view, and then
 * clears that buffer.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.UrlParserItemParseResult;

import java.util.ArrayList;
import java.util.Iterator;

final class ParserFinishRunnable implements Runnable {
	final ArrayList results;
	final WebVideoUrlParserActivity activity;

	ParserFinishRunnable(final WebVideoUrlParserActivity activity, final ArrayList results) {
		this.activity = activity;
		this.results = results;
	}

	@Override
	public final void run() {
		// Only a non-empty results list is handed over, as the second argument, with null as the
		// first.
		if ((this.activity.parserView != null) && (this.results != null) && (this.results.size() > 0)) {
			this.activity.parserView.setResults(null, this.results, this.activity);
		}
		this.activity.dismissLoadingDelayed();
		this.activity.hideParserProgress();
		if ((this.activity.parserView != null) && (this.activity.parseResults != null) && (this.activity.parseResults.size() > 0)) {
			final Iterator<UrlParserItemParseResult> iterator = this.activity.parseResults.iterator();
			while (iterator.hasNext()) {
				final UrlParserItemParseResult parserItemParseResult = iterator.next();
				if ((this.activity.parserView != null) && (parserItemParseResult != null)) {
					// Each buffered entry is applied in order: a successful one starts parsing
					// with its result through parserManager, and a failed one only sets its parser
					// item as the source.
					if (parserItemParseResult.success) {
						this.activity.parserView.startParse(parserItemParseResult.parserItem, parserItemParseResult.result, this.activity.parserManager, this.activity);
					} else {
						this.activity.parserView.setSource(parserItemParseResult.parserItem);
					}
				}
			}
		}
		// The buffer is emptied and onResultsCleared is called even when parserView is null, so a
		// later run does not replay the same entries.
		if (this.activity.parseResults != null) {
			this.activity.parseResults.clear();
			this.activity.onResultsCleared();
		}
	}
}
