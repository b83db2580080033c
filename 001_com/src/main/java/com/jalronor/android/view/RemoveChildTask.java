/*
 * Runnable that removes the given child from the normal layout's contentLayout, and does nothing
 * when that container is null.
 */
package com.jalronor.android.view;

import android.view.View;

/**
 * 移除 contentLayout 中子项的任务。
 */
final class RemoveChildTask implements Runnable {
	final WebVideoParserLayoutNormal layout;
	final View child;

	RemoveChildTask(WebVideoParserLayoutNormal layout, View child) {
		this.layout = layout;
		this.child = child;
	}

	@Override
	public final void run() {
		if (layout.contentLayout != null) layout.contentLayout.removeView(child);
	}
}
