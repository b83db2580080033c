/*
 * Focusable overlay that shows its first child while focused and hides it otherwise. On focus gain
 * it fades in with the flip_mask_in animation; on focus loss the child is hidden at once.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

public class FlipTopicOverlayView extends RelativeLayout {

	public FlipTopicOverlayView(Context context) {
		super(context);
	}

	public FlipTopicOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipTopicOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		clearAnimation();
		// Assumes at least one child, which is made visible before the fade starts on the whole
		// overlay.
		getChildAt(0).setVisibility(gainFocus ? VISIBLE : INVISIBLE);
		if(gainFocus) {
			AlphaAnimation aa = (AlphaAnimation)AnimationUtils.loadAnimation(getContext(), gainFocus ? R.anim.flip_mask_in : R.anim.flip_mask_out);
			startAnimation(aa);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onFinishInflate() {
		// Made focusable before inflation finishes, so focus callbacks fire without any layout
		// attribute.
		setFocusable(true);
		super.onFinishInflate();
	}

}
