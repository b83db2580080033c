/*
 * Adapts the episode items held by the LoopingListAdapter base into EpisodeItemView rows, tagging
 * each row with its history state. setData swaps the history list, play history and playing item
 * and can refresh the list at once. clear drops the history list and playing item before the base
 * clears its own data. getView reuses views, reloads a cover only when a view gets a different
 * item, and calls maybeLoadMore for every position it draws.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.EpisodeItemView;

import java.util.ArrayList;

public final class EpisodeListAdapter extends LoopingListAdapter {
	/**
	 * Entries are cast to WebPlayHistory in findHistory; while this is null, no row gets a history
	 * entry.
	 */
	private ArrayList historyList = null;
	private WebVideoItem playingItem = null;
	private WebPlayHistory playHistory = null;

	public EpisodeListAdapter(int direction, int windowLoopSplitIndex, int listSize) {
		super(direction, windowLoopSplitIndex, listSize);
	}		
	
	/**
	 * Returns the first entry whose season equals the item's collectionId and whose episode equals
	 * the item's number or whose episodeId matches; returns null when there is no list or no
	 * match.
	 */
	private WebPlayHistory findHistory(WebVideoItem item) {
		if (historyList == null)
			return null;
		for (Object obj : historyList) {
			WebPlayHistory hisItem = (WebPlayHistory) obj;
			if (hisItem.season == item.collectionId &&
					(hisItem.episode == item.number || hisItem.episodeId == item.episodeId))
				return hisItem;
		}
		return null;
	}
	
	@Override
	public void clear() {
		historyList = null;
		playingItem = null;
		super.clear();
	}
	
	public void setData(ArrayList historyList, WebPlayHistory playHistory, WebVideoItem playingItem, boolean notifyChanged) {
		this.historyList = historyList;
		this.playHistory = playHistory;
		this.playingItem = playingItem;
		if (notifyChanged)
			notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Utility.LogD("Debug", "getView pos=" + position);
		
		WebVideoItem item = (WebVideoItem) getItem(position);
		EpisodeItemView itemView = null;
		if (convertView == null) {
			convertView = LinearLayout.inflate(parent.getContext(), R.layout.episode_item, null);
			itemView = (EpisodeItemView) convertView;
		} else {
			itemView = (EpisodeItemView) convertView;
		}
		
		itemView.setVisibility(View.VISIBLE);

		if (item != null) {
			// A recycled view that already shows this same item object skips rebinding and the
			// cover load, so the thumbnail is not fetched again; the history state below is still
			// refreshed on every call.
			if (item != itemView.getItem()) {
				itemView.setItem(item);
				ImageView cover = itemView.getCoverView();
				if (item != null && cover != null)
					loadIcon(parent, item.thumbnail, cover, position, R.drawable.episode_coverdefault, false);
			}
			WebPlayHistory pdi = findHistory(item);
			// isPlay applies the same season-and-episode test as findHistory, but against the
			// single playHistory; isWatched compares only episodeId with playingItem.
			boolean isPlay = playHistory == null ? false : playHistory.season == item.collectionId && 
					(playHistory.episode == item.number || playHistory.episodeId == item.episodeId);
			boolean isWatched = playingItem != null && playingItem.episodeId == item.episodeId;
			itemView.updateHistoryState(pdi, isPlay, isWatched);
		} else if (!isValidPosition(position)) {
			itemView.setVisibility(View.INVISIBLE);
		}
		maybeLoadMore(position);
		
		return convertView;
	}
}
