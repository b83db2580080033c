package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalronor.android.model.PlayList;

/**
 * 专题列表的按键响应监听器。
 */
final class FlipTopicListKeyListener implements View.OnKeyListener {
	final FlipTopicListView listView;

	FlipTopicListKeyListener(FlipTopicListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			PlayList playList = (PlayList) listView.listView.getItemAtPosition(listView.selectedPosition);
			// D-pad right is consumed when the list at selectedPosition has at most one play item, so
			// default navigation never runs.
			if (playList != null && playList.getPlayCount() <= 1) return true;
		}
		return false;
	}
}
