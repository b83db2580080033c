/*
 * Runnable that refreshes the episode adapter. When the result is an Integer and the order
 * button's tag holds a WebVideoItemCollection, it also moves the episode grid's selection to that
 * episode.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoItemCollection;

final class EpisodeListUpdater implements Runnable {
	final WebVideoEpisodeView owner;
	final Object result;

	EpisodeListUpdater(WebVideoEpisodeView webVideoEpisodeView, Object obj) {
		this.owner = webVideoEpisodeView;
		this.result = obj;
	}

	@Override
	public final void run() {
		if (this.owner.episodeAdapter != null) {
			this.owner.episodeAdapter.notifyDataSetChanged();
			if (this.owner.orderButton != null && this.owner.orderButton.getTag() != null
					&& (this.owner.orderButton.getTag() instanceof WebVideoItemCollection)) {
				if (this.owner.episodeGrid != null && this.result != null
						&& (this.result instanceof Integer)) {
					int index = ((Integer) this.result).intValue();
					// An index outside the adapter's count leaves the selection unchanged.
					if (index >= 0 && index < this.owner.episodeAdapter.getCount()) {
						// order 0 lists the episodes in reverse
						if (((WebVideoItemCollection) this.owner.orderButton.getTag())
								.getOrder() == 0) {
							// Mirrors the index into the reversed list: with 10 items, index 2
							// becomes 10 - 2 - 1 = 7.
							index = (this.owner.episodeAdapter.getCount() - index) - 1;
						}
						this.owner.episodeGrid.setSelection(index);
					}
				}
			}
		}
	}
}
