package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoItemCollection;

/**
 * Runs after the episodes load. It refreshes the grid and, when the result is an Integer index,
 * selects that episode.
 */
final class EpisodeListUpdater implements Runnable {
	final WebVideoEpisodeView this$0;
	final Object val$result;

	EpisodeListUpdater(WebVideoEpisodeView webVideoEpisodeView, Object obj) {
		this.this$0 = webVideoEpisodeView;
		this.val$result = obj;
	}

	@Override
	public final void run() {
		if (this.this$0.episodeAdapter != null) {
			this.this$0.episodeAdapter.notifyDataSetChanged();
			if (this.this$0.orderButton != null && this.this$0.orderButton.getTag() != null
					&& (this.this$0.orderButton.getTag() instanceof WebVideoItemCollection)) {
				if (this.this$0.episodeGrid != null && this.val$result != null
						&& (this.val$result instanceof Integer)) {
					int index = ((Integer) this.val$result).intValue();
					// Negative or out-of-range indexes are ignored, not clamped.
					if (index >= 0 && index < this.this$0.episodeAdapter.getCount()) {
						// order 0 lists the episodes in reverse
						if (((WebVideoItemCollection) this.this$0.orderButton.getTag())
								.getOrder() == 0) {
							// Maps the index into display order. For example, with count 10, index
							// 2 becomes 7.
							index = (this.this$0.episodeAdapter.getCount() - index) - 1;
						}
						this.this$0.episodeGrid.setSelection(index);
					}
				}
			}
		}
	}
}
