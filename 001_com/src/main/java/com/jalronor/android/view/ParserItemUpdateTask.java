/*
 * Runnable that applies one state change to a parser item: it selects the item when visible is
 * true and disables it otherwise.
 */
package com.jalronor.android.view;

/**
 * 解析器 item 选中/禁用状态更新任务。
 */
final class ParserItemUpdateTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;
	final boolean visible;
	final UrlParserItemView item;

	ParserItemUpdateTask(WebVideoParserLayoutSwitchSource layout, boolean visible, UrlParserItemView item) {
		this.layout = layout;
		this.visible = visible;
		this.item = item;
	}

	@Override
	public final void run() {
		if (visible) item.setItemSelected(true); else item.setItemEnabled(false);
	}
}
