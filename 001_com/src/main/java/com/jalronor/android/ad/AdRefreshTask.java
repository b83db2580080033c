package com.jalronor.android.ad;

import com.belnovio.android.ads.model.AdGroup;
import com.belnovio.android.ads.model.AdItem;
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
			manager.currentAds.refresh();
			// currentAds is checked again after refresh(), and the group is read only if the field
			// is still set.
			if (manager.currentAds != null) {
				AdGroup adgroup = manager.currentAds;
				// ready when the group has items and every trigger and item is loaded
				boolean ready;
				if (adgroup.items.size() == 0) {
					ready = false;
				} else if (adgroup.primaryTrigger != null && !adgroup.primaryTrigger.isLoaded()) {
					ready = false;
				} else if (adgroup.secondaryTrigger == null || adgroup.secondaryTrigger.isLoaded()) {
					ready = true;
					Iterator iterator = adgroup.items.iterator();
					while (iterator.hasNext()) {
						if (!((AdItem) iterator.next()).isLoaded()) {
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
