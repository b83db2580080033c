/*
 * Animator listener that counts running animations in the border view's animState. When the count
 * drops to zero while the border is visible, it hands the target to the focus box and hides the
 * border.
 */
package com.jalronor.android.view;

import android.animation.Animator;
import android.view.View;

/**
 * 白色焦点边框动画监听器，动画结束后自动恢复目标视图并将自身设为不可见。
 */
final class WhiteBorderAnimListener implements Animator.AnimatorListener {
	final WhiteBorderView borderView;

	WhiteBorderAnimListener(WhiteBorderView borderView) {
		this.borderView = borderView;
	}

	@Override public final void onAnimationRepeat(Animator arg0) {}

	@Override
	public final void onAnimationEnd(Animator arg0) {
		--borderView.animState;
		// Example: after two starts the state is 2. The first end leaves 1 and changes nothing,
		// and the second brings it to 0 and hides the border.
		if (borderView.animState == 0 && borderView.getVisibility() == View.VISIBLE) {
			// The focus box, if any, gets the target before the border turns invisible.
			if (borderView.focusBox != null) {
				borderView.focusBox.setTarget(borderView.target);
			}
			borderView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationStart(Animator arg0) {
		++borderView.animState;
	}

	@Override
	public final void onAnimationCancel(Animator arg0) {
		// Cancellation decrements and hides exactly as ending does.
		--borderView.animState;
		if (borderView.animState == 0 && borderView.getVisibility() == View.VISIBLE) {
			if (borderView.focusBox != null) {
				borderView.focusBox.setTarget(borderView.target);
			}
			borderView.setVisibility(View.INVISIBLE);
		}
	}
}
