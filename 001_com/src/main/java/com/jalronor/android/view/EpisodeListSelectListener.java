/*
 * Selection listener for the episode list that moves styling from the previously pending item to
 * the newly selected one. When focusRequested is false, the event only sets it. Otherwise the
 * listener restyles the old item at pendingIndex as playing or watched, shows the item at
 * selectedPosition opaque in normal colours, and then stores selectedPosition as pendingIndex.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.adapter.FlipTopicEpisodeAdapter;

/**
 * 剧集列表选中事件监听器，恢复旧 item 透明度并更新索引。
 */
final class EpisodeListSelectListener implements AdapterView.OnItemSelectedListener {
	final FlipTopicEpisodeListView episodeList;

	EpisodeListSelectListener(FlipTopicEpisodeListView episodeList) {
		this.episodeList = episodeList;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// focusRequested acts as a one-shot skip: the first selection while it is false only sets
		// it to true and restyles nothing.
		if (!episodeList.focusRequested) {
			episodeList.focusRequested = true;
		} else {
			FlipTopicEpisodeItemView item = null;
			// The child index is the adapter position minus the first visible position. A row
			// scrolled off screen yields null, and then the old item is not restyled.
			if (episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition()) instanceof FlipTopicEpisodeItemView)
				item = (FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.pendingIndex - episodeList.listView.getFirstVisiblePosition());
			FlipTopicEpisodeAdapter adapter = null;
			if (episodeList.getAdapter() != null && episodeList.getAdapter() instanceof FlipTopicEpisodeAdapter)
				adapter = (FlipTopicEpisodeAdapter)episodeList.getAdapter();
			if (adapter != null && item != null) {
				// Playing means the pending index equals the play list's sub-index and the
				// adapter's play list index equals the list's index. A null play list fails this
				// test and falls to the watched check.
				if (adapter.getPlayList() != null && adapter.getPlayList().getSubIndex() == episodeList.pendingIndex && adapter.getPlayListIndex() == adapter.getPlayList().getIndex()) {
					item.setContentAlpha(1.0f);
					item.applyFocusedColors();
				} else if (adapter.isWatched(episodeList.pendingIndex)) {
					item.applyNormalColors();
					item.setContentAlpha(0.5f);
				}
			}
			// The new item comes from selectedPosition, not position, and is made opaque in normal
			// colours.
			if (episodeList.listView.getChildAt(episodeList.selectedPosition - episodeList.listView.getFirstVisiblePosition()) instanceof FlipTopicEpisodeItemView) {
				((FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.selectedPosition - episodeList.listView.getFirstVisiblePosition())).setContentAlpha(1.0f);
				((FlipTopicEpisodeItemView)episodeList.listView.getChildAt(episodeList.selectedPosition - episodeList.listView.getFirstVisiblePosition())).applyNormalColors();
			}
			// selectedPosition becomes pendingIndex only after the old item has been restyled.
			episodeList.pendingIndex = episodeList.selectedPosition;
		}
	}

	/**
	 * When nothing is selected, pendingIndex and item styling are left unchanged.
	 */
	@Override public final void onNothingSelected(AdapterView<?> arg0) {}
}
