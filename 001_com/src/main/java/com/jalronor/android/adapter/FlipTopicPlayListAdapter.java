/*
 * Lists the sub-playlists of a WebVideoPlayList, one row each, marking rows as watched from the
 * history list or as current from a shared observer value. bind stores the list and history and
 * subscribes to "notify_fliptopic_currentplayitem_changed". notify keeps the latest PlayItem,
 * which isCurrent looks for inside each row's playlist. release unsubscribes and empties the
 * adapter.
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
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.FlipTopicItemView;

import java.util.ArrayList;

public final class FlipTopicPlayListAdapter extends AbstractItemAdapter implements
		MRObserver {

	private WebVideoPlayList playList = null;
	private PlayItem currentPlayItem = null;
	private ArrayList historyList;

	public WebVideoPlayList getPlayList() {
		return playList;
	}

	public void bind(WebVideoPlayList playList, ArrayList historyList) {
		this.playList = playList;
		this.historyList = historyList;
		ObserverManager.getInstance().addObserver(
				"notify_fliptopic_currentplayitem_changed", this);
		notifyDataSetChanged();
	}

	/**
	 * A playlist with more than one item is current if it contains the current item. A playlist
	 * with exactly one item is current only if that item is the same object. An empty playlist is
	 * never current.
	 */
	public boolean isCurrent(int position) {
		Object item = getItem(position);
		return item != null
				&& (((PlayList) item).size() > 1 && ((PlayList) item)
						.contains(currentPlayItem) || ((PlayList) item).size() == 1
						&& ((PlayList) item).get(0) != null
						&& ((PlayList) item).get(0) == currentPlayItem);
	}

	public void release() {
		playList = null;
		ObserverManager.getInstance().removeObserver(this);
	}

	/**
	 * A history entry must match the bound list's id and the row's playlist id. For single-item
	 * playlists whose item is not a ParsePlayItem, the entry's episodeId must also equal that
	 * item's episodeId. Multi-item and ParsePlayItem rows skip the episode check, so any visit to
	 * them counts.
	 */
	public boolean isWatched(int position) {
		Object playListObj = getItem(position);
		if (historyList != null && playListObj != null) {
			for (Object obj : historyList) {
				if (((PlayList) playListObj).size() > 1) {
					if (((VodPlayListHistory) obj).itemId == ((PlayList) playListObj)
							.getId()
							&& ((VodPlayListHistory) obj).id == playList.getId())
						return true;
				} else {
					PlayItem playItem = (PlayItem) ((PlayList) playListObj)
							.get(0);
					if (playItem instanceof ParsePlayItem) {
						if (((VodPlayListHistory) obj).itemId == ((PlayList) playListObj)
								.getId()
								&& ((VodPlayListHistory) obj).id == playList
										.getId())
							return true;
					} else {
						if (((VodPlayListHistory) obj).itemId == ((PlayList) playListObj)
								.getId()
								&& ((VodPlayListHistory) obj).episodeId == ((WebVideoPlayItem) playItem)
										.getEpisodeId()
								&& ((VodPlayListHistory) obj).id == playList
										.getId())
							return true;
					}
				}
			}
		}
		return false;
	}

	public void clearCurrentItem() {
		currentPlayItem = null;
	}

	@Override
	public int getCount() {
		return playList == null ? 0 : playList.getPlayListCount();
	}

	@Override
	public Object getItem(int position) {
		return playList != null && position >= 0
				&& position < playList.getPlayListCount() ? playList
				.getPlayList(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FlipTopicItemView itemView;
		if (convertView == null) {
			itemView = (FlipTopicItemView) LayoutInflater.from(
					parent.getContext()).inflate(R.layout.fliptopic_vod_item,
					null);
		} else {
			itemView = (FlipTopicItemView) convertView;
		}
		// Every row but the last shows its mask; with 4 rows, positions 0 to 2 are masked and
		// position 3 is not.
		itemView.setMaskVisible(position != getCount() - 1);
		PlayList item = (PlayList) getItem(position);
		// Alpha and text colour are reset because views are recycled. Watched rows dim to 0.5, and
		// the current row is set back to full alpha and highlighted.
		itemView.setItemAlpha(1f);
		itemView.resetTextColor();
		if (isWatched(position))
			itemView.setItemAlpha(0.5f);
		if (isCurrent(position)) {
			itemView.setItemAlpha(1f);
			itemView.highlight();
		}
		if (item != null)
			itemView.bind(item, position);

		return itemView;
	}

	@Override
	public void notify(String path, Object oldValue, Object newValue) {
		if ("notify_fliptopic_currentplayitem_changed".equals(path)
				&& newValue != null && newValue instanceof PlayItem) {
			currentPlayItem = (PlayItem) newValue;
		}
	}
}
