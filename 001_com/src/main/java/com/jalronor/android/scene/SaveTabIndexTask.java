/*
 * Stores a tab's version under hltabindex_<tag>, so IndexInitTask stops marking that tab as new
 * until its version rises.
 */
package com.jalronor.android.scene;

import com.jalronor.android.config.AppConfig;

final class SaveTabIndexTask implements Runnable {

	final IndexScene scene;
	final IndexVersionInfo tab;

	SaveTabIndexTask(IndexScene scene, IndexVersionInfo tab) {
		this.scene = scene;
		this.tab = tab;
	}

	public final void run() {
		AppConfig.setConfig("hltabindex_" + tab.tag, String.valueOf(tab.version));
	}
}
