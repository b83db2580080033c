package com.jalronor.android.activity;

import android.view.animation.Animation;

import com.jalronor.android.model.WebVideoPlayList;

/**
 * Ends the top bar's move to a later sort tab: the topic list then shows that tab's group.
 */
final class TopBarExpandListener implements Animation.AnimationListener {
	final FlipTopicActivity activity;
	final int offset;

	TopBarExpandListener(FlipTopicActivity flipTopicActivity, int offset) {
		this.activity = flipTopicActivity;
		this.offset = offset;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		showSortGroup(this.activity, this.offset);
	}

	/**
	 * The group for a sort tab was built by PlayListBindRunnable in searchCache, keyed by the tab
	 * title; the "all" tab holds the whole playlist. An index without a group changes nothing.
	 */
	static void showSortGroup(FlipTopicActivity activity, int index) {
		if (activity.isDestroyed() || activity.topicList == null || activity.historyItems == null
				|| index < 0 || index >= activity.historyItems.size()) {
			return;
		}
		Object group = activity.searchCache.get(activity.historyItems.get(index));
		if (group instanceof WebVideoPlayList) {
			activity.playList = (WebVideoPlayList) group;
			activity.topicList.setPlayList(activity.playList, activity.historyRecords);
		}
	}
}
