/*
 * Animation listener that, once the animation ends, moves the child back into contentLayout at the
 * index in its layoutSource tag. If the source type changed, it renumbers the later children's
 * tags. It then focuses the child, selects the default source and hides the expanded container.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalronor.android.R;

/**
 * Animation 结束监听器，负责将折叠动画结束后的 sub-item 恢复到 contentLayout 正确位置，
 * 并更新折叠状态。
 */
final class ViewAnimationEndListener implements Animation.AnimationListener {
	final WebVideoParserLayoutNormal layout;
	final View child;

	ViewAnimationEndListener(WebVideoParserLayoutNormal layout, View child) {
		this.layout = layout;
		this.child = child;
	}

	@Override public final void onAnimationStart(Animation animation) {}
	@Override public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (layout.expandedContainer == null || layout.contentLayout == null) return;
		// Any exception in these steps is swallowed, and the steps after it do not run.
		try {
			Integer tag = (Integer) child.getTag(R.id.layoutSource);
			// A missing tag means index 0, so the child is inserted at the front.
			int index = tag == null ? 0 : tag;
			ViewGroup parent = (ViewGroup) child.getParent();
			// The child is detached first because addView rejects a view that already has a
			// parent.
			if (parent != null) parent.removeView(child);
			layout.contentLayout.addView(child, index, layout.savedLayoutParams);
			if (layout.sourceType != index) {
				layout.sourceType = index;
				if (layout.contentLayout != null && layout.contentLayout.getChildCount() > layout.sourceType) {
					int count = layout.contentLayout.getChildCount();
					// Example: index 2 with 5 children retags children 3 and 4 as 3 and 4, and
					// earlier tags stay as they are.
					for (int i = layout.sourceType + 1; i < count && layout.contentLayout != null; i++) {
						try { layout.contentLayout.getChildAt(i).setTag(R.id.layoutSource, Integer.valueOf(i)); }
						catch (Exception e) {}
					}
				}
			}
			child.requestFocus();
			layout.selectDefaultSource();
			layout.expandedContainer.setVisibility(View.GONE);
		} catch (Exception exception) {}
	}
}
