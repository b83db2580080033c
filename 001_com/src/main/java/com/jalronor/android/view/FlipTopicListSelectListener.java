/*
 * Selection listener for the topic list that does nothing while locked is set. Otherwise it
 * restyles the previously pending item as current or watched and shows the new view opaque with
 * its text colour reset. It then records the position as pendingIndex and shows or hides the
 * episode list depending on the selected play list's play count, setting focusRequested to match.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;

/**
 * 专题列表焦点列表项切换事件监听器。
 */
final class FlipTopicListSelectListener implements AdapterView.OnItemSelectedListener {
	final FlipTopicListView listView;

	FlipTopicListSelectListener(FlipTopicListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// While locked is set, a selection changes no styling and no pendingIndex, and sends no
		// notification.
		if (!listView.locked) {
			if (listView.getAdapter() instanceof FlipTopicPlayListAdapter && listView.getAdapter() != null) {
				FlipTopicItemView item = null;
				// The child index is pendingIndex minus the first visible position. A row off
				// screen yields null and is left unstyled.
				if (listView.listView.getChildAt(listView.pendingIndex - listView.listView.getFirstVisiblePosition()) instanceof FlipTopicItemView)
					item = (FlipTopicItemView)listView.listView.getChildAt(listView.pendingIndex - listView.listView.getFirstVisiblePosition());
				// The old item is current when pendingIndex equals the play list's index and the
				// adapter reports it as current. It then gets full alpha and highlight; otherwise
				// a watched item drops to half alpha.
				if (listView.getAdapter() != null && listView.pendingIndex == ((FlipTopicPlayListAdapter)listView.getAdapter()).getPlayList().getIndex() && ((FlipTopicPlayListAdapter)listView.getAdapter()).isCurrent(listView.pendingIndex) && item != null) {
					item.setItemAlpha(1.0f);
					item.highlight();
				} else if (((FlipTopicPlayListAdapter)listView.getAdapter()).isWatched(listView.pendingIndex) && item != null) {
					item.setItemAlpha(0.5f);
				}
			}
			// The new view is brightened only while the inner list view has focus.
			if (view instanceof FlipTopicItemView && listView.listView.hasFocus()) {
				((FlipTopicItemView)view).setItemAlpha(1.0f);
				((FlipTopicItemView)view).resetTextColor();
			}
			// pendingIndex moves to position, but the show notification carries selectedPosition.
			listView.pendingIndex = position;
			if (listView.listView.getItemAtPosition(position) instanceof PlayList) {
				PlayList playList = (PlayList)listView.listView.getItemAtPosition(position);
				if (playList != null) {
					// Example: a play list with 3 plays shows the episode list and sets
					// focusRequested, while one with 1 or 0 plays hides it and clears the flag.
					if (playList.getPlayCount() > 1) {
						listView.focusRequested = true;
						ObserverManager.getInstance().notify("notify_fliptopic_show_episode_listview", null, Integer.valueOf(listView.selectedPosition));
					} else {
						listView.focusRequested = false;
						ObserverManager.getInstance().notify("notify_fliptopic_hide_episode_listview", null, null);
					}
				}
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {}
}
