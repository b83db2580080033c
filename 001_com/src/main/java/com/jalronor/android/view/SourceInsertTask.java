/*
 * Runnable that inserts a source into the single layout's source list at the position
 * indexForSortId returns for its index, and skips the insert when the list is null.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoSource;

/**
 * 插入源到 sourceList 正确位置的任务。
 */
final class SourceInsertTask implements Runnable {
	final WebVideoParserLayoutSingle layout;
	final int index;
	final WebVideoSource source;

	SourceInsertTask(WebVideoParserLayoutSingle layout, int index, WebVideoSource source) {
		this.layout = layout;
		this.index = index;
		this.source = source;
	}

	@Override
	public final void run() {
		if (layout.sourceList != null) {
			int i = layout.indexForSortId(index);
			layout.sourceList.add(i, source);
		}
	}
}
