/*
 * Runnable that disables one parser item by calling setItemEnabled(false) on it.
 */
package com.jalronor.android.view;

/**
 * 禁用解析器 item 的任务。
 */
final class ParserItemHideTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;
	final UrlParserItemView item;

	ParserItemHideTask(WebVideoParserLayoutSwitchSource layout, UrlParserItemView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void run() {
		item.setItemEnabled(false);
	}
}
