/*
 * Runnable whose only work is to call refresh on the given WebVideoParserLayoutNormal.
 */
package com.jalronor.android.view;

/**
 * 刷新整体布局的任务。
 */
final class LayoutRefreshTask implements Runnable {
	final WebVideoParserLayoutNormal layout;

	LayoutRefreshTask(WebVideoParserLayoutNormal layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.refresh();
	}
}
