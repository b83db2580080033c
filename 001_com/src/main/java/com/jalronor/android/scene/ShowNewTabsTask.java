/*
 * Calls ShowNewTab with state 1 for each tab id that IndexInitTask found with a newer version, and
 * stops if the activity goes away.
 */
package com.jalronor.android.scene;

import java.util.ArrayList;

final class ShowNewTabsTask implements Runnable {

	final IndexInitTask task;
	final ArrayList tabs;

	ShowNewTabsTask(IndexInitTask task, ArrayList tabs) {
		this.task = task;
		this.tabs = tabs;
	}

	public final void run() {
		int i = 0;
		while (i < tabs.size() && task.scene.rootActivity != null) {
			int tabId = ((Integer) tabs.get(i)).intValue();
			task.scene.rootActivity.ShowNewTab(tabId, 1);
			++i;
		}
	}
}
