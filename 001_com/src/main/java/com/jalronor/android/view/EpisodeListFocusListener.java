/*
 * Focus listener for the episode list that restyles the item at pendingIndex. On gaining focus it
 * sends a single-highlight notice on TV, updates the indicator and shows that item opaque in
 * normal colours. On losing focus it calls refreshItemAlpha first and then marks that item as
 * playing or as watched.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.FlipTopicEpisodeAdapter;

/**
 * 剧集列表焦点事件监听器。
 */
final class EpisodeListFocusListener implements View.OnFocusChangeListener {
	final FlipTopicEpisodeListView episodeList;

	EpisodeListFocusListener(FlipTopicEpisodeListView episodeList) {
		this.episodeList = episodeList;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (Utility.isTV()) ObserverManager.getInstance().notify("notify_fliptopic_listview_high_light_single", null, null);
			episodeList.updateIndicator();
			// pendingIndex is an adapter position, so subtracting the first visible position gives
			// the child index: pendingIndex 7 with first visible 5 is child 2. A row off screen
			// gives null, and the instanceof test skips it.
			if (episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition()) instanceof FlipTopicEpisodeItemView) {
				((FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition())).setContentAlpha(1.0f);
				((FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition())).applyNormalColors();
			}
		} else {
			// refreshItemAlpha runs before the item-specific styling below, so that styling is
			// applied after it.
			episodeList.refreshItemAlpha();
			FlipTopicEpisodeAdapter adapter = null;
			if (episodeList.getAdapter() != null && episodeList.getAdapter() instanceof FlipTopicEpisodeAdapter)
				adapter = (FlipTopicEpisodeAdapter)episodeList.getAdapter();
			if (adapter != null) {
				FlipTopicEpisodeItemView item = null;
				if (episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition()) instanceof FlipTopicEpisodeItemView)
					item = (FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition());
				// The item counts as playing only when its index equals the play list's sub-index
				// and the adapter's play list index equals the list's index. It then gets full
				// alpha and focused colours.
				if (episodeList.pendingIndex == adapter.getPlayList().getSubIndex() && item != null && adapter.getPlayListIndex() == adapter.getPlayList().getIndex()) {
					item.setContentAlpha(1.0f);
					item.applyFocusedColors();
				} else if (adapter.isWatched(episodeList.pendingIndex) && item != null) {
					item.applyNormalColors();
					item.setContentAlpha(0.5f);
				}
			}
		}
	}
}
