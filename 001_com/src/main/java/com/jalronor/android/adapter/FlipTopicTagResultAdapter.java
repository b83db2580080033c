/*
 * Shows a growing list of WebVideoPlayList results and asks a listener for more once drawing
 * reaches the last five rows. setData replaces the list, appendData extends it, and clear empties
 * it; each of these refreshes the view. The loadingMore flag ensures one request per batch until
 * the caller calls resetLoadingMore, typically after appendData.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.FlipTopicTagResultItemView;

import java.util.ArrayList;

public final class FlipTopicTagResultAdapter extends AbstractItemAdapter {

	/**
	 * Stays true from the load-more request until resetLoadingMore is called, so further rows near
	 * the end do not fire the listener again.
	 */
	private boolean loadingMore = false;
	private OnLoadMoreListener loadMoreListener = null;
	private ArrayList resultList = new ArrayList();
	private Context context = null;

	public FlipTopicTagResultAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		resultList = null;
		notifyDataSetChanged();
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setData(ArrayList list) {
		this.resultList = list;
		notifyDataSetChanged();
	}

	public void resetLoadingMore() {
		loadingMore = false;
	}

	/**
	 * Appends only while a list is held; after clear() it does nothing until setData supplies a
	 * list.
	 */
	public void appendData(ArrayList list) {
		if (resultList != null && list != null) {
			resultList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList != null && position >= 0
				&& position < resultList.size() ? resultList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlipTopicTagResultItemView itemView = null;
		if (convertView == null) {
			itemView = (FlipTopicTagResultItemView) LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.fliptopic_tag_result_item, null);
		} else {
			itemView = (FlipTopicTagResultItemView) convertView;
		}
		itemView.setMaskVisible(position != getCount() - 1);
		Object itemObj = getItem(position);
		itemView.bind((WebVideoPlayList) itemObj, position);

		// With 20 results, drawing position 15 or later (15 >= 20 - 5) sets the flag and fires the
		// listener once. The flag is set even when no listener is attached.
		if (position >= getCount() - 5 && !loadingMore) {
			loadingMore = true;
			if (loadMoreListener != null)
				loadMoreListener.onLoadMore();
		}

		return itemView;
	}
}
