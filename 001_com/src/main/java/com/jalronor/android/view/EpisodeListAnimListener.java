/*
 * Animation listener for the episode list: when the animation ends it hides the list and moves its
 * left margin half its width to the left of its current left edge.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * 剧集列表滑出动画监听器，动画结束后隐藏列表并左移其位置。
 */
final class EpisodeListAnimListener implements Animation.AnimationListener {
	final FlipTopicEpisodeListView episodeList;

	EpisodeListAnimListener(FlipTopicEpisodeListView episodeList) {
		this.episodeList = episodeList;
	}

	@Override public final void onAnimationStart(Animation arg0) {}
	@Override public final void onAnimationRepeat(Animation arg0) {}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		episodeList.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)episodeList.getLayoutParams();
		// Example: left 300 and width 200 give a left margin of 200, and integer division drops
		// the remainder of an odd width.
		layoutParams.leftMargin = episodeList.getLeft() - episodeList.getWidth() / 2;
		episodeList.setLayoutParams(layoutParams);
	}
}
