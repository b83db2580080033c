/*
 * Runnable that refreshes a parser item's message. If the item sits in the expanded container, it
 * calls hasNextSource on the layout; otherwise it refreshes the layout only when the item is
 * focused.
 */
package com.jalronor.android.view;

/**
 * 解析器 item 刷新焦点任务，更新 item 消息并维护展开/焦点状态。
 */
final class ParserItemFocusTask implements Runnable {
	final WebVideoParserLayoutNormal layout;
	final WebVideoUrlParserView item;

	ParserItemFocusTask(WebVideoParserLayoutNormal layout, WebVideoUrlParserView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void run() {
		item.refreshMessage();
		if (item.getParent() == layout.expandedContainer) {
	    	layout.hasNextSource();
		} else if (item.isFocused()) {
			layout.refresh();
		}
	}
}
