/*
 * Click handler that sends a show-episode-list notification whose payload is the item view's
 * stored position, boxed as an Integer.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;

/**
 * 翻页专题列表项点击事件监听器。
 */
final class FlipTopicItemClickListener implements View.OnClickListener {
	final FlipTopicItemView itemView;

	FlipTopicItemClickListener(FlipTopicItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View arg0) {
		ObserverManager.getInstance().notify("notify_fliptopic_show_episode_listview", null, Integer.valueOf(itemView.position));
	}
}
