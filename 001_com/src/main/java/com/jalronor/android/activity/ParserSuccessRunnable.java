/*
 * Plays the parser view's current source once its status is Success. This happens only while the
 * activity is not destroyed, the result container and parser view exist, and the view's parse is
 * not yet finished.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoSource;

final class ParserSuccessRunnable implements Runnable {
	final WebVideoUrlParserActivity activity;

	ParserSuccessRunnable(final WebVideoUrlParserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.isDestroyed() && (this.activity.resultContainer != null) && (this.activity.parserView != null) && !this.activity.parserView.isParseFinished()) {
			final WebVideoSource source = this.activity.parserView.getSource();
			if ((source != null) && (source.getParserStatus() == WebVideoSource.WebVideoSourceStatus.Success)) {
				this.activity.playSource(source);
			}
		}
	}
}
