/*
 * Lists the play items of one sub-playlist, chosen by playListIndex, inside a WebVideoPlayList,
 * and draws each one as watched, current or normal. bind stores the list, index and history and
 * subscribes to the shared "notify_fliptopic_currentplayitem_changed" path. notify records the
 * current play item that isCurrent compares against, and release unsubscribes. getCount and
 * getItem both read playList.getPlayList(playListIndex), so that index must be valid whenever a
 * list is bound.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.FlipTopicEpisodeItemView;

import java.util.ArrayList;

public final class FlipTopicEpisodeAdapter extends AbstractItemAdapter
		implements MRObserver {

	private WebVideoPlayList playList = null;
	private PlayItem currentPlayItem = null;
	/**
	 * Selects the sub-playlist that every count, item and history lookup in this adapter reads.
	 */
	private int playListIndex;
	private ArrayList historyList;

	public WebVideoPlayList getPlayList() {
		return playList;
	}

	public void bind(WebVideoPlayList playList, int playListIndex,
			ArrayList historyList) {
		this.playList = playList;
		this.playListIndex = playListIndex;
		this.historyList = historyList;
		ObserverManager.getInstance().addObserver(
				"notify_fliptopic_currentplayitem_changed", this);
		notifyDataSetChanged();
	}

	/**
	 * Every history entry must match the bound list's id and the sub-playlist's id. For a
	 * ParsePlayItem that is enough, so all such items of a watched sub-playlist show as watched.
	 * Any other item is cast to WebVideoPlayItem, and its episodeId must also match. playList is
	 * known to be non-null here because getItem returns null without it.
	 */
	public boolean isWatched(int position) {

		Object playItemObj = getItem(position);
		if (historyList != null && playItemObj != null) {
			if (playItemObj instanceof ParsePlayItem) {
				for (Object obj : historyList) {
					if (((VodPlayListHistory) obj).id == playList.getId()
							&& ((VodPlayListHistory) obj).itemId == playList
									.getPlayList(playListIndex).getId())
						return true;
				}
			} else {
				for (Object obj : historyList) {
					if (((VodPlayListHistory) obj).id == playList.getId()
							&& ((VodPlayListHistory) obj).itemId == playList
									.getPlayList(playListIndex).getId()
							&& ((VodPlayListHistory) obj).episodeId == ((WebVideoPlayItem) playItemObj)
									.getEpisodeId())
						return true;
				}
			}
		}
		return false;
	}

	public int getPlayListIndex() {
		return playListIndex;
	}

	/**
	 * Uses identity (==), not equals, so only the exact object sent through notify counts as
	 * current.
	 */
	public boolean isCurrent(int position) {
		return getItem(position) instanceof PlayItem
				&& getItem(position) == currentPlayItem;
	}

	/**
	 * After this call getCount returns 0, and notify calls are no longer received from the
	 * manager.
	 */
	public void release() {
		playList = null;
		ObserverManager.getInstance().removeObserver(this);
	}
	
	public void clearCurrentItem() {
		currentPlayItem = null;
	}

	@Override
	public int getCount() {
		return playList == null ? 0 : playList.getPlayList(playListIndex)
				.getPlayCount();
	}

	@Override
	public Object getItem(int position) {
		return playList != null && position >= 0
				&& position < playList.getPlayList(playListIndex).getPlayCount() ? playList.getPlayList(
				playListIndex).get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FlipTopicEpisodeItemView itemView;
		if (convertView == null) {
			itemView = (FlipTopicEpisodeItemView) LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.fliptopic_episode_item, null);
		} else {
			itemView = (FlipTopicEpisodeItemView) convertView;
		}
		// A recycled view may still carry dimming or focus from an earlier row, so alpha and
		// colours are reset first. A watched row then drops to 0.5, and the current row goes back
		// to 1 with focused colours even if it is also watched.
		itemView.setContentAlpha(1f);
		itemView.applyNormalColors();
		PlayItem item = (PlayItem) getItem(position);
		if (isWatched(position))
			itemView.setContentAlpha(0.5f);
		if (isCurrent(position)) {
			itemView.setContentAlpha(1f);
			itemView.applyFocusedColors();
		}

		if (item != null)
			itemView.bindItem(item);

		return itemView;
	}

	@Override
	public void notify(String path, Object oldValue, Object newValue) {
		// This only stores the item and does not refresh the list; rows show the new current item
		// the next time getView runs.
		if ("notify_fliptopic_currentplayitem_changed".equals(path)
				&& newValue != null && newValue instanceof PlayItem) {
			currentPlayItem = (PlayItem) newValue;
		}
	}
}
