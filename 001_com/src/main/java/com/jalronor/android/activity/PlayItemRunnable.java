/*
 * Applies an already known play item to the info activity on the UI thread; NextEpisodeLoader
 * posts this when no list fetch is needed.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoItem;

final class PlayItemRunnable implements Runnable {
	final NextEpisodeLoader outer;
	final WebVideoItem item;

	PlayItemRunnable(final NextEpisodeLoader outer, final WebVideoItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public final void run() {
		WebVideoInfoActivity.applyPlayItem(this.outer.activity, this.item);
	}
}
