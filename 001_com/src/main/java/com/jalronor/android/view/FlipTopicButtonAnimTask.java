/*
 * Runnable that loads the button indicator animation from resources and starts it on the button's
 * indicator view, or starts nothing when that view is null.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

/**
 * 播放按钮指示器动画的任务。
 */
final class FlipTopicButtonAnimTask implements Runnable {
	final FlipTopicButton button;

	FlipTopicButtonAnimTask(FlipTopicButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		Animation animation = AnimationUtils.loadAnimation(Utility.getContext(), R.anim.flip_topic_button_indicator);
		if (button.indicatorView != null) button.indicatorView.startAnimation(animation);
	}
}
