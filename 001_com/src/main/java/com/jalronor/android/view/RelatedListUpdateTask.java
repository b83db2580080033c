/*
 * Runnable that fills the related grid: it gives the adapter the scroll range, sets the items,
 * capped at six when is43Screen is true, and selects the first cell.
 */
package com.jalronor.android.view;

import java.util.ArrayList;

import com.jalronor.android.AppStartupHelper;

/**
 * 将数据设置到 GridView 的任务。
 */
final class RelatedListUpdateTask implements Runnable {
	final WebVideoRelatedView relatedView;
	final Object data;

	RelatedListUpdateTask(WebVideoRelatedView relatedView, Object data) {
		this.relatedView = relatedView;
		this.data = data;
	}

	@Override
	public final void run() {
		if (relatedView.gridView != null && relatedView.adapter != null) {
			ArrayList items = (ArrayList) data;
			// Example: a 10-item list passes onScroll(0, 9), and a null list passes onScroll(0,
			// 0).
			relatedView.adapter.onScroll(0, items == null ? 0 : items.size() - 1);
			// With is43Screen true, 10 items are cut to the first 6, while 4 items stay 4. Either
			// way the adapter receives a new list.
			ArrayList show = AppStartupHelper.is43Screen() ? new ArrayList(items.subList(0, Math.min(6, items.size()))) : new ArrayList(items);
			relatedView.adapter.setItems(show);
			relatedView.gridView.setSelection(0);
		}
	}
}
