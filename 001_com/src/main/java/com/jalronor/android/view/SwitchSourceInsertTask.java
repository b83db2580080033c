/*
 * Runnable that inserts a source into the switch-source layout's list at the position
 * findInsertIndex returns for its index, and skips the insert when the list is null.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoSource;

/**
 * 插入源到 sourceList 的任务。
 */
final class SwitchSourceInsertTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;
	final int index;
	final WebVideoSource source;

	SwitchSourceInsertTask(WebVideoParserLayoutSwitchSource layout, int index, WebVideoSource source) {
		this.layout = layout;
		this.index = index;
		this.source = source;
	}

	@Override
	public final void run() {
		if (layout.sourceList != null) {
			int i = layout.findInsertIndex(index);
			layout.sourceList.add(i, source);
		}
	}
}
