/*
 * Runnable whose only work is to call refresh on the switch-source layout.
 */
package com.jalronor.android.view;

/**
 * 切源布局刷新任务。
 */
final class SwitchSourceRefreshTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;

	SwitchSourceRefreshTask(WebVideoParserLayoutSwitchSource layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.refresh();
	}
}
