/*
 * Runnable that refreshes an item's message and then updates the layout's parser listener. An item
 * in the expanded container ends loading and passes its source, while a focused item elsewhere
 * starts loading and triggers default source selection.
 */
package com.jalronor.android.view;

/**
 * 解析器 item 刷新任务，更新监听器的显示状态。
 */
final class ParserItemRefreshTask implements Runnable {
	final WebVideoParserLayoutNormal layout;
	final WebVideoUrlParserView item;

	ParserItemRefreshTask(WebVideoParserLayoutNormal layout, WebVideoUrlParserView item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void run() {
		// A null item, or a null parser listener, leaves the listener untouched.
		if (item != null) {
			item.refreshMessage();
		    if (item.getParent() == layout.expandedContainer && layout.parserListener != null) {
		    	layout.parserListener.setLoading(false, true);
		    	layout.parserListener.setSource(item.getSource());
		    } else if (item.isFocused() && layout.parserListener != null) {
		    	layout.parserListener.setLoading(true, true);
		    	layout.selectDefaultSource();
		    }
		}
	}
}
