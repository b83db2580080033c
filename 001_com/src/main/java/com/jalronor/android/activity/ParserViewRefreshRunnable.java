/*
 * Refreshes the message of the given parser view when it is not null; run does not use the stored
 * activity reference.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.WebVideoUrlParserView;

final class ParserViewRefreshRunnable implements Runnable {
	final WebVideoUrlParserActivity activity;
	final WebVideoUrlParserView view;

	ParserViewRefreshRunnable(final WebVideoUrlParserActivity activity, final WebVideoUrlParserView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view != null) {
			this.view.refreshMessage();
		}
	}
}
