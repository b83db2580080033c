/*
 * Runnable that calls refresh on the switch-source layout and does nothing else.
 */
package com.jalronor.android.view;

/**
 * 切换源布局状态刷新任务。
 */
final class SwitchSourceStateTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;

	SwitchSourceStateTask(WebVideoParserLayoutSwitchSource layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.refresh();
	}
}
