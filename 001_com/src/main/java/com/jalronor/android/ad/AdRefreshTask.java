package com.jalronor.android.ad;

import com.belnovio.android.ads.AdResource;
import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.util.Utility;

import java.util.Iterator;

/**
 * Reloads the controller's ads once the current group is fully loaded and the user has been idle
 * on the keys.
 */
final class AdRefreshTask implements Runnable {
	final AdController manager;

	AdRefreshTask(AdController adcontroller) {
		manager = adcontroller;
	}

	public final void run() {
		if (manager.currentAds != null) {
			manager.currentAds.prepare();
			// currentAds is checked again after prepare(), and the group is read only if the field
			// is still set.
			if (manager.currentAds != null) {
				AdSlot adgroup = manager.currentAds;
				// ready when the group has items and every trigger and item is loaded
				boolean ready;
				if (adgroup.resources.size() == 0) {
					ready = false;
				} else if (adgroup.clickAction != null && !adgroup.clickAction.isCached()) {
					ready = false;
				} else if (adgroup.okAction == null || adgroup.okAction.isCached()) {
					ready = true;
					Iterator iterator = adgroup.resources.iterator();
					while (iterator.hasNext()) {
						if (!((AdResource) iterator.next()).isCached()) {
							ready = false;
							break;
						}
					}
				} else {
					ready = false;
				}
				// Reload happens only when every part is loaded and the last key press was more
				// than 10000 ms (10 s) ago.
				if (ready && System.currentTimeMillis() - manager.lastKeyTime > 10000L) {
					Utility.runInUIThread(new AdRefreshUiTask(this));
				}
			}
		}
	}
}
